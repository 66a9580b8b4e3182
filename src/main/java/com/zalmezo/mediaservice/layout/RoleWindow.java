/*
 * Pairs a screen rectangle with the sub-picture role it shows. It also converts lists of
 * sub-picture parameters (start x/y, width, height and a numeric role) into such pairs. The three
 * static converters differ only in scaling. The first does none, the second maps from a fixed
 * 1920x1080 frame to a given size, and the third maps from a given standard size to the real
 * screen size; LayoutModule uses the third.
 */
package com.zalmezo.mediaservice.layout;

import android.graphics.Rect;

import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_Layout_Mod_SubPictureParam;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleWindow {

    static String TAG = "RoleWindow";

    private Rect rect;

    private RPC_E_VHD_Layout_Mod_SubPictureRole role;

    public RoleWindow(Rect rect, RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        this.rect = rect;
        this.role = role;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public RPC_E_VHD_Layout_Mod_SubPictureRole getRole() {
        return role;
    }

    public void setRole(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        this.role = role;
    }

    /**
     * Each right/bottom edge is start plus size, with no scaling. A null list gives null and an
     * empty list gives an empty list.
     */
    public static List<RoleWindow> C9SubPic2Rect(List<RPC_T_VHD_Layout_Mod_SubPictureParam> pictureParams) {
        if (pictureParams == null) {
            return null;
        }
        List<RoleWindow> roleWindows = new ArrayList<>();
        for (RPC_T_VHD_Layout_Mod_SubPictureParam subPictureParam : pictureParams) {
            Rect rect = new Rect(subPictureParam.start_x, subPictureParam.start_y, subPictureParam.start_x + subPictureParam.width, subPictureParam.start_y + subPictureParam.height);
            RoleWindow roleWindow = new RoleWindow(rect, RPC_E_VHD_Layout_Mod_SubPictureRole.findByValue(subPictureParam.role));
            roleWindows.add(roleWindow);
        }
        return roleWindows;
    }

    /**
     * Each edge is multiplied before dividing, so integer truncation happens once per edge.
     * Because the edges are scaled separately, the width can shrink by one: x=1 and width=1 at
     * standard 1280 give left 1*1280/1920=0 and right 2*1280/1920=1.
     */
    public static List<RoleWindow> C9SubPic2RectWithScale(List<RPC_T_VHD_Layout_Mod_SubPictureParam> pictureParams, int widthStandard, int heightStandard) {
        if (pictureParams == null) {
            return null;
        }
        List<RoleWindow> roleWindows = new ArrayList<>();
        for (RPC_T_VHD_Layout_Mod_SubPictureParam subPictureParam : pictureParams) {
            Rect rect = new Rect(subPictureParam.start_x * widthStandard / 1920, subPictureParam.start_y * heightStandard / 1080, (subPictureParam.start_x + subPictureParam.width) * widthStandard / 1920, (subPictureParam.start_y + subPictureParam.height) * heightStandard / 1080);
            RoleWindow roleWindow = new RoleWindow(rect, RPC_E_VHD_Layout_Mod_SubPictureRole.findByValue(subPictureParam.role));
            roleWindows.add(roleWindow);
        }
        return roleWindows;
    }

    /**
     * Unlike the other converters, this also returns null for an empty list or a zero standard
     * size, which avoids dividing by zero. For example, standard 1280x720 and screen 1920x1080
     * turn (640,360,1280,720) into (640*1920/1280, 360*1080/720, 1280*1920/1280, 720*1080/720) =
     * (960,540,1920,1080).
     */
    public static List<RoleWindow> C9SubPic2RectWithScale(List<RPC_T_VHD_Layout_Mod_SubPictureParam> pictureParams, int widthStandard, int heightStandard, int screenWidth, int screenHeight) {
        LogUtil.d(TAG, "C9SubPic2RectWithScale() called with: pictureParams = [", pictureParams, "], widthStandard = [", widthStandard, "], heightStandard = [", heightStandard, "], screenWidth = [", screenWidth, "], screenHeight = [", screenHeight, "]");
        if (pictureParams == null || pictureParams.size() == 0 || widthStandard == 0 || heightStandard == 0) {
            return null;
        }
        List<RoleWindow> roleWindows = new ArrayList<>();
        for (RPC_T_VHD_Layout_Mod_SubPictureParam subPictureParam : pictureParams) {
            Rect rect = new Rect(subPictureParam.start_x * screenWidth / widthStandard, subPictureParam.start_y * screenHeight / heightStandard, (subPictureParam.start_x + subPictureParam.width) * screenWidth / widthStandard, (subPictureParam.start_y + subPictureParam.height) * screenHeight / heightStandard);
            RoleWindow roleWindow = new RoleWindow(rect, RPC_E_VHD_Layout_Mod_SubPictureRole.findByValue(subPictureParam.role));
            roleWindows.add(roleWindow);
        }
        return roleWindows;
    }

    @Override
    public String toString() {
        return "RoleWindow{" +
                "role=" + role +
                ", rect=" + rect +
                '}';
    }
}
