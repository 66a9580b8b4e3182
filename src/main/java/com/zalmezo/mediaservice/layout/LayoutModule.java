/*
 * Applies video composite messages to the screen. handleMsg maps the requested mode to an
 * ILayoutMode and scales the sub-picture rectangles from the standard resolution to the real
 * screen size. It then posts the reset of every player view to the main thread. The real size
 * comes from the device in init() or from configScreen, and the standard size comes from
 * setResolutionStandard; both must be set before handleMsg for the scaling to use them.
 * mCurLayoutMode is written on the calling thread, while the views change later on the main
 * looper.
 */
package com.zalmezo.mediaservice.layout;

import android.os.Handler;
import android.os.Looper;

import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IModule;
import com.zalmezo.mediaservice.layout.layoutMode.ILayoutMode;
import com.zalmezo.mediaservice.layout.layoutMode.Layout2X2;
import com.zalmezo.mediaservice.layout.layoutMode.LayoutDef;
import com.zalmezo.mediaservice.layout.layoutMode.LayoutFull;
import com.zalmezo.mediaservice.layout.layoutMode.LayoutPIP;
import com.zalmezo.mediaservice.layout.layoutMode.LayoutPOP;
import com.zalmezo.mediaservice.layout.layoutMode.LayoutPOP_3;
import com.zalmezo.mediaservice.layout.layoutMode.LayoutSBS;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9Resolution;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_VideoCompositePara;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.List;

public class LayoutModule implements IModule<RPC_T_VHD_VideoCompositePara> {
    String TAG = this.getClass().getSimpleName();

    /**
     * Bound to the main looper, so view changes run on the UI thread whichever thread delivered
     * the message.
     */
    Handler mainHandler;

    ILayoutMode mCurLayoutMode;

    IDevice mDevice;
    UILayout uiLayout;

    /**
     * Real screen size in pixels. These defaults are replaced by init() or configScreen, and every
     * layout mode is built with these values.
     */
    int mRealScreenWidth = 1920;
    int mRealScreenHeight = 1080;

    /**
     * The resolution in which incoming sub-picture coordinates are expressed. Its default,
     * 1080P60, agrees with the default standard size of 1920x1080.
     */
    RPC_E_C9Resolution mResolutionStandard = RPC_E_C9Resolution.e_C9_Res_1080P60;
    /**
     * Copied from the real-size defaults at construction, so this is 1920x1080 until
     * setResolutionStandard changes it. init() and configScreen never update it.
     */
    int mScreenWidthStandard = mRealScreenWidth;
    int mScreenHeightStandard = mRealScreenHeight;

    public LayoutModule(IDevice device, UILayout uiLayout) {
        mDevice = device;
        this.uiLayout = uiLayout;

        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init() {
        // Must run after construction. It overwrites the 1920x1080 defaults with the device's own
        // screen size.
        mRealScreenWidth = mDevice.getDefScreenWidth();
        mRealScreenHeight = mDevice.getDefScreenHeight();
    }

    public void configScreen(int realScreenWidth, int realScreenHeight) {
        mRealScreenWidth = realScreenWidth;
        mRealScreenHeight = realScreenHeight;
    }

    public IPlayerView getFreePlayerView() {
        return uiLayout.getFreePlayerView();
    }

    public IPlayerView getBackgroundPlayerView() {
        return uiLayout.getBackPlayerView();
    }

    public ILayoutMode getCurLayoutMode() {
        return mCurLayoutMode;
    }

    /**
     * Null and unchanged values are ignored. Because the default is 1080P60, passing 1080P60 first
     * leaves 1920x1080 untouched.
     */
    public void setResolutionStandard(RPC_E_C9Resolution resolution) {
        if(resolution==null){
            return;
        }
        if (mResolutionStandard != resolution) {
            mResolutionStandard = resolution;

            switch (mResolutionStandard) {
                case e_C9_Res_720P60:
                case e_C9_Res_720P50:
                    mScreenWidthStandard = 1280;
                    mScreenHeightStandard = 720;
                    break;
                // The resolution is still recorded, but the previous size is kept. For example,
                // after 720P60 the size stays 1280x720.
                case e_C9_Res_Invalid:
                    break;
                case e_C9_Res_1080P50:
                case e_C9_Res_1080P60:
                case e_C9_Res_1080I50:
                    mScreenWidthStandard = 1920;
                    mScreenHeightStandard = 1080;
                    break;
                case e_C9_Res_XGA:
                // Off uses the same 1024x768 size as XGA.
                case e_C9_Res_Off:
                    mScreenWidthStandard = 1024;
                    mScreenHeightStandard = 768;
                    break;
                case e_C9_Res_SXGA:
                    mScreenWidthStandard = 1280;
                    mScreenHeightStandard = 1024;
                    break;
                default:
                    mScreenWidthStandard = 1920;
                    mScreenHeightStandard = 1080;
                    break;
            }
        }
    }

    /**
     * Returns null only for a null mode. Any mode without a case falls through to LayoutDef. The
     * real screen size is read at creation, so a later configScreen does not resize an existing
     * layout.
     */
    ILayoutMode instance(RPC_E_VHD_Layout_Mod mode) {
        if(mode==null){
            return null;
        }
        switch (mode) {
            case VHD_LAYOUT_MODE_1CH:
                return new LayoutFull(mRealScreenWidth, mRealScreenHeight);
            case VHD_LAYOUT_MODE_PIP:
                return new LayoutPIP(mRealScreenWidth, mRealScreenHeight);
            case VHD_LAYOUT_MODE_POP:
                return new LayoutPOP(mRealScreenWidth, mRealScreenHeight);
            case VHD_LAYOUT_MODE_POP_3:
                return new LayoutPOP_3(mRealScreenWidth, mRealScreenHeight);
            case VHD_LAYOUT_MODE_SIDE_BY_SIDE:
                return new LayoutSBS(mRealScreenWidth, mRealScreenHeight);
            case VHD_LAYOUT_MODE_2X2:
                return new Layout2X2(mRealScreenWidth, mRealScreenHeight);
        }
        return new LayoutDef(mRealScreenWidth, mRealScreenHeight);
    }

    @Override
    public void onBootPhase(int phase) {

    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_VHD_VideoCompositePara msg) {
        LogUtil.i(TAG, "handleMsg() called with: msg = [", msg, "]");
        // If the numeric mode maps to null, instance returns null and a failure response is sent.
        // In that case nothing on screen changes.
        final ILayoutMode layoutMode = instance(RPC_E_VHD_Layout_Mod.findByValue(msg.ucCPMode));
        if (layoutMode == null) {
            LogUtil.w(TAG, "handleMsg: layoutMode ", msg.ucCPMode, " not supported");
            return MsgBuilder.buildResponse().setSuccess(false);
        }

        // Set before the views are reset, so getCurLayoutMode can return this mode before the main
        // thread has applied it.
        mCurLayoutMode = layoutMode;

        // getAllPlayerViews returns a fresh copy, so adding the background view here leaves
        // UILayout's own list alone. The background view ends up last in this list.
        final List<IPlayerView> playerViews = uiLayout.getAllPlayerViews();
        playerViews.add(uiLayout.getBackPlayerView());

        // The result is null when the coordinate list is null or empty, and that null is passed to
        // reset unchanged. For example, with standard 1280x720 and a real screen of 1920x1080,
        // start_x 640 becomes 960.
        final List<RoleWindow> windows = RoleWindow.C9SubPic2RectWithScale(msg.atSubPictureCoords, mScreenWidthStandard, mScreenHeightStandard, mRealScreenWidth, mRealScreenHeight);

        // reset runs later on the main looper. Success is returned before it runs, so the response
        // does not reflect how the layout turned out.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                layoutMode.reset(uiLayout, playerViews, windows);
            }
        });
        return MsgBuilder.buildResponse().setSuccess(true);
    }

    @Override
    public String getModuleName() {
        return "LayoutModule";
    }

}
