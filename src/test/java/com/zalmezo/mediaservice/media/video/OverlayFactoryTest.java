/*
 * Checks that OverlayFactory turns a subtitle message into a pixel buffer with the requested
 * colours: String2Color parses "r:g:b" into an opaque ARGB int, and a background alpha of 50 out
 * of 100 gives a half-transparent background. Native graphics mode is used so that the text is
 * really drawn into the bitmap.
 */
package com.zalmezo.mediaservice.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zalmezo.mediaservice.media.video.egl.IOverlay;
import com.zalmezo.mediaservice.utils.ColorUtils;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

/** The subtitle's colours ("r:g:b") and background alpha (0..100) reach its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayFactoryTest {

    @Test
    public void subtitleIsRedTextOnHalfTransparentBlue() {
        // 18, 52 and 86 are 0x12, 0x34 and 0x56, with alpha set to 0xFF.
        assertEquals(0xFF123456, ColorUtils.String2Color("18:52:86"));

        IOverlay overlay = OverlayFactory.createOverlay(new RPC_T_SUBTITLE_MSG().setType("subtitle")
                .setEnableDisplay(true).setFontString("Hello").setFontSize("Small").setLocationMode("Left-Top")
                .setFontColor("255:0:0").setBackColor("0:0:255").setAlpha(50));
        // The top-left pixel is background; pixels compared as the host's bitmaps store them.
        ByteBuffer pixels = overlay.getOverlayByBuffer();
        // Alpha 50 of 100 becomes 0x7F (127) on blue 255.
        assertEquals(stored(0x7F0000FF), pixels.getInt(0));
        int red = 0;
        int opaqueRed = stored(0xFFFF0000);
        for (int i = 0; i < overlay.getOverlayWidth() * overlay.getOverlayHeight(); i++) {
            // Each pixel takes four bytes; only exact opaque red counts, so anti-aliased edges are
            // ignored.
            if (pixels.getInt(i * 4) == opaqueRed) {
                red++;
            }
        }
        assertTrue(red > 100);
    }

    static int stored(int color) {
        // Writes the colour through a 1x1 bitmap and reads back its raw bytes, so the expected int
        // has the same byte order and premultiplied alpha as the overlay's buffer.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.getInt(0);
    }

    @Test
    public void emptySubtitleStillMakesAnOverlay() {
        IOverlay overlay = OverlayFactory.createOverlay(new RPC_T_SUBTITLE_MSG().setType("subtitle")
                .setEnableDisplay(true).setFontString("").setFontSize("Small").setLocationMode("Left-Top")
                .setFontColor("255:0:0").setBackColor("0:0:255").setAlpha(50));
        // An empty string still gives an overlay, one pixel wide.
        assertEquals(1, overlay.getOverlayWidth());
    }
}
