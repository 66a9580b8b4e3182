/*
 * Describes one on-screen video slot. It holds an IPlayer and a channel id, tracks the sub-picture
 * role it renders, and can be shown, hidden or freed. It also exposes its layout geometry so that
 * a layout mode can place it.
 */
package com.zalmezo.mediaservice.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmezo.mediaservice.IPlayer;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;

public interface IPlayerView {

    //player
    IPlayer getPlayer();

    void setPlayer(IPlayer player);

    void showPlayer();

    void hidePlayer();

    int getChId();

    void setChannelId(int channelId);

    void onOutputResolutionChange(ImageView.ScaleType type, int width, int height);

    View getSurfaceView();

    //msg
    void startRender(RPC_E_VHD_Layout_Mod_SubPictureRole role);

    void stopRender();

    RPC_E_VHD_Layout_Mod_SubPictureRole getRole();

    boolean isBackground();

    /**
     * In SimplePlayerView this is true exactly while no role is set.
     */
    boolean isFree();

    void free();

    void layout(int l, int t, int r, int b);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    ViewGroup.LayoutParams getLayoutParams();

    void setRole(RPC_E_VHD_Layout_Mod_SubPictureRole role);
}
