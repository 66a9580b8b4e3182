/*
 * Drives PermissionRequest on a Robolectric activity where CAMERA is granted and RECORD_AUDIO is
 * not. hasPermissionsGranted must stay false until every wanted permission is granted. request
 * must ask with request code 1 and list only the permission still missing. Once all are granted,
 * request must ask for nothing at all.
 */
package com.zalmezo.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The permission gate of start-up: asks with code 1, only for what is missing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void asksWithCodeOneOnlyForMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Only CAMERA is granted, so one of the two wanted permissions is missing and the check
        // fails.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionRequest.hasPermissionsGranted(activity, wanted));

        PermissionRequest.request(activity, wanted);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // Nothing is asked once all are granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionRequest.hasPermissionsGranted(activity, wanted));
        PermissionRequest.request(activity, wanted);
        // The last recorded request is still the very same object, which shows that no new request
        // was made.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
