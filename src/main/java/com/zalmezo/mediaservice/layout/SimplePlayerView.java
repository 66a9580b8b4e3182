/*
 * A FrameLayout video slot that holds a full-size translucent SurfaceView covered by a black
 * curtain view. hidePlayer shows the curtain and showPlayer makes it invisible, so the surface
 * stays attached while the picture is covered. Its state (role, channel id, player and render
 * flag) is guarded by the view's monitor through synchronized methods. A view counts as free while
 * it has no role. setRole derives the channel id and a view tag from the role, and free() clears
 * the role, channel, tag and player together.
 */
package com.zalmezo.mediaservice.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmezo.mediaservice.IPlayer;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class SimplePlayerView extends FrameLayout implements IPlayerView {
    String TAG = this.getClass().getSimpleName();

    SurfaceView surfaceView;
    /**
     * Null means the slot is free.
     */
    RPC_E_VHD_Layout_Mod_SubPictureRole mRole = null;

    /**
     * Set directly by UILayout for its background view and never changed in this class.
     */
    protected boolean mIsBackground = false;
    /**
     * Added after the surface, so it draws on top of it. FrameLayout's default parameters fill the
     * parent, so the curtain covers the whole view. It starts visible, so a new view shows black
     * until showPlayer.
     */
    View curtainView;

    /**
     * Set to -1 whenever the role is cleared.
     */
    int mChannelId;
    IPlayer mPlayer;
    /**
     * Set by startRender and cleared by stopRender.
     */
    AtomicBoolean mIsRender;

    public SimplePlayerView(Context context) {
        this(context, null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Java runs the field initializers declared below before this constructor body, so init
        // sees them already set.
        init();
    }

    private float mScaleWidth = 1;
    private float mScaleHeight = 1;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    private synchronized void init() {
        mIsRender = new AtomicBoolean(false);

        surfaceView = new SurfaceView(getContext());
        addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        curtainView = new View(getContext());
        curtainView.setBackgroundColor(Color.BLACK);
        addView(curtainView);

    }

    @Override
    public synchronized View getSurfaceView() {
        return surfaceView;
    }

    @Override
    public synchronized void hidePlayer() {
        LogUtil.d(TAG, mRole, " hidePlayer() called");
        curtainView.setVisibility(VISIBLE);
    }

    @Override
    public synchronized void showPlayer() {
        LogUtil.d(TAG, mRole, "showPlayer() called");
        curtainView.setVisibility(INVISIBLE);
    }

    @Override
    public synchronized int getChId() {
        return mChannelId;
    }

    @Override
    public synchronized void startRender(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        this.mRole = role;
        mIsRender.set(true);
    }

    @Override
    public synchronized void stopRender() {
        mIsRender.set(false);
    }

    @Override
    public synchronized void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    /**
     * A null role sets the channel to -1 and clears the tag, which makes the view free. Otherwise
     * the channel id is derived from the role through MsgTranslate.
     */
    @Override
    public synchronized void setRole(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        this.mRole = role;
        if (role == null) {
            mChannelId = -1;
        } else {
            mChannelId = MsgTranslate.role2ChnId(mRole).getValue();
        }
        setTag(mRole != null ? mRole.name() : null);
    }

    @Override
    public synchronized boolean isFree() {
        boolean isFree = mRole == null;
        LogUtil.d(TAG, "isFree() called free -> ", isFree);
        return isFree;
    }

    @Override
    public synchronized void free() {
        LogUtil.d(TAG, "free() called");
        mRole = null;
        mChannelId = -1;
        setTag(null);
        // Calls a synchronized method while already holding this monitor; Java monitors are
        // reentrant, so this does not block.
        setPlayer(null);
    }

    @Override
    public boolean isBackground() {
        return mIsBackground;
    }

    @Override
    public synchronized RPC_E_VHD_Layout_Mod_SubPictureRole getRole() {
        return mRole;
    }

    @Override
    public void onOutputResolutionChange(ImageView.ScaleType type, int width, int height) {
        LogUtil.i(TAG, mRole, " onOutputResolutionChange() called with: type = [", type, "], width = [", width, "], height = [", height, "]", " getWidth()-> ", getWidth(), " getHeight()-> ", getHeight());
    }

    @Override
    public synchronized IPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public synchronized void setPlayer(IPlayer player) {
        this.mPlayer = player;
    }
}
