/*
 * Lays out up to four windows in a two-by-two grid. The edge queries compare by position in the
 * view list: 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right. A query needs as many
 * views as the highest index it reaches, unless an earlier comparison already matched.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import com.zalmezo.mediaservice.layout.IPlayerView;

/**
 * 实现把屏幕分成4个区域，分别显示4个画面
 * 分隔线不好判断。
 */
public class Layout2X2 extends AbsLayoutMode {
    public Layout2X2(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    public boolean isLeftView(IPlayerView view) {
        return view == getPlayerView(0) || view == getPlayerView(2);
    }

    @Override
    public boolean isTopView(IPlayerView view) {
        return view == getPlayerView(0) || view == getPlayerView(1);
    }

    @Override
    public boolean isRightView(IPlayerView view) {
        return view == getPlayerView(1) || view == getPlayerView(3);
    }

    @Override
    public boolean isBottomView(IPlayerView view) {
        return view == getPlayerView(2) || view == getPlayerView(3);
    }

    @Override
    protected int getWindowSize() {
        return 4;
    }
}
