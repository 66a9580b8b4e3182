/*
 * Full-screen entry activity that holds back the media service until runtime permissions and, on
 * devices that ask for it, the write-settings grant are in place. onCreate and both result
 * callbacks re-check the grants and request whatever is missing, so control cycles through the
 * system dialogs until everything is held. Only then is the GUI intent fired and the MediaService
 * singleton initialised and started. Lifecycle callbacks are forwarded to MediaService, and show,
 * hide and hideImmediately move this activity to or from the front.
 */
package com.zalmezo.mediaservice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zalmezo.base.util.PermissionRequest;
import com.zalmezo.display.VHDDisplay;
import com.zalmezo.mediaservice.device.DeviceFactory;
import com.zalmezo.mediaservice.layout.UILayout;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    String TAG = getClass().getSimpleName();
    private static final String ACTION_START_GUI = "android.intent.action.START_GUI";


    /**
     * Runtime permissions that must all be granted before the media service starts; a partial
     * grant triggers another request.
     */
    private static final String[] NEED_PERMISSIONS = new String[]{ Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.ACCESS_WIFI_STATE
            , Manifest.permission.CHANGE_WIFI_STATE
    };


    UILayout uiLayout;
    IDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBar(this);

        setContentView(R.layout.activity_main);
        uiLayout = findViewById(R.id.uilayout);

        mDevice = DeviceFactory.getDeviceInstance(this);
        VHDDisplay.getInstance().init(this, "baojiang");


        // Permissions are asked first, and the write-settings check runs only when all are held;
        // the service starts here only if neither needs asking, otherwise a result callback starts
        // it.
        if (!PermissionRequest.hasPermissionsGranted(this, NEED_PERMISSIONS)) {
            PermissionRequest.request(this, NEED_PERMISSIONS);
        } else {
            if (needRequestSettingsPermission()) {
                requestSettingsPermission();
            } else {
                //启动媒体服务
                startMediaService();
            }
        }

        LogUtil.i(TAG, "onCreate() called");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i(TAG, "onRequestPermissionsResult() called with: requestCode = [", requestCode, "], permissions = [", permissions, "], grantResults = [", grantResults, "]");

        // The settings grant is checked before permissions here, so a pending write-settings grant
        // always takes priority over the result just received.
        if (needRequestSettingsPermission()) {
            requestSettingsPermission();
        } else {
            if (PermissionRequest.hasPermissionsGranted(this, NEED_PERMISSIONS)) {
                // Only request code 1 starts the GUI and the service; any other code with all
                // permissions granted only shows a toast.
                if (requestCode == 1) {
                    performStartGui();
                    startMediaService();
                } else {
                    Toast.makeText(this, "please grant camera permission!", Toast.LENGTH_SHORT).show();
                }
            } else {
                PermissionRequest.request(this, NEED_PERMISSIONS);
            }
        }

    }

    /**
     * Every activity result goes to MediaService once both grants are held; a return with code 256
     * from the write-settings screen also starts the GUI and the service.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.i(TAG, "onActivityResult() called with: requestCode = [", requestCode, "], resultCode = [", resultCode, "], data = [", data, "]");
        super.onActivityResult(requestCode, resultCode, data);


        if (needRequestSettingsPermission()) {
            requestSettingsPermission();
        } else {
            if (!PermissionRequest.hasPermissionsGranted(this, NEED_PERMISSIONS)) {
                PermissionRequest.request(this, NEED_PERMISSIONS);
            } else {
                if (requestCode == Constant.REQUEST_CODE_ACTION_MANAGE_WRITE_SETTINGS) {
                    performStartGui();
                    startMediaService();
                }
                MediaService.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * init runs first with this activity and the UILayout, then the service's onCreate and
     * onStart, and the screen size comes from the device defaults.
     */
    void startMediaService() {
        MediaService.getInstance().init(this, uiLayout);
        MediaService.getInstance().onCreate();
        MediaService.getInstance().onStart();
        MediaService.getInstance().configScreenSize(mDevice.getDefScreenWidth(), mDevice.getDefScreenHeight());

        // On the first start-up of the process the activity sends itself behind the home screen
        // and clears the flag, so later starts stay visible.
        if (MyApplication.firstStartUp) {
            hideImmediately();
            MyApplication.firstStartUp = false;
        }
    }

    void performStartGui() {
        LogUtil.i(TAG, "performStartGui() called");
        // Checking for a resolving activity first avoids the ActivityNotFoundException that
        // startActivity would throw for an unhandled action.
        if (isIntentAvailable(ACTION_START_GUI)) {
            Intent intent = new Intent(ACTION_START_GUI);
            startActivity(intent);
        } else {
            LogUtil.w(TAG, " there has no Activity can resolve ", ACTION_START_GUI);
        }
    }

    @Override
    protected void onStart() {
        LogUtil.i(TAG, "onStart() called");
        super.onStart();
    }

    @Override
    protected void onResume() {
        mIsResume = true;
        LogUtil.i(TAG, "onResume() called");
        super.onResume();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Each return to the foreground re-fires the GUI intent once all grants are held.
        if (!needRequestSettingsPermission()) {
            if (PermissionRequest.hasPermissionsGranted(this, NEED_PERMISSIONS)) {
                performStartGui();
            }
        }

    }

    boolean isIntentAvailable(String action) {
        LogUtil.i(TAG, "isIntentAvailable() called with: action = [", action, "]");
        Intent intent = new Intent(action);
        List list = getPackageManager().
                queryIntentActivities(intent,
                        PackageManager.MATCH_ALL);

        return list.size() > 0;
    }

    @Override
    protected void onPause() {
        mIsResume = false;
        LogUtil.i(TAG, "onPause() called");
        MediaService.getInstance().onPause();
        super.onPause();

    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "onStop() called");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy() called");
        // MediaService is stopped and destroyed, then System.exit(0) ends the whole process,
        // threads included.
        MediaService.getInstance().onStop();
        MediaService.getInstance().onDestroy();
        super.onDestroy();
        System.exit(0);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event, so no key, back included, reaches views or the
        // default handlers.
        return true;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size is re-sent from the device defaults, not from newConfig, so every
        // configuration change restores the same value.
        MediaService.getInstance().configScreenSize(mDevice.getDefScreenWidth(), mDevice.getDefScreenHeight());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    public static void setNavigationBar(Activity act) {
        // 全屏沉浸模式，隐藏导航栏与状态栏
        int newVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        act.getWindow().getDecorView().setSystemUiVisibility(newVisibility);

    }


    boolean needRequestSettingsPermission() {
        // True only when the device wants write-settings access and the grant is missing;
        // otherwise startup proceeds without it.
        return canWriteSettings() && !hasSettingsPermission();
    }

    boolean canWriteSettings() {
        return DeviceFactory.getDeviceInstance(this).canWriteSettings();
    }

    boolean hasSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(this);
        } else {
            return true;
        }
    }

    void requestSettingsPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the settings page for this app alone; the result returns to
        // onActivityResult with code 256.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, Constant.REQUEST_CODE_ACTION_MANAGE_WRITE_SETTINGS);
    }

    private boolean mIsResume;

    public boolean isResume() {
        return mIsResume;
    }


    public void show() {
        // Posted to the UI thread so other threads may call it; the activity is relaunched only
        // when it is not in the foreground.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isResume()) {
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only acts while resumed, so calling hide when already hidden does nothing.
                if (isResume()) {
                    hideImmediately();
                }
            }
        });
    }

    public void hideImmediately() {
        // Starting the home launcher as a new task puts this activity in the background without
        // finishing it, so onDestroy and its System.exit do not run.
        Intent intentHome = new Intent(Intent.ACTION_MAIN);
        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentHome.addCategory(Intent.CATEGORY_HOME);
        startActivity(intentHome);
    }

}
