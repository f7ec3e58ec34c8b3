// Stand-in for the YouTube Android Player API's YouTubeInitializationResult. The player stand-in
// always initializes successfully, so a failure result is never reported.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
