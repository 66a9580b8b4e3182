/*
 * Turns a subtitle message into a ready text overlay, or null when the message is not a subtitle
 * or its display is turned off. Font size and location names are mapped to fixed text sizes and
 * screen positions, colors and alpha are converted through ColorUtils, and the overlay is built
 * only after every property is set.
 */
package com.zalmezo.mediaservice.media.video;

import com.zalmezo.mediaservice.media.video.egl.IOverlay;
import com.zalmezo.mediaservice.media.video.egl.TextOverlay;
import com.zalmezo.mediaservice.utils.ColorUtils;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;

public class OverlayFactory {

    public static IOverlay createOverlay(RPC_T_SUBTITLE_MSG subtitle_msg) {
        // A switch on a null String throws NullPointerException; any type other than "subtitle"
        // yields null.
        switch (subtitle_msg.getType()) {
            case "subtitle":
                if (!subtitle_msg.isEnableDisplay()) {
                    return null;
                }

                TextOverlay textOverlay = new TextOverlay();
                textOverlay.setText(subtitle_msg.getFontString());
                // Size names map to 80, 100 and 120; an unknown name falls back to the middle size
                // of 100.
                switch (subtitle_msg.getFontSize()) {
                    case "Small":
                        textOverlay.setTextSize(80);
                        break;
                    case "Middle":
                        textOverlay.setTextSize(100);
                        break;
                    case "Large":
                        textOverlay.setTextSize(120);
                        break;
                    default: {
                        textOverlay.setTextSize(100);
                        break;
                    }
                }

                // Unknown location names fall back to top center, the same as Center-Top.
                switch (subtitle_msg.getLocationMode()) {
                    case "Right-Top":
                        textOverlay.setPosition(IOverlay.Position.top_right);
                        break;
                    case "Center-Top":
                        textOverlay.setPosition(IOverlay.Position.top_center);
                        break;
                    case "Left-Top":
                        textOverlay.setPosition(IOverlay.Position.top_left);
                        break;
                    case "Right-Bottom":
                        textOverlay.setPosition(IOverlay.Position.bottom_right);
                        break;
                    case "Center-Bottom":
                        textOverlay.setPosition(IOverlay.Position.bottom_center);
                        break;
                    case "Left-Bottom":
                        textOverlay.setPosition(IOverlay.Position.bottom_left);
                        break;
                    default: {
                        textOverlay.setPosition(IOverlay.Position.top_center);
                        break;
                    }
                }
                textOverlay.setText(subtitle_msg.getFontString());
                // Colors arrive as strings and alpha in the message's own scale; ColorUtils
                // converts both before they are set.
                textOverlay.setTextColor(ColorUtils.String2Color(subtitle_msg.getFontColor()));

                textOverlay.setBgColor(ColorUtils.String2Color(subtitle_msg.getBackColor()));
                textOverlay.setBgAlpha(ColorUtils.AlphaC92Android(subtitle_msg.getAlpha()));

                // Called after every property is set, so the built overlay uses the final text,
                // size, position and colors.
                textOverlay.createOverlay();
                return textOverlay;
            default:
                return null;
        }
    }
}
