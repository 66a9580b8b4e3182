/*
 * Feeds one sequence of frames through frame() to a one-second BitrateStat, a two-second
 * BitrateStat and a FrameRateStat, sleeping past each window. It checks that a window's rate
 * appears only after a later frame closes that window. Rates are checked against bounds rather
 * than exact values because real sleep times vary.
 */
package com.zalmezo.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The encoders' bitrate and frame-rate windows over a known sequence of frames. */
public class StatTest {
    private final BitrateStat bitrate = new BitrateStat();
    private final BitrateStat twoSeconds = new BitrateStat(2);
    private final FrameRateStat frameRate = new FrameRateStat();

    /**
     * Every frame reaches all three stats. The time is read after them, so it is an upper bound on
     * how long the window lasted.
     */
    private long frame(int bytes) {
        bitrate.calBitrate(bytes);
        twoSeconds.calBitrate(bytes);
        frameRate.calFrameRate();
        return System.currentTimeMillis();
    }

    /** `units` over a window of minMs to maxMs, per second (less 0.1% as bitrates are whole numbers). */
    private static void assertRate(double units, long minMs, long maxMs, double value) {
        // Example: with units 80000 and maxMs 1015, the value must lie between 80000*999/1015,
        // about 78739, and 80000*1000/1000, which is 80000.
        assertTrue(value + " for " + units, value <= units * 1000 / minMs && value >= units * 999 / maxMs);
    }

    @Test
    public void windowsCountTheFramesBeforeTheClosingOne() throws Exception {
        long start = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            frame(1000);
        }
        assertEquals(0, bitrate.getBitrate());
        assertEquals(0, frameRate.getFrameRate(), 0);

        // 10 frames of 1000 bytes in the first window; the closing frame opens the next one.
        Thread.sleep(1010);
        long beforeClose = System.currentTimeMillis();
        // The 20000-byte frame closes the first window, whose ten 1000-byte frames are 80000 bits.
        // The frame count in that window comes to 11.
        long first = frame(20000) - start;
        assertRate(80000, 1000, first, bitrate.getBitrate());
        assertRate(10, 1000, first, frameRate.getFrameRate());
        assertRate(1, 1000, first, 1 / frameRate.mIntervalSecond);
        assertEquals(11, frameRate.mFrameCount);
        // The two-second window is not closed yet, so it still reads 0.
        assertEquals(0, twoSeconds.getBitrate());

        // The second window holds the 20000 bytes of that one frame.
        long firstBitrate = bitrate.getBitrate();
        Thread.sleep(1010);
        long end = frame(0);
        assertRate(160000, 1000, end - beforeClose, bitrate.getBitrate());
        assertRate(1, 1000, end - beforeClose, frameRate.getFrameRate());
        // The first window's rate becomes the minimum and the larger second one the maximum.
        assertEquals(firstBitrate, bitrate.getMinBitrate());
        assertEquals(bitrate.getBitrate(), bitrate.getMaxBitrate());
        assertRate(240000, 2000, end - start, twoSeconds.getBitrate());
    }
}
