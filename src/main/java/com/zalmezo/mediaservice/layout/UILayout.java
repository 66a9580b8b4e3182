/*
 * Builds a fixed set of video slots as children: one background SimplePlayerView added first, then
 * MAX_VIDEO_SIZE foreground views at 1x1 size. Layout modes later resize these views.
 * getFreePlayerView hands out the first foreground view that has no role, and getAllPlayerViews
 * returns a copy of the foreground list.
 */
package com.zalmezo.mediaservice.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UILayout extends RelativeLayout {
    String TAG = this.getClass().getSimpleName();

    ArrayList<IPlayerView> playerViews;
    SimplePlayerView backPlayerView;

    /**
     * The number of foreground slots created by init. Changing it after construction creates no
     * more views.
     */
    int MAX_VIDEO_SIZE = 4;

    public UILayout(Context context) {
        this(context, null);
    }

    public UILayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UILayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UILayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        playerViews = new ArrayList<>();
        backPlayerView = new SimplePlayerView(getContext());
        // The only view marked as background. It is kept outside playerViews, so getFreePlayerView
        // never returns it.
        backPlayerView.mIsBackground = true;
        // Added before the foreground views, so it comes first in drawing order and sits behind
        // them.
        addView(backPlayerView);
        for (int i = 0; i < MAX_VIDEO_SIZE; i++) {
            SimplePlayerView playerView = new SimplePlayerView(getContext());
            // 1x1 placeholder parameters that stay until a layout mode assigns real geometry.
            addView(playerView, new LayoutParams(1, 1));
            playerViews.add(playerView);

            // setZOrderMediaOverlay puts these surfaces in the media-overlay layer, above the
            // background view's surface, which keeps the default order.
            if(playerView.getSurfaceView() instanceof SurfaceView){
                ((SurfaceView) playerView.getSurfaceView()).setZOrderMediaOverlay(true);
            }
        }
    }

    public IPlayerView getBackPlayerView() {
        return backPlayerView;
    }

    /**
     * Scans in creation order and returns null when all four slots hold a role, so callers must
     * handle null.
     */
    public IPlayerView getFreePlayerView() {
        for (IPlayerView playerView : playerViews) {
            if (playerView.isFree()) {
                return playerView;
            }
        }
        LogUtil.e(TAG, "has no free playerview");
        return null;
    }

    /**
     * Returns a copy, so callers can add to it (LayoutModule appends the background view) without
     * changing the internal list.
     */
    public List<IPlayerView> getAllPlayerViews() {
        final ArrayList<IPlayerView> list = new ArrayList<>();
        list.addAll(playerViews);
        return list;
    }
}
