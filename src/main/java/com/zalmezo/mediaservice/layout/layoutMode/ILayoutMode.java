/*
 * Contract for a screen layout: four queries telling whether a view touches each screen edge,
 * reset, which hands over the root, the views and their target rectangles and lays them out, and
 * switch2 for moving to another mode.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import android.view.ViewGroup;

import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.layout.RoleWindow;

import java.util.List;

public interface ILayoutMode {
    boolean isLeftView(IPlayerView view);

    boolean isTopView(IPlayerView view);

    boolean isRightView(IPlayerView view);

    boolean isBottomView(IPlayerView view);

    //todo 列表应该固定的containerList，而不是每次新创建的
    // 在屏幕上显示的选择框
    // 选择的区域
    void reset(ViewGroup rlContainer, List<IPlayerView> listShowingContainers, List<RoleWindow> listRectfs);

    // 切换模式，如何管理资源呢？
    ILayoutMode switch2(ILayoutMode nextLayout);
}
