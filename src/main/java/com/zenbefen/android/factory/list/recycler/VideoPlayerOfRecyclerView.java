/*
 * Keeps one VideoView inside a black FrameLayout that is added to a separate parent layer and
 * moved by translation so that it sits exactly over a row's cover. Callers run initVideoView,
 * setParams, setPlayInfo and then startMoveFloatContainer. The scroll and header-move listeners
 * they register call follow on every move, which either repositions the container or tears it
 * down. onDestroy ends playback and nulls the VideoView, and the other methods that touch it first
 * check for null, so a finished player needs initVideoView again before it can be reused.
 */
package com.zenbefen.android.factory.list.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Plays a row's video in a float container (a VideoView) over the tapped cover, following the list;
 * in landscape the container fills the video layer.
 */
public class VideoPlayerOfRecyclerView {
    private Context mContext;
    private int width, height;
    private FrameLayout floatContainer;
    private VideoView videoView;
    private ViewGroup parent;
    private View cover, list;
    private ListVideoBean playInfo;
    private String sign;
    private float floatX, floatY;
    private int pausedAt = -1;
    private boolean isFullScreen;

    private final IListScrollListener scrollListener = new IListScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            follow();
        }
    };

    private final RecyclerHeaderMoveListener headerMoveListener = new RecyclerHeaderMoveListener() {
        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
            follow();
        }
    };

    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        mContext = context;
        this.width = width;
        this.height = height;
        isFullScreen = false;
        floatContainer = new FrameLayout(context);
        floatContainer.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        floatContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Reaching the end of the video tears the player down, so a finished clip leaves the list.
        videoView.setOnCompletionListener(mp -> onDestroy());
    }

    public void setParams(ViewGroup parent, LinearLayoutManager layoutManager) {
        this.parent = parent;
    }

    public void setFragmentParent(Object tintManager, View layout_4) {
    }

    public IListScrollListener getScrollListener() {
        return scrollListener;
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return headerMoveListener;
    }

    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.playInfo = bean;
        this.sign = sign;
        videoView.setVideoURI(Uri.parse(bean.getUrl()));
    }

    /** Lays the container over cover (a view in a list row) and, when start is true, plays. */
    public void startMoveFloatContainer(View cover, boolean start) {
        // With no URL, a toast is shown and videoView is nulled, so follow, onPause and onResume
        // then do nothing.
        if (TextUtils.isEmpty(playInfo.getUrl())) {
            CustomToast.showToast(mContext, mContext.getString(R.string.modules_video_empty));
            videoView = null;
            return;
        }
        this.cover = cover;
        list = cover;
        // cover must sit inside a RecyclerView: each parent up the chain is cast to View until one
        // is found.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        parent.addView(floatContainer, new ViewGroup.LayoutParams(width, height));
        parent.setVisibility(View.VISIBLE);
        // follow may already call onDestroy here when the cover's middle is outside the list,
        // which leaves videoView null; the null check below then skips start.
        follow();
        if (start && videoView != null) {
            videoView.start();
        }
    }

    /** Keeps the container over the cover; stops once the row is gone or the cover's middle left the list. */
    private void follow() {
        if (videoView == null || isFullScreen) {
            return;
        }
        int[] c = new int[2], p = new int[2], l = new int[2];
        cover.getLocationInWindow(c);
        parent.getLocationInWindow(p);
        list.getLocationInWindow(l);
        // For example, with the list top at 200, a list height of 1000 and a container height of
        // 200, a cover top of 150 gives a middle of 250 and playback goes on, while a cover top of
        // 0 gives 100, which is below 200, and playback stops.
        int middle = c[1] + height / 2;
        // The position check in the tag catches a recycled row, where the same cover view now
        // shows another item.
        if (!ViewCompat.isAttachedToWindow(cover) || ((ListVideoBean) cover.getTag()).getPosition() != playInfo.getPosition()
                || middle < l[1] || middle > l[1] + list.getHeight()) {
            onDestroy();
            return;
        }
        // Offsets are taken relative to the parent layer because the translation applies inside
        // it: a cover at (0, 500) and a parent at (0, 80) give a translation of (0, 420).
        floatX = c[0] - p[0];
        floatY = c[1] - p[1];
        floatContainer.setTranslationX(floatX);
        floatContainer.setTranslationY(floatY);
    }

    /** Stops playback and removes the container; getVideoPlayer() is null afterwards. */
    public void onDestroy() {
        // The null check makes repeat calls, such as completion arriving after a scroll-out, do
        // nothing.
        if (videoView != null) {
            videoView.stopPlayback();
            parent.removeView(floatContainer);
            videoView = null;
            // Leaving full screen here restores the status bar and tells the host even when
            // playback ends in landscape.
            if (isFullScreen) {
                setFullScreen(false);
            }
        }
    }

    public void onPause() {
        if (videoView != null) {
            pausedAt = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onResume() {
        // pausedAt is 0 or more only after onPause ran with a live player; resetting it afterwards
        // stops a second onResume from seeking again.
        if (videoView != null && pausedAt >= 0) {
            videoView.seekTo(pausedAt);
            videoView.start();
            pausedAt = -1;
        }
    }

    public VideoView getVideoPlayer() {
        return videoView;
    }

    /** Landscape: the container fills the layer; portrait: back over the cover. */
    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (videoView == null || landscape == isFullScreen) {
            return;
        }
        setFullScreen(landscape);
        ViewGroup.LayoutParams lp = floatContainer.getLayoutParams();
        // -1 is MATCH_PARENT, which fills the layer; portrait returns to the stored width and
        // height.
        lp.width = landscape ? -1 : width;
        lp.height = landscape ? -1 : height;
        floatContainer.setLayoutParams(lp);
        // Landscape pins the container to the layer's origin, and portrait restores the last
        // offsets from follow, because follow skips all moves during full screen.
        floatContainer.setTranslationX(landscape ? 0 : floatX);
        floatContainer.setTranslationY(landscape ? 0 : floatY);
    }

    /** Hides or restores the status bar and tells the host ("video_play_action" 2 full screen, 1 back). */
    private void setFullScreen(boolean fullScreen) {
        // The mode flag changes before the window flags; setFlags with the FLAG_FULLSCREEN mask
        // sets that flag when entering and clears it when leaving, because the value passed then
        // is 0.
        isFullScreen = fullScreen;
        ((Activity) mContext).getWindow().setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EventUtil.getInstance().post(sign, "video_play_action", fullScreen ? 2 : 1);
    }

    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
