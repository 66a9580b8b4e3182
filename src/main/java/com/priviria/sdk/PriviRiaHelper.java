/*
 * Wraps a pair of native libraries behind a process-wide singleton that starts and stops a native
 * session, forwards touch, update, version, config, upgrade and restart requests to native code,
 * and relays client events and media frames back to one registered callback. The libraries load
 * when the class is first initialised, before any native method can run. The start and stop calls
 * are guarded by a shared flag so the native start and stop calls alternate. Each private fire
 * method, like isPermitToShow, checks for a registered callback first, so events arriving with
 * none set are dropped.
 */
package com.priviria.sdk;

import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public class PriviRiaHelper {
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * instance.
	 */
	private static volatile PriviRiaHelper sInstance;
	
	/**
	 * Receiver for client lifecycle events, show and hide requests, and raw video and audio
	 * frames; frame data is the slice of size bytes from offset.
	 */
	public interface ISdkCallback {
		boolean isPermitToShow(String clientId);
		void onClientConnected(String clientId);
		void onClientDisconnected(String clientId);
		void onClientNameUpdated(String clientId, String name);
		void onClientTypeChanged(String clientId, int type);
		void onClientResolutionChanged(String clientId, int width, int height);
		void onClientRequestShow(String clientId);
		void onClientRequestHide(String clientId);
		void onVideoFrame(String clientId, byte[] data, int offset, int size);
		void onAudioFrame(String clientId, byte[] data, int offset, int size);
	}
	
	/**
	 * At most one callback is kept; setting a new one replaces the old, and null detaches it.
	 */
	private ISdkCallback mSdkCallback;
	/**
	 * Tracks whether the native session is running so start and stop each take effect at most once
	 * per cycle.
	 */
	private AtomicBoolean mStarted = new AtomicBoolean(false);
	
	static {
		// Loaded in this order before any native method is bound.
		System.loadLibrary("PriviRia-sdk");
		System.loadLibrary("PriviRia-lib");
	}
	
	private PriviRiaHelper() {
		
	}
	
	public static PriviRiaHelper getInstance() {
		if(sInstance == null) {
			synchronized (PriviRiaHelper.class) {
				if(sInstance == null) {
					sInstance = new PriviRiaHelper();
				}
			}
		}
		return sInstance;
	}
	
	public void setSdkCallback(ISdkCallback callback) {
		this.mSdkCallback = callback;
	}
	
	private void fireOnClientConnected(String clientId) {
		if(mSdkCallback != null) {
			mSdkCallback.onClientConnected(clientId);
		}
	}
	
	private void fireOnClientDisconnected(String clientId) {
		if(mSdkCallback != null) {
			mSdkCallback.onClientDisconnected(clientId);
		}
	}
	
	private void fireOnClientNameUpdated(String clientId, String name) {
		if(mSdkCallback != null) {
			mSdkCallback.onClientNameUpdated(clientId, name);
		}
	}
	
	private void fireOnClientTypeUpdated(String clientId, int type) {
		if(mSdkCallback != null) {
			mSdkCallback.onClientTypeChanged(clientId, type);
		}
	}
	
	private void fireOnClientResolutionChanged(String clientId, int width, int height) {
		if(mSdkCallback != null) {
			mSdkCallback.onClientResolutionChanged(clientId, width, height);
		}
	}
	
	private void fireOnClientRequestShow(String clientId) {
		if(mSdkCallback != null) {
			mSdkCallback.onClientRequestShow(clientId);
		}
	}
	
	private void fireOnClientRequestHide(String clientId) {
		if(mSdkCallback != null) {
			mSdkCallback.onClientRequestHide(clientId);
		}
	}
	
	/**
	 * With no callback registered, showing is allowed by default.
	 */
	private boolean isPermitToShow(String clientId) {
		if(mSdkCallback != null) {
			return mSdkCallback.isPermitToShow(clientId);
		}
		return true;
	}
	
	private void fireOnVideFrame(String clientId, byte[] data, int offset, int size) {
		if(mSdkCallback != null) {
			mSdkCallback.onVideoFrame(clientId, data, offset, size);
		}
	}
	
	private void fireOnAudioFrame(String clientId, byte[] data, int offset, int size) {
		if(mSdkCallback != null) {
			mSdkCallback.onAudioFrame(clientId, data, offset, size);
		}
	}
	
	public void start(String agentIp, String agentPort) {
		// Only the caller that flips the flag from false to true starts the native side; a second
		// start before stop is a no-op.
		boolean result = mStarted.compareAndSet(false, true);
		if(result) {
			nativeStart(agentIp, agentPort);
		}
	}
	
	public void stop() {
		// Stop without a prior start, or a repeated stop, does nothing.
		boolean result = mStarted.compareAndSet(true, false);
		if(result) {
			nativeStop();
		}
	}
	
	public void touchClient(String id, int touchId, int action, int x, int y, MotionEvent event) {
		nativeTouchClient(id, touchId, action, x, y, event);
	}
	
	public void update(String extDir, String newVer) {
		nativeUpdate(extDir, newVer);
	}
	
	public void requestVersion() {
		nativeRequestVersion();
	}
	
	public void requestConfig(String id, String name, String value) {
		nativeRequestConfig(id, name, value);
	}
	
	public void requestUpgrade(String updatePath) {
		nativeRequestUpgrade(updatePath);
	}

	public void restart() {
		nativeRestart();
	}
	
	private native void nativeStart(String agentIp, String agentPort);
	private native void nativeStop();
	private native void nativeTouchClient(String id, int touchId, int source, int action, int actionIndex, MotionEvent event);
	private native void nativeUpdate(String extDir, String newVer);
	private native void nativeRequestVersion();
	private native void nativeRequestConfig(String id, String name, String value);
	private native void nativeRequestUpgrade(String updatePath);
	private native void nativeRestart();
}
