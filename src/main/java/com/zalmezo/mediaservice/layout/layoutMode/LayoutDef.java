/*
 * Default mode with no window limit, so layout applies every rectangle supplied. All four edge
 * queries answer false for any view, so no view counts as touching a screen edge.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import com.zalmezo.mediaservice.layout.IPlayerView;

public class LayoutDef extends AbsLayoutMode {
    public LayoutDef(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    public boolean isLeftView(IPlayerView view) {
        return false;
    }

    @Override
    public boolean isTopView(IPlayerView view) {
        return false;
    }

    @Override
    public boolean isRightView(IPlayerView view) {
        return false;
    }

    @Override
    public boolean isBottomView(IPlayerView view) {
        return false;
    }

    @Override
    protected int getWindowSize() {
        return Integer.MAX_VALUE;
    }
}
