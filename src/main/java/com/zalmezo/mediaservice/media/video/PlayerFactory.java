/*
 * Picks and builds the player used for a video channel. In every branch, device.useEGL() decides
 * between an EGL-based player and a plain one. createPlayer covers ordinary channels.
 * createMainPlayer first splits on whether the device is a C2, which gets encoder-backed
 * main-camera players. createAssiPlayer builds the assistant-stream players and hands the caller's
 * encoder listener through unchanged. The factory keeps no state, so each call returns a newly
 * constructed player.
 */
package com.zalmezo.mediaservice.media.video;

import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IPlayer;
import com.zalmezo.mediaservice.device.C2;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.player.EGLPlayer;
import com.zalmezo.mediaservice.media.video.player.SimplePlayer;

public class PlayerFactory {


    public static IPlayer createPlayer(IDevice device, int chnId, IPlayerView playerView) {
        if (device.useEGL()) {
            return new EGLPlayer(device, chnId, playerView);
        } else {
            return new SimplePlayer(device, chnId, playerView);
        }

    }

    /**
     * Parameter order here is (device, playerView, chnId), unlike createPlayer, while every
     * constructor below takes (device, chnId, playerView); callers must pass the arguments in this
     * method's own order.
     */
    public static IPlayer createMainPlayer(IDevice device, IPlayerView playerView, int chnId) {
        if (device instanceof C2) {
            if (device.useEGL()) {
                // On a C2 the main player also drives an encoder. The listener given to it ignores
                // both ready and stop events, so nothing outside the player reacts to them.
                return new EGLNearMainCameraEncoderPlayer(device, chnId, playerView,
                        new IEncoderInternal.OnEncoderStateChangeListener() {
                            @Override
                            public void onEncoderReady(IEncoderInternal encoder) {

                            }

                            @Override
                            public void onEncoderStop(IEncoderInternal encoder) {

                            }
                        });
            } else {
                return new NearMainCameraEncoderPlayer(device, chnId, playerView,
                        new IEncoderInternal.OnEncoderStateChangeListener() {
                            @Override
                            public void onEncoderReady(IEncoderInternal encoder) {

                            }

                            @Override
                            public void onEncoderStop(IEncoderInternal encoder) {

                            }
                        });
            }
        } else {
            if (device.useEGL()) {
                return new EGLNearMainPlayer(device, chnId, playerView);
            } else {
                return new NearMainPlayer(device, chnId, playerView);
            }
        }
    }

    /**
     * The stream index is passed in the constructor slot that createPlayer fills with a channel
     * id. The listener receives the assistant encoder's ready and stop events.
     */
    public static IPlayer createAssiPlayer(IDevice device, IPlayerView playerView, int streamIndex, IEncoderInternal.OnEncoderStateChangeListener onEncoderStateChangeListener) {
        if (device.useEGL()) {
            return new EGLNearAssiPlayer(device, streamIndex, playerView, onEncoderStateChangeListener);
        } else {
            return new NearAssiPlayer(device, streamIndex, playerView, onEncoderStateChangeListener);
        }
    }
}
