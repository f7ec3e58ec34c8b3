/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKGoogleAnalytics, which sent events to Google
 * Analytics (a Google service these machines lack).
 * Behaviour: nothing is sent; each event answers the callback with onError.
 */
package com.sdk.wittyfeed.wittynativesdk.utils;

import android.content.Context;

public class WittyFeedSDKGoogleAnalytics {

    private final WittyFeedSDKGoogleAnalyticsInterface callback;

    public WittyFeedSDKGoogleAnalytics(Context context, String app_id, String tracking_id, WittyFeedSDKGoogleAnalyticsInterface callback) {
        this.callback = callback;
    }

    public void send_event_tracking_GA_request(String category, String action, String value, String label) {
        if (callback != null)
            callback.onError(new Exception("Google Analytics is not available: " + category + " / " + label));
    }
}
