/*
 * Maps string system properties to ImageView.ScaleType values and to EGL scale renderers.
 * getScaleType reads the named property, logs it and matches it against three Constant strings.
 * createScaleRender turns the encode-side type into one of three AbsScaleRender subclasses.
 * getDecodeScaleType exposes the decode-side type without building a renderer.
 */
package com.zalmezo.mediaservice.media.video;

import android.widget.ImageView;

import com.zalmezo.mediaservice.Constant;
import com.zalmezo.mediaservice_module.util.SystemProp;
import com.zalmezo.mediaservice.media.video.egl.scale.AbsScaleRender;
import com.zalmezo.mediaservice.media.video.egl.scale.ScaleRenderCenterCrop;
import com.zalmezo.mediaservice.media.video.egl.scale.ScaleRenderCenterInside;
import com.zalmezo.mediaservice.media.video.egl.scale.ScaleRenderFitXY;
import com.zalmezo.mediaservice_module.util.LogUtil;

public class ScaleFactory {
    static String TAG = "ScaleFactory";

    /**
     * Each call builds a new renderer. The choice always follows the encode property, never the
     * decode one.
     */
    public static AbsScaleRender createScaleRender() {
        ImageView.ScaleType scaleType = getEncodeScaleType();
        AbsScaleRender ret;
        switch (scaleType) {
            case FIT_XY:
                ret = new ScaleRenderFitXY();
                break;
            case CENTER_INSIDE:
                ret = new ScaleRenderCenterInside();
                break;
            case CENTER_CROP:
                ret = new ScaleRenderCenterCrop();
                break;
            default:
                ret = new ScaleRenderFitXY();
                break;
        }
        return ret;
    }

    public static ImageView.ScaleType getEncodeScaleType() {
        return getScaleType(Constant.PROPERTY_SCALE_ENCODE);
    }

    public static ImageView.ScaleType getDecodeScaleType() {
        return getScaleType(Constant.PROPERTY_SCALE_DECODE);
    }

    /**
     * The property is read again and logged on every call, so a change to it takes effect on the
     * next lookup.
     */
    private static ImageView.ScaleType getScaleType(String prop) {
        String scaleTypeStr = SystemProp.getProperty(prop, "");
        LogUtil.i(TAG, "scale type ", prop, " -> ", scaleTypeStr);
        ImageView.ScaleType ret;

        switch (scaleTypeStr) {
            case Constant.SCALE_FIT_XY:
                ret = ImageView.ScaleType.FIT_XY;
                break;
            case Constant.SCALE_CENTER_INSIDE:
                ret = ImageView.ScaleType.CENTER_INSIDE;
                break;
            // Any value that matches none of the three constants falls through to CENTER_CROP, the
            // same result as SCALE_CENTER_CROP itself.
            case Constant.SCALE_CENTER_CROP:
            default:
                ret = ImageView.ScaleType.CENTER_CROP;
                break;
        }
        return ret;
    }
}
