/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKOverScrollListener (not served): told when a
 * WittyFeedSDKOverScrollWebView scrolls, and when it is pulled past its top (start, the pull
 * distance in px, release).
 */
package com.sdk.wittyfeed.wittynativesdk.utils.webview_overscroll;

import android.view.ViewGroup;

public interface WittyFeedSDKOverScrollListener {

    void onScroll(ViewGroup v, int x, int y);

    void onOverScrollStart(ViewGroup v);

    void onOverScroll(ViewGroup v, int x, int y);

    void onOverScrollCancel(ViewGroup v);
}
