package com.zalmezo.mediaservice.media.video;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IPlayer;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the players. It keeps the playing state around the subclasses' *Internal steps, and
 * passes show, hide and output size to the view on the main thread, since codec and control
 * threads call them.
 */
public abstract class AbsPlayer implements IPlayer {
    private String TAG = getClass().getSimpleName();

    protected IDevice mDevice;
    protected int mChannelId;
    protected IPlayerView mPlayerView;
    protected RPC_T_H26X_MSG mDecodeParam;
    protected ImageView.ScaleType mScaleType = ScaleFactory.getDecodeScaleType();
    protected int mOutputWidth;
    protected int mOutputHeight;
    /**
     * Whether the view's surface exists. Set by the subclasses from their surface callbacks.
     */
    protected AtomicBoolean mIsVisible = new AtomicBoolean(false);

    private AtomicBoolean mIsPlaying = new AtomicBoolean(false);
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AbsPlayer(IDevice device, int channelId, IPlayerView playerView) {
        mDevice = device;
        mChannelId = channelId;
        mPlayerView = playerView;
        mPlayerView.setPlayer(this);
    }

    protected abstract boolean openPlayerInternal(RPC_T_H26X_MSG param);

    protected abstract void closePlayerInternal();

    protected abstract boolean startPlayInternal();

    protected abstract void stopPlayInternal();

    @Override
    public boolean openPlayer(RPC_T_H26X_MSG param) {
        // A null param keeps the previous decode settings.
        if (param != null) {
            mDecodeParam = param;
        }
        return openPlayerInternal(param);
    }

    @Override
    public void closePlayer() {
        closePlayerInternal();
    }

    @Override
    public boolean startPlay() {
        if (isPlaying()) {
            LogUtil.w(TAG, "Player is playing!");
            return false;
        }
        // Playing counts as started only when startPlayInternal succeeds.
        mIsPlaying.set(startPlayInternal());
        return isPlaying();
    }

    @Override
    public void stopPlay() {
        // Cleared first: stopPlayInternal reads isPlaying() to tell what is still in use.
        mIsPlaying.set(false);
        stopPlayInternal();
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying.get();
    }

    @Override
    public int getChannelId() {
        return mChannelId;
    }

    protected void setVisible(boolean visible) {
        mIsVisible.set(visible);
    }

    /**
     * The view is taken when called, so a later switchPlayerView does not redirect it.
     */
    protected void showPlayer() {
        final IPlayerView playerView = mPlayerView;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                playerView.showPlayer();
            }
        });
    }

    protected void hidePlayer() {
        final IPlayerView playerView = mPlayerView;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                playerView.hidePlayer();
            }
        });
    }

    protected void onOutputResolutionChange(final ImageView.ScaleType type, final int width, final int height) {
        final IPlayerView playerView = mPlayerView;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                playerView.onOutputResolutionChange(type, width, height);
            }
        });
    }

    @Override
    public Queue<FrameDatav2> getQueueIn() {
        return null;
    }

    @Override
    public Queue<FrameDatav2> getQueueOut() {
        return null;
    }

    @Override
    public void resetPlayer() {
    }

    @Override
    public void configScreen(int width, int height) {
    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleSubTitle(RPC_T_SUBTITLE_MSG msg) {
        // Only players that draw subtitles act on them; the others acknowledge.
        return MsgBuilder.buildResponse();
    }
}
