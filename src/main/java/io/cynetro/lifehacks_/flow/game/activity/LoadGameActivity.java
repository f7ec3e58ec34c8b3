package io.cynetro.lifehacks_.flow.game.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.Prefs;

/**
 * Plays the game whose URL the games list saved in Prefs under "url", in a WebView.
 */
public class LoadGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_game);
        WebView gameWebView = findViewById(R.id.gameWebView);
        gameWebView.getSettings().setJavaScriptEnabled(true);
        gameWebView.getSettings().setDomStorageEnabled(true);
        // The game's own links stay inside this screen.
        gameWebView.setWebViewClient(new WebViewClient());
        gameWebView.loadUrl(Prefs.INSTANCE.getString("url", ""));
    }

}
