// Stand-in for the android-youtube-player library's YouTubePlayerView: an empty FrameLayout (usable
// from layout XML) with no web view. initialize posts to the main thread: onInitSuccess(player),
// then onReady() to every listener added by then; a listener added later is told onReady() in a
// new main-thread post. Cueing, playing, volume and release do nothing (nothing plays).
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** handleNetworkEvents is accepted and ignored. */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<YouTubePlayerListener> listeners = new ArrayList<YouTubePlayerListener>();
        final boolean[] ready = {false};
        final YouTubePlayer player = new YouTubePlayer() {
            @Override public boolean addListener(final YouTubePlayerListener listener) {
                if (listeners.contains(listener)) return false;
                listeners.add(listener);
                if (ready[0]) {
                    main.post(new Runnable() {
                        @Override public void run() { listener.onReady(); }
                    });
                }
                return true;
            }

            @Override public void cueVideo(String videoId, float startSeconds) {}

            @Override public void setVolume(int volumePercent) {}
        };
        main.post(new Runnable() {
            @Override public void run() {
                initListener.onInitSuccess(player);
                ready[0] = true;
                for (YouTubePlayerListener l : new ArrayList<YouTubePlayerListener>(listeners)) l.onReady();
            }
        });
    }

    public void release() {}
}
