/*
 * Holds encoder settings as a string map, together with the capture capabilities a device reports.
 * The constructor seeds every KEY_ setting with a default: PIXFMT_H264, 1920x1080 at 30, baseline
 * profile, CBR at bitrate 1920000, and KEY_IFRAME_PEROID 300. The int setters store decimal
 * strings, so getParameter returns text, and null only for keys never set. setSupportPixelSize and
 * setSupportFrameRate parse capability strings into per-format lists of sizes and rates without
 * duplicates. Each format that sent a non-empty string is recorded in mSupportedPixFmt.
 */
package com.zalmezo.camera;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Parameter {
    public static final String KEY_PIXFMT = "pixfmt";
    public static final String KEY_FRAMERATE = "framerate";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_RATE_CONTROL_MODE = "rate control mode";
    public static final String KEY_BITRATE = "bitrate";
    public static final String KEY_IFRAME_PEROID = "i-frame peroid";
    public static final String KEY_SIZE = "size";
    public static final int PIXFMT_H265 = 0;
    public static final int PIXFMT_H264 = 875967048;
    public static final int PROFILE_BASELINE = 1;
    public static final int PROFILE_MAIN = 2;
    public static final int PROFILE_HIGH = 8;
    public static final int RATE_CONTROL_MODE_CONSTANT_QP = 0;
    public static final int RATE_CONTROL_MODE_VBR = 1;
    public static final int RATE_CONTROL_MODE_CBR = 2;
    private VHDVideoDevice mDevice;
    /**
     * Keyed by pixel format code; a list is created on its first add, and this class never removes
     * one.
     */
    private Map<Integer, List<PixelSize>> mSupportedPixelSizes;
    private Map<Integer, List<Integer>> mSupportedFrameRates;
    private List<Integer> mSupportedPixFmt;
    /**
     * Every value is held as a String; int values pass through Integer.toString.
     */
    private HashMap<String, String> parameters;
    public String TAG = getClass().getSimpleName();

    /**
     * Package-private, so instances are built inside this package for the device they describe.
     */
    Parameter(VHDVideoDevice device) {
        this.mDevice = device;
        mSupportedPixelSizes = new HashMap<>();
        mSupportedFrameRates = new HashMap<>();
        mSupportedPixFmt = new ArrayList<>();
        parameters = new HashMap<>();

        setParameter(KEY_PIXFMT, PIXFMT_H264);
        setParameter(KEY_WIDTH, 1920);
        setParameter(KEY_HEIGHT, 1080);
        setParameter(KEY_FRAMERATE, 30);
        setParameter(KEY_PROFILE, PROFILE_BASELINE);
        setParameter(KEY_RATE_CONTROL_MODE, RATE_CONTROL_MODE_CBR);
        setParameter(KEY_BITRATE, 1920000);
        setParameter(KEY_IFRAME_PEROID, 300);
    }


    /**
     * Writes the same keys and string form as setParameter would, without going through it.
     */
    public void setCaptureSize(int width, int height) {
        parameters.put(KEY_WIDTH, Integer.toString(width));
        parameters.put(KEY_HEIGHT, Integer.toString(height));
    }

    public void setCaptureFps(int fps) {
        parameters.put(KEY_FRAMERATE, Integer.toString(fps));
    }

    public String setParameter(String key, int value) {
        return setParameter(key, Integer.toString(value));
    }

    /**
     * Returns the previous value for the key, or null if there was none.
     */
    public String setParameter(String key, String value) {
        return parameters.put(key, value);
    }

    /**
     * Callers parse the text themselves; by default KEY_PIXFMT yields the decimal text of
     * PIXFMT_H264.
     */
    public String getParameter(String key) {
        return parameters.get(key);
    }

    public void fakeCall() {
        setSupportFrameRate(0, "");
        setSupportPixelSize(0, "");
    }

    void addSupportPixelSize(int pixfmt, PixelSize size) {
        // The list is created lazily. The contains check uses PixelSize.equals, so 1280x720 added
        // twice is kept once.
        if (mSupportedPixelSizes.get(pixfmt) == null) {
            mSupportedPixelSizes.put(pixfmt, new ArrayList<>());
        }

        if (!mSupportedPixelSizes.get(pixfmt).contains(size)) {
            mSupportedPixelSizes.get(pixfmt).add(size);
        }
    }

    /**
     * 格式化像素信息
     * @param pixfmt 像素格式
     * @param pixelSize 像素格式信息字符串 1080x1920,720,x2640 格式化后会转成 key = pixfmt , value 为 像素列表
     */
    void setSupportPixelSize(int pixfmt, @Nullable String pixelSize) {
        Log.d("Parameter", "setSupportPixelSize() called with: pixFmt = [" + pixfmt + "], pixelSize = [" + pixelSize + "]");
        if (TextUtils.isEmpty(pixelSize)) {
            return;
        }

        // The format is recorded as soon as the string is non-empty, even if none of its entries
        // parse.
        if (!mSupportedPixFmt.contains(pixfmt)) {
            mSupportedPixFmt.add(pixfmt);
        }

        // With "1920x1080,1280x720", two sizes are added. "720" splits into one part and is
        // skipped. "x2640" gives an empty width that Integer.parseInt rejects, so the error is
        // logged and the next entry is tried.
        String[] ps = pixelSize.split(",");
        for (String size : ps) {
            if (TextUtils.isEmpty(size)) {
                continue;
            }

            String[] wh = size.split("x");

            if (wh.length != 2) {
                continue;
            }

            try {
                int width = Integer.parseInt(wh[0]);
                int height = Integer.parseInt(wh[1]);
                addSupportPixelSize(pixfmt, new PixelSize(width, height));
            } catch (Exception e) {
                LogUtil.w(TAG, "format pixelSize fail ,", e.getLocalizedMessage());
            }
        }
    }

    void setSupportFrameRate(int pixfmt, @Nullable String frameRate) {
        Log.d("Parameter", "setSupportFrameRate() called with: pixFmt = [" + pixfmt + "], frameRate = [" + frameRate + "]");
        if (TextUtils.isEmpty(frameRate)) {
            return;
        }

        if (!mSupportedPixFmt.contains(pixfmt)) {
            mSupportedPixFmt.add(pixfmt);
        }

        // Each comma-separated entry must be a plain integer. "30,25" adds 30 and 25, while the
        // empty middle entry of "30,,25" throws NumberFormatException, which is logged and
        // skipped.
        String[] ps = frameRate.split(",");
        for (String rate : ps) {
            try {
                int framerate = Integer.parseInt(rate);
                addSupportFrameRate(pixfmt, framerate);
            } catch (Exception e) {
                LogUtil.w(TAG, "format framerate fail ,", e.getLocalizedMessage());
            }
        }
    }

    public static class PixelSize {
        public int width;
        public int height;

        public PixelSize() {
        }

        public PixelSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PixelSize))
                return false;
            PixelSize tmp = (PixelSize) obj;
            return (this.width == tmp.width && this.height == tmp.height);

        }

        @Override
        public String toString() {
            return "PixelSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    void addSupportFrameRate(int pixfmt, int framerate) {
        // Follows the same lazy-list, no-duplicate rule as addSupportPixelSize, with duplicates
        // found by Integer.equals.
        if (mSupportedFrameRates.get(pixfmt) == null) {
            mSupportedFrameRates.put(pixfmt, new ArrayList<>());
        }

        if (!mSupportedFrameRates.get(pixfmt).contains(framerate)) {
            mSupportedFrameRates.get(pixfmt).add(framerate);
        }
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this object. Returns null
     * if no size was ever added for that format.
     */
    public List<PixelSize> getSupportedPixelSize(int pixelFormat) {
        return mSupportedPixelSizes.get(pixelFormat);
    }

    public List<Integer> getSupportedFrameRate(int pixelFormat) {
        return mSupportedFrameRates.get(pixelFormat);
    }

    /**
     * Live list, in the order formats were first reported.
     */
    public List<Integer> getSupportedPixFmt() {
        return mSupportedPixFmt;
    }
}
