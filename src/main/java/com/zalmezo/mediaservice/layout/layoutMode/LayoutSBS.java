/*
 * Side-by-side mode with two windows: view 0 touches the left edge, view 1 the right, and both
 * touch the top and bottom. isRightView reads the list directly, which gives the same result as
 * getPlayerView(1).
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import com.zalmezo.mediaservice.layout.IPlayerView;

/**
 * 实现左右分屏效果。
 */
public class LayoutSBS extends AbsLayoutMode {
    public LayoutSBS(int screenWidth, int screenHeight) {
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
        return view == mListShowingContainers.get(1);
    }

    @Override
    public boolean isBottomView(IPlayerView view) {
        return view == getPlayerView(0)|| view == getPlayerView(1);
    }

    @Override
    protected int getWindowSize() {
        return 2;
    }
}
