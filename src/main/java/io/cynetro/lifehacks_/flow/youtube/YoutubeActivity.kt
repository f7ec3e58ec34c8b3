/*
 * Reads the video id from the "Url" extra and starts the player view with the app's YouTube key.
 * When the player is ready, it loads and plays the video, unless the player's state was restored.
 * If the player can't start, the activity opens the mobile YouTube page for that id and closes
 * itself. The player is kept only so onDestroy can release it.
 */
package io.cynetro.lifehacks_.flow.youtube

import android.os.Bundle
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.utils.CustomTabWebView

/**
 * Plays a video hack full screen. The extra "Url" holds the YouTube video id.
 */
class YoutubeActivity : YouTubeBaseActivity() {

    /**
     * Stays null until initialisation succeeds, so the release in onDestroy is skipped when the
     * player never started.
     */
    private var player: YouTubePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube)
        val videoId = intent.getStringExtra("Url")
        findViewById<YouTubePlayerView>(R.id.youtube_view).initialize(getString(R.string.youtube_key), object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
                player = youTubePlayer
                // A restored player already holds its video, so loading it again would restart
                // playback.
                if (!wasRestored) {
                    youTubePlayer.loadVideo(videoId)
                    youTubePlayer.play()
                }
            }

            override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
                // Without the player app the video opens on the web instead.
                CustomTabWebView().loadCustomTabWebView(this@YoutubeActivity, "https://m.youtube.com/watch?v=$videoId")
                // Finishing here means Back from the tab does not land on an empty player screen.
                finish()
            }
        })
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }
}
