// Stand-in for the android-youtube-player library's init listener: called with the player once the
// YouTubePlayerView stand-in has initialized it.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer player);
}
