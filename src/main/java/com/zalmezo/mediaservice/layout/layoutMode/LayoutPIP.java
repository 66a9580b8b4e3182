/*
 * Picture-in-picture with two windows: layout applies the first two rectangles. View 0 is reported
 * on the left and top edges, and view 1 on the right and bottom edges.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import com.zalmezo.mediaservice.layout.IPlayerView;

/**
 * 实现画中画效果，
 */
public class LayoutPIP extends AbsLayoutMode {
    public LayoutPIP(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    public boolean isLeftView(IPlayerView view) {
        return view == getPlayerView(0);
    }

    @Override
    public boolean isTopView(IPlayerView view) {
        return view == getPlayerView(0);
    }

    @Override
    public boolean isRightView(IPlayerView view) {
        return view == getPlayerView(1);
    }

    @Override
    public boolean isBottomView(IPlayerView view) {
        return view == getPlayerView(1);
    }

    @Override
    protected int getWindowSize() {
        return 2;
    }
}
