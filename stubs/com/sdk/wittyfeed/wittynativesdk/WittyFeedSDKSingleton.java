/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKSingleton (not served): the shared state the SDK's
 * screens read. The feed lists start empty, since the content service (WittyFeedSDKMain here)
 * serves nothing; analytics and the api client stay null until an app initialises the SDK.
 */
package com.sdk.wittyfeed.wittynativesdk;

import com.sdk.wittyfeed.wittynativesdk.model.BlockData;
import com.sdk.wittyfeed.wittynativesdk.model.CardData;
import com.sdk.wittyfeed.wittynativesdk.model.CategoryData;
import com.sdk.wittyfeed.wittynativesdk.utils.WittyFeedSDKGoogleAnalytics;

import java.util.ArrayList;

public class WittyFeedSDKSingleton {

    private static WittyFeedSDKSingleton instance;

    public ArrayList<BlockData> block_arr = new ArrayList<>();
    public ArrayList<CardData> all_card_arr = new ArrayList<>();
    public ArrayList<CategoryData> categoryData_arr = new ArrayList<>();
    public CardData activeDetailCard;
    public WittyFeedSDKMain witty_sdk = new WittyFeedSDKMain();
    public WittyFeedSDKApiClient wittyFeedSDKApiClient;
    public WittyFeedSDKGoogleAnalytics wittyFeedSDKGoogleAnalytics;

    private String GA_TRACKING_ID = "";

    public static synchronized WittyFeedSDKSingleton getInstance() {
        if (instance == null) instance = new WittyFeedSDKSingleton();
        return instance;
    }

    public String getGA_TRACKING_ID() {
        return GA_TRACKING_ID;
    }
}
