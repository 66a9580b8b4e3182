/*
 * Checks, under Robolectric, that CameraUtil reports one camera and fills the caller's lists with
 * the back camera's preview sizes and names. It also checks that frame rates are added only once
 * each, even when two calls fill the same lists, and that nothing can be opened or read while an
 * earlier openCamera handle is still held.
 */
package com.zalmezo.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The box's camera as CameraUtil reads it. */
@RunWith(RobolectricTestRunner.class)
public class CameraUtilTest {

    @Test
    public void capabilitiesAreReadUnlessTheCameraIsHeld() {
        assertEquals(1, CameraUtil.getCameraNumber());
        List<String> names = new ArrayList<>();
        List<Camera.Size> sizes = new ArrayList<>();
        // The returned list must equal the list filled in place, and each name is its size written
        // as WIDTHxHEIGHT.
        List<Camera.Size> all = CameraUtil.getSupportedPreviewSize(Camera.CameraInfo.CAMERA_FACING_BACK, names, sizes);
        assertEquals(all, sizes);
        assertEquals(sizes.get(0).width + "x" + sizes.get(0).height, names.get(0));
        // Frame rates come once each, also across calls.
        List<String> rateNames = new ArrayList<>();
        List<Integer> rates = new ArrayList<>();
        CameraUtil.getSupportedPreviewFramerate(0, rateNames, rates);
        CameraUtil.getSupportedPreviewFramerate(0, rateNames, rates);
        assertTrue(!rates.isEmpty() && new HashSet<>(rates).size() == rates.size());

        // While another client holds the camera, nothing is read.
        Camera held = CameraUtil.openCamera(0);
        // The second open gets null because the first handle is not released yet. The handle is
        // released at the end so the camera is free again.
        assertNull(CameraUtil.openCamera(0));
        assertNull(CameraUtil.getSupportedPreviewSize(0, names, sizes));
        held.release();
    }
}
