/*
 * Queries camera capabilities through the legacy android.hardware.Camera API. Each query opens a
 * camera by facing value, reads its Parameters, converts the results to strings and releases the
 * camera before returning, so no handle outlives a call. Methods with list arguments append into
 * the caller's lists; the others return new lists, or null when the camera cannot be opened.
 */
package com.zalmezo.base.util;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class CameraUtil {
	public static int getCameraNumber()
	{
		return Camera.getNumberOfCameras();
	}
	/**
	 * Appends "WxH" labels (e.g. "1280x720") and the matching Size objects in the same order; on
	 * open failure returns null and leaves both lists untouched.
	 */
	public static List<Camera.Size> getSupportedPreviewSize(int cameraID, List<String> sizeNames, List<Camera.Size> sizeValue) {
		Camera camera = openCamera(cameraID);
		if(camera == null) {
			return null;
		}
		
		List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
		
		for(int i=0; i<sizes.size(); i++) {
			Camera.Size s = sizes.get(i);
			sizeNames.add(String.valueOf(s.width) + "x" + String.valueOf(s.height));
			sizeValue.add(s);
		}
		
		closeCamera(camera);
		
		return sizes;
	}
		
	private static boolean isHDPreviewSize(Camera.Size s) {
		// True only for exactly 1280x720 or 1920x1080.
		return (s.width == 1280 && s.height == 720) || (s.width == 1920 && s.height == 1080);
	}

	public static void getSupportedPreviewFormat(int cameraID, List<String> name,
			List<Integer> value) {
		Camera camera = openCamera(cameraID);
		if(camera == null) {
			return ;
		}
		
		List<Integer> formats = camera.getParameters().getSupportedPreviewFormats();
		
		for(int i=0; i<formats.size(); i++) {
			name.add(MediaUtil.getPreviewImageFormatName(formats.get(i)));
			value.add(formats.get(i));
		}
		
		closeCamera(camera);
	}
	
	public static List<String> getSupportedPreviewFocusMode(int cameraID) {
		Camera camera = openCamera(cameraID);
		if(null == camera) {
			return null;
		}
		
		List<String> modes = camera.getParameters().getSupportedFocusModes();
		
		closeCamera(camera);
		
		return modes;
	}
	
	public static List<String> getSupportedPreviewZoomRatios(int cameraID) {
		Camera camera = openCamera(cameraID);
		if(null == camera) {
			return null;
		}
		
		Camera.Parameters param = camera.getParameters();
		
		// Returns null when neither zoom kind is supported, releasing the camera first.
		if(!param.isSmoothZoomSupported() && !param.isZoomSupported()) {
			closeCamera(camera);
			return null;
		}
		
		// Ratios are integer percentages such as 100 for 1x, turned into strings unchanged.
		List<Integer> ratios = param.getZoomRatios();
		
		List<String> ratiosstr = new ArrayList<String>();
		for(Integer r : ratios) {
			ratiosstr.add(String.valueOf(r));
		}
		
		closeCamera(camera);
		
		return ratiosstr;
	}
	
	public static void getSupportedPreviewFramerate(int cameraID, List<String> name,
			List<Integer> value) {
		Camera camera = openCamera(cameraID);
		if(camera == null) {
			return ;
		}
		
		List<Integer> frameRates = camera.getParameters().getSupportedPreviewFrameRates();
		if(frameRates == null) {
			closeCamera(camera);
			return ;
		}
		for(int i=0; i<frameRates.size(); i++) {
			int rate = frameRates.get(i);
			String rateStr = String.valueOf(rate);
			// Skips rates already in the name list, including ones the caller added before this
			// call.
			if(!name.contains(rateStr)) {
				name.add(rateStr);
				value.add(rate);
			}
		}
		
		closeCamera(camera);
	}
	
	/**
	 * Picks a camera by comparing cameraID with CameraInfo.facing, not by index, opening the first
	 * match. If no camera matches or opening fails, it falls back to Camera.open(), which may also
	 * yield null. The caller must release the returned camera.
	 */
	public static Camera openCamera(int cameraID) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera camera = null;
		int numberOfCameras = Camera.getNumberOfCameras();
		for(int i=0; i<numberOfCameras; i++) {
			try {
				Camera.getCameraInfo(i, info);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure reading camera info returns null at once, without trying the fallback.
				return null;
			}
			if(info.facing == cameraID) {
				try {
					camera = Camera.open(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		if(camera == null && numberOfCameras > 0) {
			try {
				camera = Camera.open();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return camera;
	}
	
	
	private static void closeCamera(Camera camera) {
		if(camera != null) {
			camera.release();
		}
	}
}
