/*
 * Four-window mode. View 0 is reported on the left, top and bottom edges, a full-height column.
 * Views 1, 2 and 3 touch the right edge, with 1 also touching the top and 3 the bottom, so 2 sits
 * between them.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import com.zalmezo.mediaservice.layout.IPlayerView;

/**
 * 实现把屏幕分成4个区域，分别显示4个画面
 * 分隔线不好判断。
 */
public class LayoutPOP_3 extends AbsLayoutMode {
    public LayoutPOP_3(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    public boolean isLeftView(IPlayerView view) {
        return view == getPlayerView(0);
    }

    @Override
    public boolean isTopView(IPlayerView view) {
        return view == getPlayerView(0) || view == getPlayerView(1);
    }

    @Override
    public boolean isRightView(IPlayerView view) {
        return view == getPlayerView(1) || view == getPlayerView(2) || view == getPlayerView(3);
    }

    @Override
    public boolean isBottomView(IPlayerView view) {
        return view == getPlayerView(0) || view == getPlayerView(3);
    }

    @Override
    protected int getWindowSize() {
        return 4;
    }
}
