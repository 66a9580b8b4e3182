package com.zalmezo.base.util;

import android.os.Build;

public class SystemUtils {
	private static final int DEVICE_TYPE_MTK = 0;
	private static final int DEVICE_TYPE_RK3328 = 1;
	private static final int DEVICE_TYPE_RK3399 = 2;
	private static final int DEVICE_TYPE_OTHER = -1;

	/**
	 * The box's chip from Build.MODEL: 0 for the MTK boxes (the C4 family, whose device classes
	 * use the OMX.MTK codecs), 1 for rk3328 models, 2 for rk3399 models, -1 for anything else.
	 */
	public static int getDeviceType() {
		String model = Build.MODEL;
		if(model == null) {
			return DEVICE_TYPE_OTHER;
		}
		switch (model) {
			case "nb6797_6c_m":
			case "c4z":
			case "c4pro":
			case "C8Z":
			case "C9Z":
				return DEVICE_TYPE_MTK;
			default:
				break;
		}
		if(model.contains("rk3399")) {
			return DEVICE_TYPE_RK3399;
		} else if(model.contains("rk3328")) {
			return DEVICE_TYPE_RK3328;
		}
		return DEVICE_TYPE_OTHER;
	}
}
