/*
 * Hands out one rendered story card per request, either from the whole feed or from one named
 * category, and reports it through a callback along with a caller-chosen tag. Cards come from
 * lists held by WittyFeedSDKSingleton. Story ids already handed out are tracked per fetcher, so a
 * story is not repeated until the history is cleared. When every card has been used, the fetcher
 * asks the SDK for the next page and then retries the same request. Each card's click opens the
 * story view and sends an analytics event.
 */
package com.sdk.wittyfeed.wittynativesdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.sdk.wittyfeed.wittynativesdk.Interfaces.WittyFeedSDKCardFetcherInterface;
import com.sdk.wittyfeed.wittynativesdk.Interfaces.WittyFeedSDKMainInterface;
import com.sdk.wittyfeed.wittynativesdk.model.CardData;
import com.sdk.wittyfeed.wittynativesdk.model.CardFactory;
import com.sdk.wittyfeed.wittynativesdk.model.CategoryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Both used-card maps and the paging offset live on the instance, so separate fetchers keep
 * separate histories and page independently.
 */
public class WittyFeedSDKCardFetcher {

    private Activity    activity;
    private static final String TAG = "WF_SDK";
    private WittyFeedSDKCardFetcherInterface    wittyFeedSDKCardFetcherInterface;
    /**
     * Guards against overlapping page requests; it is set before fetch_more_data is called and
     * cleared in both callbacks.
     */
    private boolean is_fetching_data = false;
    /**
     * Keys are story ids, so two entries with the same story id count as one card. The block-wise
     * map and the category map are kept apart, so a story given out one way can still be given out
     * the other way.
     */
    private Map<String, Boolean> cards_already_used_map = new HashMap<>();
    private Map<String, Boolean> category_wise_cards_already_used_map = new HashMap<>();
    /**
     * Page number of the last page requested; it is incremented before each request and
     * decremented on failure, so a failed page is asked for again next time.
     */
    private int loadMore_offset = 0;


    /**
     * With this constructor the callback stays null until setWittyFeedSDKCardFetcherInterface is
     * called, and every fetch or load path calls it.
     */
    public WittyFeedSDKCardFetcher(Activity act) {
        activity = act;
    }

    public WittyFeedSDKCardFetcher(Activity act, WittyFeedSDKCardFetcherInterface callback) {
        activity = act;
        wittyFeedSDKCardFetcherInterface = callback;
    }

    /**
     * Does nothing while the singleton has no blocks. Otherwise it takes the next unused card, or
     * starts a page load when all are used, and it delivers the card's view synchronously through
     * onCardReceived.
     */
    public void fetch_a_card(final String customTag, final float text_size_ratio){
        if(
            WittyFeedSDKSingleton.getInstance().block_arr.size() > 0
        ) {
            String[] splitted_pos = get_block_wise_next_available_card_index();
            if(
                splitted_pos[0] == null && splitted_pos[1] == null
            ){
                Log.d(TAG, "fetch_a_card: err code: 101");
            }else if(splitted_pos[0].equalsIgnoreCase("limit reached")){
                load_more_data(customTag, text_size_ratio);
            }else {
//                 success case
                final CardData cardData = (CardData) WittyFeedSDKSingleton.getInstance().block_arr
                        .get(Integer.parseInt(splitted_pos[0])).getCardData_arr()
                        .get(Integer.parseInt(splitted_pos[1]));
                // Slot 0 is the block index and slot 1 is the card index within that block, both
                // stored as strings and parsed back here.
                CardFactory cardFactory = new CardFactory(activity, cardData, text_size_ratio);

                // override onClick of CardView
                View.OnClickListener customCardOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the story with parallax off and its web view visible.
                        WittyFeedSDKContentViewFactory webViewFactory = new WittyFeedSDKContentViewFactory(activity, cardData);
                        webViewFactory.setParallaxWebViewEnabled(false);
                        webViewFactory.setStoryWebViewVisible(true);

                        // google analytics - event tracking
                        try{
                            String eventCat = "WF Story";
                            String eventAction = ""+WittyFeedSDKSingleton.getInstance().witty_sdk.wittyFeedSDKApiClient.getAPP_ID();
                            String eventVal = "1";
                            String eventLabel = cardData.getStory_id().trim()+" : "+cardData.getStory_title().trim();
                            WittyFeedSDKSingleton.getInstance().wittyFeedSDKGoogleAnalytics.send_event_tracking_GA_request(eventCat, eventAction, eventVal, eventLabel);
                            Log.d("SDK_GA", "For "+eventCat);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                };
                cardFactory.overrideCardOnClickListener(customCardOnClickListener);
                cardFactory.setPressAnimEnabled(false);
                wittyFeedSDKCardFetcherInterface.onCardReceived(customTag, cardFactory.get_inflated_card_view());
            }
        }
    }

    /**
     * Same flow as the feed-wide version, but limited to the category whose name matches
     * custom_category_name, ignoring case.
     */
    public void fetch_a_card(final String customTag, final float text_size_ratio, String custom_category_name){

        if(
                WittyFeedSDKSingleton.getInstance().block_arr.size() > 0
        ) {
            // For this helper, slot 0 is the category index, slot 1 is the block index and slot 2
            // is the card index.
            String[] splitted_pos = get_category_wise_next_available_card_index(custom_category_name);
            if(
                    splitted_pos[0] == null && splitted_pos[1] == null && splitted_pos[2] == null
            ){
                Log.d(TAG, "fetch_a_card: err code: 101");
            }else if(splitted_pos[0].equalsIgnoreCase("limit reached")){
                load_more_data(customTag, text_size_ratio, custom_category_name);
            }else {
//                 success case
                final CardData cardData = (CardData) WittyFeedSDKSingleton.getInstance().block_arr
                        .get(Integer.parseInt(splitted_pos[1])).getCardData_arr()
                        .get(Integer.parseInt(splitted_pos[2]));
                CardFactory cardFactory = new CardFactory(activity, cardData, text_size_ratio);

                // override onClick of CardView
                View.OnClickListener customCardOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WittyFeedSDKContentViewFactory webViewFactory = new WittyFeedSDKContentViewFactory(activity, cardData);
                        webViewFactory.setParallaxWebViewEnabled(false);
                        webViewFactory.setStoryWebViewVisible(true);

                        // google analytics - event tracking
                        try{
                            String eventCat = "WF Story";
                            String eventAction = ""+WittyFeedSDKSingleton.getInstance().witty_sdk.wittyFeedSDKApiClient.getAPP_ID();
                            String eventVal = "1";
                            String eventLabel = cardData.getStory_id().trim()+" : "+cardData.getStory_title().trim();
                            WittyFeedSDKSingleton.getInstance().wittyFeedSDKGoogleAnalytics.send_event_tracking_GA_request(eventCat, eventAction, eventVal, eventLabel);
                            Log.d("SDK_GA", "For "+eventCat);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                };
                cardFactory.overrideCardOnClickListener(customCardOnClickListener);
                cardFactory.setPressAnimEnabled(false);
                wittyFeedSDKCardFetcherInterface.onCardReceived(customTag, cardFactory.get_inflated_card_view());
            }
        }
    }

    /**
     * Loads the next page only if no load is already running, so repeated requests during a load
     * are dropped without calling back.
     */
    private void load_more_data(final String customTag, final float text_size_ratio){
        if(!is_fetching_data){
            wittyFeedSDKCardFetcherInterface.onWillStartFetchingMoreData();
            Log.d(TAG, "Fetching More Data");
            WittyFeedSDKMainInterface fetch_more_main_interface = new WittyFeedSDKMainInterface() {
                @Override
                public void onOperationDidFinish() {
                    wittyFeedSDKCardFetcherInterface.onMoreDataFetched();
                    // The flag is cleared before retrying, so that if the new page still has no
                    // unused card, the retry can start the following page load.
                    is_fetching_data = false;
                    fetch_a_card(customTag, text_size_ratio);
                }

                @Override
                public void onError(Exception e) {
                    // Rolls back the pre-increment so that the next attempt asks for the same
                    // page.
                    loadMore_offset--;
                    is_fetching_data = false;
                    wittyFeedSDKCardFetcherInterface.onError(e);
                }
            };
            is_fetching_data = true;
            WittyFeedSDKSingleton.getInstance().witty_sdk.fetch_more_data(fetch_more_main_interface, ++loadMore_offset);
        }
    }

    /**
     * Category variant: the request carries "native" and the category name, and a successful load
     * retries the category fetch.
     */
    private void load_more_data(final String customTag, final float text_size_ratio, final String custom_category_name){
        if(!is_fetching_data){
            wittyFeedSDKCardFetcherInterface.onWillStartFetchingMoreData();
            Log.d(TAG, "Fetching More Data");

            WittyFeedSDKMainInterface fetch_more_main_interface = new WittyFeedSDKMainInterface() {
                @Override
                public void onOperationDidFinish() {
                    wittyFeedSDKCardFetcherInterface.onMoreDataFetched();
                    is_fetching_data = false;
                    fetch_a_card(customTag, text_size_ratio, custom_category_name);
                }

                @Override
                public void onError(Exception e) {
                    loadMore_offset--;
                    is_fetching_data = false;
                    wittyFeedSDKCardFetcherInterface.onError(e);
                }
            };
            is_fetching_data = true;
            WittyFeedSDKSingleton.getInstance().witty_sdk.fetch_more_data(fetch_more_main_interface, ++loadMore_offset, "native", custom_category_name);
        }
    }

    /**
     * Walks all_card_arr in order and returns the block and card position of the first card whose
     * story id is not yet in the used map, marking it used. For example, if the first two story
     * ids are used, the third card's positions are returned.
     */
    private String[] get_block_wise_next_available_card_index(){
        String[] result = new String[2];

        int i = 0;
        while (i < WittyFeedSDKSingleton.getInstance().all_card_arr.size()) {
            CardData cardData = WittyFeedSDKSingleton.getInstance().all_card_arr.get(i);
            if(!cards_already_used_map.containsKey(cardData.getStory_id())){
                result[0] = "" + cardData.getBlock_pos();
                result[1] = "" + cardData.getCard_pos();
                cards_already_used_map.put(cardData.getStory_id(), true);
                return result;
            }
            i++;
        }
        // Once the loop has scanned every card, i equals the list size, so the check below holds
        // and the result is "limit reached"; an empty list also ends up here.
        if(result[0] == null || result[1] == null){
            if(i+1 >= WittyFeedSDKSingleton.getInstance().all_card_arr.size()){
                result[0] = "limit reached";
            }else {
                result[0] = "" + WittyFeedSDKSingleton.getInstance().all_card_arr.get(0).getBlock_pos();
                result[1] = "" + WittyFeedSDKSingleton.getInstance().all_card_arr.get(0).getCard_pos();

                cards_already_used_map.put(WittyFeedSDKSingleton.getInstance().all_card_arr.get(0).getStory_id(), true);
            }
        }
        System.out.println("pos: "+result.toString());
        return result;
    }

    /**
     * Finds the first category whose name matches catName ignoring case, then returns the first
     * card in it whose story id is not in the category map, marking it used. Only the first
     * matching category is searched, because of the break.
     */
    private String[] get_category_wise_next_available_card_index(String catName){
        String[] result = new String[3];
        String temp_catPos = "";
        ArrayList<CategoryData> categoryDataArrayList = WittyFeedSDKSingleton.getInstance().categoryData_arr;

        // j is kept outside the loop so the check after the loop can see how far the scan got.
        int j = 0;
        for(int i = 0; i < categoryDataArrayList.size(); i++) {
            if(catName.equalsIgnoreCase(categoryDataArrayList.get(i).getCat_name())){
                temp_catPos = ""+i;
                while(j < categoryDataArrayList.get(Integer.parseInt(temp_catPos)).getCat_cardData_arr().size()){
                    CardData temp_cardData = (CardData) categoryDataArrayList.get(i).getCat_cardData_arr().get(j);

                    String temp_cardPos = "" + temp_cardData.getCard_pos();
                    String temp_blockPos = "" + temp_cardData.getBlock_pos();
                    if(!category_wise_cards_already_used_map.containsKey(temp_cardData.getStory_id())){
                        category_wise_cards_already_used_map.put(temp_cardData.getStory_id(), true);

                        result[0] = temp_catPos;
                        result[1] = temp_blockPos;
                        result[2] = temp_cardPos;
                        return result;
                    }
                    j++;
                }
                break;
            }
        }
        // When the category was found but all its cards were used, j equals the card count and the
        // result becomes "limit reached". When no category matched, temp_catPos is still empty,
        // parsing it throws inside the try, and code 103 is logged; the result stays all null, so
        // the caller logs code 101.
        if(result[0] == null || result[1] == null){
            if(!(temp_catPos.equalsIgnoreCase(""))){
                if(j+1 >= categoryDataArrayList.get(Integer.parseInt(temp_catPos)).getCat_cardData_arr().size()){
                    result[0] = "limit reached";
                }
            }else {
                try{
                    if(categoryDataArrayList.get(Integer.parseInt(temp_catPos)).getCat_cardData_arr().size() > 0){
                        result[0] = ""+temp_catPos;
                        result[1] = ""+((CardData) categoryDataArrayList.get(Integer.parseInt(temp_catPos)).getCat_cardData_arr().get(0)).getBlock_pos();
                        result[2] = ""+((CardData) categoryDataArrayList.get(Integer.parseInt(temp_catPos)).getCat_cardData_arr().get(0)).getCard_pos();
                        category_wise_cards_already_used_map.put(((CardData) categoryDataArrayList.get(Integer.parseInt(temp_catPos)).getCat_cardData_arr().get(0)).getStory_id(), true);
                    }else {
                        Log.d(TAG, "fetch_a_card: err code: 102");
                    }
                }catch (Exception e){
                    Log.d(TAG, "fetch_a_card: err code: 103", e);
                }
            }
        }
        return result;
    }

    /**
     * Lets every story be handed out again. It leaves loadMore_offset as it is, so the next page
     * load continues after the last page fetched.
     */
    public void clearCardFetchedHistory(){
        cards_already_used_map.clear();
        category_wise_cards_already_used_map.clear();
    }

    public void setWittyFeedSDKCardFetcherInterface(WittyFeedSDKCardFetcherInterface wittyFeedSDKCardFetcherInterface) {
        this.wittyFeedSDKCardFetcherInterface = wittyFeedSDKCardFetcherInterface;
    }
}
