// Stand-in for the android-youtube-player library's player listener: onReady is called once the
// (stand-in) player is ready.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {
    void onReady();
}
