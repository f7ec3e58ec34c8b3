/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKMainInterface (the SDK's own code is not served).
 * Behaviour: the content service calls onOperationDidFinish() when a fetch or refresh is done and
 * onError(e) when it fails.
 */
package com.sdk.wittyfeed.wittynativesdk.Interfaces;

public interface WittyFeedSDKMainInterface {

    void onOperationDidFinish();

    void onError(Exception e);
}
