// Stand-in for the android-youtube-player library's AbstractYouTubePlayerListener: a listener with
// empty callbacks to override.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {}
}
