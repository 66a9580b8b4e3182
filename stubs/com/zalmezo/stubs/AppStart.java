package com.zalmezo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.zalmezo.mediaservice.MainActivity;
import com.zalmezo.mediaservice.MyApplication;
import com.zalmezo.mediaservice.device.DeviceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the box's launcher and for the person at its screen: the start of the app under
 * Robolectric (README "Starting the app").
 *
 *   mvn -q -B test -Dtest=AppStart -Dapp.model=C8Z -Dapp.seconds=0
 *
 * app.model is Build.MODEL (default C8Z), app.seconds how long the app runs (0: until stopped);
 * the other stand-ins read their input files from properties of the same command (README). The
 * app's log goes to the terminal. Tests use launch and run the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The activity on the box's screen, which the person at it answers (ShadowBoxProjection). */
    static volatile Activity onScreen;

    /**
     * Launches MainActivity as the launcher does on a box of this model, answering its permission
     * requests as a person does: "Allow" on the runtime permissions and, on the models that ask
     * for it, write-settings switched on in the settings screen it opens.
     */
    public static MainActivity launch(String model) {
        ShadowBuild.setModel(model);
        // Each launch starts the app as a fresh process does: Robolectric keeps the app's static
        // fields from one test to the next, so the device chosen and the first-start flag of an
        // earlier launch are forgotten,
        ReflectionHelpers.setStaticField(DeviceFactory.class, "mInstance", null);
        MyApplication.firstStartUp = true;
        // and the camera service has let go of the cameras an earlier process held.
        ShadowBoxCamera.reset();
        // The box's screen: 1920x1080, landscape.
        RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-land-mdpi");
        Application app = RuntimeEnvironment.getApplication();
        // As on a freshly installed box, this app may not write the settings yet.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        onScreen = activity;
        ShadowActivity screen = shadowOf(activity);

        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        ShadowActivity.IntentForResult settings = screen.peekNextStartedActivityForResult();
        if (settings != null && Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(settings.intent.getAction())) {
            screen.getNextStartedActivityForResult();
            shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            // The settings screen is left with "back": it gives no result of its own.
            screen.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        }
        return activity;
    }

    /**
     * Runs the main looper for ms milliseconds of real time, its clock kept in step with the real
     * one, so the app's delayed work comes when it would on the box.
     */
    public static void run(long ms) {
        long start = System.nanoTime() / 1000000;
        long done = start;
        while (done - start < ms) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime() / 1000000;
            shadowOf(Looper.getMainLooper()).idleFor(now - done, TimeUnit.MILLISECONDS);
            done = now;
        }
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        long seconds = Long.getLong("app.seconds", 0);
        MainActivity activity = launch(System.getProperty("app.model", "C8Z"));
        // The box's hotspot, and the wireless display dongle when it is plugged in (-Ddongle=true).
        HotspotStub.install();
        if (Boolean.getBoolean("dongle")) {
            DongleStub.attach(activity);
        }
        run(seconds > 0 ? seconds * 1000 : Long.MAX_VALUE);
    }
}
