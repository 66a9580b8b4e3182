/*
 * Two-window mode: layout applies the first two rectangles. View 0 touches the left edge and view
 * 1 the right edge, and both views are reported on the top and bottom edges.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import com.zalmezo.mediaservice.layout.IPlayerView;

public class LayoutPOP extends AbsLayoutMode {
    public LayoutPOP(int screenWidth, int screenHeight) {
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
        return view == getPlayerView(1);
    }

    @Override
    public boolean isBottomView(IPlayerView view) {
        return view == getPlayerView(0) || view == getPlayerView(1);
    }

    @Override
    protected int getWindowSize() {
        return 2;
    }


}
