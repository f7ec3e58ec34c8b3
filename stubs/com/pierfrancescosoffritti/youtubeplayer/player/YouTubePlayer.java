// Stand-in for the android-youtube-player library's YouTubePlayer: the player handed out by the
// YouTubePlayerView stand-in. Listeners are kept (and told onReady); cueing and volume do nothing.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {
    boolean addListener(YouTubePlayerListener listener);

    void cueVideo(String videoId, float startSeconds);

    void setVolume(int volumePercent);
}
