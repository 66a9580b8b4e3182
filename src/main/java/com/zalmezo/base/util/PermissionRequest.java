package com.zalmezo.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. The result comes back to the activity's onRequestPermissionsResult with
 * request code 1.
 */
public class PermissionRequest {
	private static final int REQUEST_CODE = 1;

	public static boolean hasPermissionsGranted(Activity activity, String[] permissions) {
		for(String permission : permissions) {
			if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks only for the permissions not yet granted; asks nothing when all are.
	 */
	public static void request(Activity activity, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for(String permission : permissions) {
			if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if(missing.isEmpty()) {
			return;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
	}
}
