package com.zalmezo.base.util;

import android.media.Image;

import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Debug dump files. Callers pass the stream unchecked, so a null stream is ignored everywhere.
 */
public class FileWriter {
	private static final String TAG = "FileWriter";

	/**
	 * Creates the parent folders if needed. Returns null when the file cannot be opened.
	 */
	public static OutputStream openFile(String fileName) {
		File file = new File(fileName);
		File dir = file.getParentFile();
		if(dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			return new FileOutputStream(file);
		} catch (IOException e) {
			LogUtil.w(TAG, "open file fail:", fileName, e.getMessage());
			return null;
		}
	}

	public static void writeBytes(OutputStream os, byte[] data) {
		if(os == null || data == null) {
			return;
		}
		try {
			os.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the planes one after another (Y, then U, then V for YUV_420_888, i.e. I420), taking
	 * only the visible pixels of each row and skipping row and pixel padding.
	 */
	public static void writeImage(OutputStream os, Image image) {
		if(os == null || image == null) {
			return;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		Image.Plane[] planes = image.getPlanes();
		try {
			for(int i = 0; i < planes.length; i++) {
				// Chroma planes of 4:2:0 images are half size in both directions.
				int w = (i == 0) ? width : (width + 1) / 2;
				int h = (i == 0) ? height : (height + 1) / 2;
				ByteBuffer buffer = planes[i].getBuffer();
				int rowStride = planes[i].getRowStride();
				int pixelStride = planes[i].getPixelStride();
				byte[] row = new byte[w];
				for(int y = 0; y < h; y++) {
					int rowStart = y * rowStride;
					for(int x = 0; x < w; x++) {
						row[x] = buffer.get(rowStart + x * pixelStride);
					}
					os.write(row);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void closeFile(OutputStream os) {
		if(os == null) {
			return;
		}
		try {
			os.flush();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
