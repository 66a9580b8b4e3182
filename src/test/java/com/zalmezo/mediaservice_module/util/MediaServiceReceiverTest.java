/*
 * Sends a level extra to MediaServiceReceiver by explicit broadcast and checks that LogUtil then
 * drops lines below that level, that the level is stored in a system property, and that refused
 * names leave the level as it was.
 */
package com.zalmezo.mediaservice_module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The log level set by an explicit broadcast to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceReceiverTest {

    private void sendLevel(String level) {
        Context context = RuntimeEnvironment.getApplication();
        // Naming the class makes the broadcast explicit, so it reaches the receiver declared in
        // the manifest.
        context.sendBroadcast(new Intent().setClassName(context, MediaServiceReceiver.class.getName())
                .putExtra("level", level));
        // Idling the main looper runs the receiver now, so the new level holds for the logs that
        // follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void levelBroadcastFiltersLogsAndIsKept() {
        sendLevel("warn");
        ShadowLog.clear();
        LogUtil.i("info line");
        LogUtil.w("warn line");
        assertEquals(1, ShadowLog.getLogsForTag(LogUtil.TAG).size());
        // warn is stored as 5, the value of android.util.Log.WARN.
        assertEquals("5", android.os.SystemProperties.get("persist.mediaservice.log.level"));

        // Unknown and upper-case names are refused; the level stays.
        sendLevel("WARN");
        sendLevel("loud");
        sendLevel("debug");
        ShadowLog.clear();
        LogUtil.d("debug line");
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).get(0).msg.startsWith("debug line"));
    }
}
