/*
 * Positions a set of player views inside a RelativeLayout by turning each target rectangle into a
 * width, a height and margins. reset copies the given views and rectangles into the mode's own
 * lists and lays them out at once. layout pairs rectangles with views by role, up to the
 * subclass's window count, and shrinks every view left unpaired to one pixel. Subclasses supply
 * that count and the edge queries, which work on positions in the copied view list.
 */
package com.zalmezo.mediaservice.layout.layoutMode;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.layout.RoleWindow;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsLayoutMode implements ILayoutMode {
    String TAG = getClass().getSimpleName();
    // 在屏幕上显示的选择框
    protected List<IPlayerView> mListShowingContainers;
    // 选择的区域
    protected List<RoleWindow> mListRectfs;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected ViewGroup mRootView;

    public AbsLayoutMode(int screenWidth, int screenHeight) {
        mListShowingContainers = new ArrayList<>();
        mListRectfs = new ArrayList<>();
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
    }

    @Override
    public void reset(ViewGroup rootLayout, List<IPlayerView> listShowingContainers, List<RoleWindow> listRectfs) {
        mRootView = rootLayout;
        // Copies the contents, so later edits to the caller's lists leave this mode's lists
        // unchanged.
        mListShowingContainers.clear();
        mListShowingContainers.addAll(listShowingContainers);
        mListRectfs.clear();
        mListRectfs.addAll(listRectfs);
        layout();
    }

    protected void layout() {
        //每种布局模式应该处理的openGl窗口数量
        LogUtil.i(TAG, "layout() called mListRectfs = ", mListRectfs);
        List<IPlayerView> viewList = new ArrayList<>();
        // Runs min(getWindowSize(), rectangle count) times: with 4 windows and 2 rectangles, only
        // rectangles 0 and 1 are applied.
        for (int i = 0; i < getWindowSize(); i++) {
            if (i >= mListRectfs.size()) {
                //纠正index
                break;
            }
            RoleWindow roleWindow = mListRectfs.get(i);
            // The first view whose role equals the rectangle's role under == wins, and a rectangle
            // with no matching view is skipped.
            for (IPlayerView playerView : mListShowingContainers) {
                //find the playerView for position
                if (playerView.getRole() == roleWindow.getRole()){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    Rect rect = roleWindow.getRect();
                    layoutParams.width = rect.right - rect.left;
                    layoutParams.height = rect.bottom - rect.top;
                    viewList.add(playerView);
                    // On a 1920x1080 screen, rect (960, 0, 1920, 540) gives 960x540 with margins
                    // 960, 0, 0, 540.
                    layoutParams.setMargins(rect.left, rect.top, mScreenWidth - rect.right, mScreenHeight - rect.bottom);
                    playerView.setLayoutParams(layoutParams);
                    break;
                }
            }
        }
        // 未分配到区域的窗口缩成1像素
        for (IPlayerView playerView : mListShowingContainers) {
            // Views that were not placed stay attached but shrink to 1x1 in the top-left corner.
            if(!viewList.contains(playerView)){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                layoutParams.width = 1;
                layoutParams.height = 1;
                layoutParams.setMargins(0,0,mScreenWidth -1,mScreenHeight - 1);

                playerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Shrinks every view from index onward to 1x1 without touching its margins.
     */
    protected void hideRemainingPlayerViews(int index) {
        int size = mListShowingContainers.size();
        for (int i = index; i < size; i++) {
            IPlayerView playerView = mListShowingContainers.get(i);
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = 1;
            layoutParams.height = 1;
            playerView.setLayoutParams(layoutParams);
            playerView.layout(0, 0, layoutParams.width, layoutParams.height); //必须要layout一下
        }
    }


    protected abstract int getWindowSize();

    @Override
    public ILayoutMode switch2(ILayoutMode nextLayout) {
        return nextLayout;
    }

    /**
     * The index is a position in the list passed to reset, not a role; List.get throws if the list
     * is shorter.
     */
    protected IPlayerView getPlayerView(int index) {
        return mListShowingContainers.get(index);
    }
}
