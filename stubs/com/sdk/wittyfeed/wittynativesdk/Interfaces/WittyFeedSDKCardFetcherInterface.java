/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKCardFetcherInterface (not served).
 * Behaviour: WittyFeedSDKCardFetcher hands each built card view to onCardReceived and reports
 * the start, end and failure of a load-more through the other three methods.
 */
package com.sdk.wittyfeed.wittynativesdk.Interfaces;

import android.view.View;

public interface WittyFeedSDKCardFetcherInterface {

    void onCardReceived(String customTag, View cardView);

    void onWillStartFetchingMoreData();

    void onMoreDataFetched();

    void onError(Exception e);
}
