/*
 * Plays the YouTube video whose id comes from the "video" intent extra in an embedded player,
 * which starts playing as soon as it is initialised. If the player cannot initialise, it opens the
 * mobile watch page for the same id in a web view and finishes. The player from a fresh
 * initialisation is kept so that onPause, onResume and onDestroy can pause, resume and release it.
 */
package io.cynetro.lifehacks_.activities;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.thefinestartist.finestwebview.FinestWebView;

import io.cynetro.lifehacks_.R;

public class YoutubeActivity extends YouTubeBaseActivity {

    private YouTubePlayerView youTubeView;
    private YouTubePlayer mYouTubePlayer;
    /**
     * This default is overwritten in onCreate by the intent extra, and becomes null when the extra
     * is absent.
     */
    private String mVideoId = "lEORlC3WIJU";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        mVideoId = getIntent().getStringExtra("video");

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        // The API key comes from a string resource.
        youTubeView.initialize(getString(R.string.youtube_key),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(
                            YouTubePlayer.Provider provider,
                            YouTubePlayer youTubePlayer, boolean wasRestored) {
                        // Only a fresh initialisation loads and plays the video and keeps the
                        // player; a restored player is left untouched and is not stored.
                        if (!wasRestored) {
                            youTubeView.setVisibility(View.VISIBLE);
                            mYouTubePlayer = youTubePlayer;
                            youTubePlayer.loadVideo(mVideoId);
                            youTubePlayer.play();
                        }
                    }

                    @Override
                    public void onInitializationFailure(
                            YouTubePlayer.Provider provider,
                            YouTubeInitializationResult youTubeInitializationResult) {
                        //show website version of video
                        new FinestWebView.Builder(YoutubeActivity.this.getApplicationContext())
                                .iconDefaultColor(ContextCompat.getColor(getApplicationContext(),R.color.white))
                                .urlColor(ContextCompat.getColor(getApplicationContext(),R.color.white))
                                .toolbarColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary))
                                .titleColor(ContextCompat.getColor(getApplicationContext(),R.color.white))
                                .statusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark))
                                .show("https://m.youtube.com/watch?v="+mVideoId);

                        finish();

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null when initialisation failed or was a restore; then there is nothing to
        // release.
        if (mYouTubePlayer != null) mYouTubePlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused on every pause, so it does not play behind the hidden activity.
        if (mYouTubePlayer != null) mYouTubePlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback when returning to the screen; until initialisation succeeds the player
        // is null and nothing happens.
        if (mYouTubePlayer != null) mYouTubePlayer.play();
    }
}
