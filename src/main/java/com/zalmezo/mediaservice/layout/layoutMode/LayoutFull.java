/*
 * Single-window mode: layout applies only the first rectangle and shrinks every other view to one
 * pixel. View 0 of the list is reported as touching all four screen edges.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import com.zalmezo.mediaservice.layout.IPlayerView;

public class LayoutFull extends AbsLayoutMode {
    public LayoutFull(int screenWidth, int screenHeight) {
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
        return view == getPlayerView(0);
    }

    @Override
    public boolean isBottomView(IPlayerView view) {
        return view == getPlayerView(0);
    }

    @Override
    protected int getWindowSize() {
        return 1;
    }
}
