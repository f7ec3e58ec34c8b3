/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKGoogleAnalyticsInterface (not served): the answer
 * to one analytics event.
 */
package com.sdk.wittyfeed.wittynativesdk.utils;

public interface WittyFeedSDKGoogleAnalyticsInterface {

    void onSuccess(String response);

    void onError(Exception error);
}
