package io.cynetro.lifehacks_.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import io.cynetro.lifehacks_.utils.Constants;

/**
 * Opened by swiping up on a hack card: shows the page that Remote Config's "my_url" names
 * (Constants.VALUE) inside the app.
 */
public class LinkOpenerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        if (!Constants.VALUE.isEmpty()) webView.loadUrl(Constants.VALUE);
        return webView;
    }
}
