/*
 * Stand-in for the WittyFeed SDK's main class and its content service (the remote feed the SDK
 * fetches from), which is not served and not rebuilt here.
 * Behaviour: it serves nothing and calls no host. A load-more answers through the caller's
 * WittyFeedSDKMainInterface with onError (no content service); a refresh answers with an empty
 * feed (the singleton's lists cleared) and onOperationDidFinish. Answers come later on the main
 * looper, as a network answer would.
 */
package com.sdk.wittyfeed.wittynativesdk;

import android.os.Handler;
import android.os.Looper;

import com.sdk.wittyfeed.wittynativesdk.Interfaces.WittyFeedSDKMainInterface;

public class WittyFeedSDKMain {

    public WittyFeedSDKApiClient wittyFeedSDKApiClient;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void fetch_more_data(WittyFeedSDKMainInterface callback, int loadMore_offset) {
        fetch_more_data(callback, loadMore_offset, "native", "");
    }

    public void fetch_more_data(final WittyFeedSDKMainInterface callback, int loadMore_offset, String sdk_type, String category_name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception("WittyFeed content service is not available"));
            }
        });
    }

    public void refreshFeedData(boolean is_background, final WittyFeedSDKMainInterface callback, String sdk_type, String category_name, String extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WittyFeedSDKSingleton singleton = WittyFeedSDKSingleton.getInstance();
                singleton.block_arr.clear();
                singleton.all_card_arr.clear();
                singleton.categoryData_arr.clear();
                callback.onOperationDidFinish();
            }
        });
    }
}
