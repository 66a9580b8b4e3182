/*
 * Converts colour strings and alpha values into Android ARGB integers.
 */
package com.zalmezo.mediaservice.utils;

import android.text.TextUtils;

public class ColorUtils {

    /**
     * Parses "r:g:b" decimal parts into an opaque colour; "255:128:0" gives 0xFFFF8000. Empty
     * input or fewer than three parts gives 0, and extra parts are ignored.
     */
    public static int String2Color(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        String[] sRGB = s.split(":");

        if (sRGB.length < 3) {
            return 0;
        }

        return 0xff000000 | (Integer.parseInt(sRGB[0]) << 16) | (Integer.parseInt(sRGB[1]) << 8) | Integer.parseInt(sRGB[2]);
    }


    /**
     * Scales a 0–100 alpha to 0–255 with integer division; 50 gives 127.
     */
    public static int AlphaC92Android(int c92ColorAlpha) {
        return c92ColorAlpha * 255 / 100;
    }

    /**
     * Clamps alpha×255 into 0–255 before shifting it into the top byte; 0.5 gives 127.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

}
