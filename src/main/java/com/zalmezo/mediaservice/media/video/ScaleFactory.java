package com.zalmezo.mediaservice.media.video;

import android.widget.ImageView;

import com.zalmezo.mediaservice_module.util.SystemProp;
import com.zalmezo.mediaservice.media.video.egl.scale.AbsScaleRender;
import com.zalmezo.mediaservice.media.video.egl.scale.ScaleRenderCenterCrop;
import com.zalmezo.mediaservice.media.video.egl.scale.ScaleRenderCenterInside;
import com.zalmezo.mediaservice.media.video.egl.scale.ScaleRenderFitXY;
import com.zalmezo.mediaservice_module.util.LogUtil;

public class ScaleFactory {
    static String TAG = "ScaleFactory";

    /**
     * The render follows the encode property only. getScaleType returns only the three listed
     * types, so the default branch never runs today.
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
        return getScaleType("persist.mediaservice.scale.encode");
    }

    public static ImageView.ScaleType getDecodeScaleType() {
        return getScaleType("persist.mediaservice.scale.decode");
    }

    /**
     * Encode and decode read separate properties. Matching is exact and case-sensitive. An unset
     * property or any other value, such as "FIT_XY" in upper case, yields CENTER_CROP.
     */
    private static ImageView.ScaleType getScaleType(String prop) {
        String scaleTypeStr = SystemProp.getProperty(prop, "");
        LogUtil.i(TAG, "scale type ", prop, " -> ", scaleTypeStr);
        ImageView.ScaleType ret;

        switch (scaleTypeStr) {
            case "fit_xy":
                ret = ImageView.ScaleType.FIT_XY;
                break;
            case "center_inside":
                ret = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case "center_crop":
            default:
                ret = ImageView.ScaleType.CENTER_CROP;
                break;
        }
        return ret;
    }
}
