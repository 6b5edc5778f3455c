package com.zenbefen.android.factory.list.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Plays a list row's video in place: a float container holding a VideoView lies over the tapped
 * cover inside the fragment's video layer, follows the list when it scrolls or is pulled to
 * refresh, and is removed when the cover leaves the list, the video ends or fails. In landscape
 * the container fills the layer. One instance is reused: onDestroy(), then initVideoView() again.
 */
public class VideoPlayerOfRecyclerView {
    private Context mContext;
    private int width, height;
    private FrameLayout floatContainer;
    private VideoView videoView;
    private TextView fullScreenBtn;
    private ViewGroup parent;
    private LinearLayoutManager layoutManager;
    private ListVideoBean playInfo;
    private String sign;
    // Layout position of the playing row, -1 when unknown.
    private int playPosition = -1;
    // The container's place in the layer in portrait, kept while it is full screen.
    private float floatX, floatY;
    // The pull-refresh header's last offset, so a header move shifts the container by the change.
    private int headerOffset;
    // Playback position saved by onPause, -1 when not paused.
    private int pausedAt = -1;
    private boolean isFullScreen;

    private final IListScrollListener scrollListener = new IListScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                stopIfOutOfView(recyclerView);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isFloating() || isFullScreen) {
                return;
            }
            floatY -= dy;
            floatContainer.setTranslationY(floatY);
            stopIfOutOfView(recyclerView);
        }
    };

    private final RecyclerHeaderMoveListener headerMoveListener = new RecyclerHeaderMoveListener() {
        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
            if (isFloating() && !isFullScreen) {
                floatY += offsetY - headerOffset;
                floatContainer.setTranslationY(floatY);
            }
            headerOffset = offsetY;
        }
    };

    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        mContext = context;
        this.width = width;
        this.height = height;
        playPosition = -1;
        pausedAt = -1;
        isFullScreen = false;

        floatContainer = new FrameLayout(context);
        floatContainer.setBackgroundColor(Color.BLACK);
        // Taps on the playing video stay on it instead of reaching the cover below.
        floatContainer.setClickable(true);
        final VideoView player = new VideoView(context);
        videoView = player;
        floatContainer.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        fullScreenBtn = new TextView(context);
        fullScreenBtn.setTextColor(Color.WHITE);
        int padding = Util.toDip(8F);
        fullScreenBtn.setPadding(padding, padding, padding, padding);
        fullScreenBtn.setText(R.string.modules_video_fullscreen);
        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        floatContainer.addView(fullScreenBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

        // The end or a failure removes the player after the current VideoView callback returns;
        // a newer player started meanwhile is left alone.
        final Runnable stop = new Runnable() {
            @Override
            public void run() {
                if (videoView == player) {
                    onDestroy();
                }
            }
        };
        player.setOnCompletionListener(mp -> player.post(stop));
        player.setOnErrorListener((mp, what, extra) -> {
            CustomToast.showToast(mContext, mContext.getString(R.string.modules_video_play_fail));
            player.post(stop);
            return true;
        });
    }

    /**
     * @param parent        the layer the float container is added to, over the list
     * @param layoutManager the list's layout manager, to tell whether the playing row is shown
     */
    public void setParams(ViewGroup parent, LinearLayoutManager layoutManager) {
        this.parent = parent;
        this.layoutManager = layoutManager;
    }

    /**
     * The host fragment's tint manager and root layout. Neither is needed: full screen stays in
     * the video layer, which fills the fragment once the fragment hides its bars and list, and
     * the window's own full screen flag hides the status bar.
     */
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
        if (videoView != null && bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            videoView.setVideoURI(Uri.parse(bean.getUrl()));
        }
    }

    /**
     * Lays the float container over cover (the tapped cover, a view inside a list row) and, when
     * start is true, starts playing. Without a video URL only a toast is shown.
     */
    public void startMoveFloatContainer(View cover, boolean start) {
        if (parent == null || videoView == null) {
            return;
        }
        if (playInfo == null || TextUtils.isEmpty(playInfo.getUrl())) {
            CustomToast.showToast(mContext, mContext.getString(R.string.modules_video_empty));
            return;
        }
        View itemView = layoutManager == null ? null : layoutManager.findContainingItemView(cover);
        playPosition = itemView == null ? -1 : layoutManager.getPosition(itemView);
        int[] coverLocation = new int[2];
        int[] parentLocation = new int[2];
        cover.getLocationInWindow(coverLocation);
        parent.getLocationInWindow(parentLocation);
        floatX = coverLocation[0] - parentLocation[0];
        floatY = coverLocation[1] - parentLocation[1];
        if (floatContainer.getParent() == null) {
            parent.addView(floatContainer, new ViewGroup.LayoutParams(width, height));
        }
        Util.setVisibility(parent, View.VISIBLE);
        layoutContainer();
        if (start) {
            videoView.start();
        }
    }

    /** Stops playback and removes the float container; getVideoPlayer() is null afterwards. */
    public void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (floatContainer != null && floatContainer.getParent() != null) {
            ((ViewGroup) floatContainer.getParent()).removeView(floatContainer);
        }
        videoView = null;
        playPosition = -1;
        pausedAt = -1;
        // Ending full screen playback also leaves full screen, back to the portrait list.
        if (isFullScreen) {
            setFullScreen(false);
            if (mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
        if (videoView != null && pausedAt >= 0) {
            videoView.seekTo(pausedAt);
            videoView.start();
            pausedAt = -1;
        }
    }

    public VideoView getVideoPlayer() {
        return videoView;
    }

    /**
     * Landscape: the container fills the layer and "video_play_action" 2 is posted for the sign;
     * portrait: it goes back over the cover and 1 is posted.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isFloating() && landscape != isFullScreen) {
            setFullScreen(landscape);
            layoutContainer();
        }
    }

    /** Hides or restores the window's status bar and tells the host. */
    private void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        if (mContext instanceof Activity) {
            if (fullScreen) {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        EventUtil.getInstance().post(sign, "video_play_action", fullScreen ? 2 : 1);
    }

    private boolean isFloating() {
        return videoView != null && floatContainer != null && floatContainer.getParent() != null;
    }

    /** Size and place of the container: the cover's in portrait, the whole layer full screen. */
    private void layoutContainer() {
        ViewGroup.LayoutParams lp = floatContainer.getLayoutParams();
        lp.width = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        lp.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        floatContainer.setLayoutParams(lp);
        floatContainer.setTranslationX(isFullScreen ? 0 : floatX);
        floatContainer.setTranslationY(isFullScreen ? 0 : floatY);
        fullScreenBtn.setText(isFullScreen ? R.string.modules_video_exit_fullscreen : R.string.modules_video_fullscreen);
    }

    /** The button turns the screen; onConfigurationChanged then resizes the container. */
    private void toggleFullScreen() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(isFullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Stops playback once the playing row is no longer laid out or the middle of the cover has
     * left the list's area.
     */
    private void stopIfOutOfView(RecyclerView recyclerView) {
        if (!isFloating() || isFullScreen) {
            return;
        }
        boolean rowShown = playPosition < 0 || layoutManager == null
                || (playPosition >= layoutManager.findFirstVisibleItemPosition()
                && playPosition <= layoutManager.findLastVisibleItemPosition());
        int[] listLocation = new int[2];
        int[] parentLocation = new int[2];
        recyclerView.getLocationInWindow(listLocation);
        parent.getLocationInWindow(parentLocation);
        float listTop = listLocation[1] - parentLocation[1];
        float middle = floatY + height / 2f;
        if (!rowShown || middle < listTop || middle > listTop + recyclerView.getHeight()) {
            onDestroy();
        }
    }

    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
