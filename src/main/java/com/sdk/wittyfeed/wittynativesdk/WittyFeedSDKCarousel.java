/*
 * Builds a horizontal scrolling strip of story cards from the singleton's card list and adds it to
 * a given parent view. Scrolling near the end requests the next page from the SDK. A successful
 * load refreshes the adapter, and a failed load rolls the page number back.
 */
package com.sdk.wittyfeed.wittynativesdk;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.wittyfeed.wittynativesdk.Interfaces.WittyFeedSDKMainInterface;
import com.sdk.wittyfeed.wittynativesdk.adapter.CarouselFeedAdapter;

public class WittyFeedSDKCarousel {
    /**
     * Static, so one carousel's running load blocks loads in every other carousel, while each
     * instance keeps its own offset.
     */
    private static boolean is_fetching_data = false;        // flag to check whether carousel is fetching data or not
    private int loadMore_offset = 0;                        // loadMore offset to fetch data (block) from server

    public void initialize_carousel(final Activity activity, ViewGroup parentView){
        // The layout is inflated without a parent and is attached to parentView only at the end,
        // once it is fully set up.
        View carousel_v = activity.getLayoutInflater().inflate(R.layout.carousel_layout, null, false);
        RecyclerView carouselRecyclerView = (RecyclerView) carousel_v.findViewById(R.id.carousel_rv);
        // The adapter gets the singleton's all_card_arr list itself, and the success callback only
        // calls notifyDataSetChanged, so new cards appear only through that shared list.
        final CarouselFeedAdapter carouselFeedAdapter = new CarouselFeedAdapter(activity, WittyFeedSDKSingleton.getInstance().all_card_arr);
        carouselRecyclerView.setAdapter(carouselFeedAdapter);
        final LinearLayoutManager carouselLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        carouselRecyclerView.setLayoutManager(carouselLinearLayoutManager);

        final WittyFeedSDKMainInterface fetch_more_main_callback = new WittyFeedSDKMainInterface() {
            @Override
            public void onOperationDidFinish() {    // callback for successfully fetching more data from SERVER
                carouselFeedAdapter.notifyDataSetChanged();
                is_fetching_data = false;
            }

            @Override
            public void onError(Exception e) {      // callback for in case some error while fetched more data from SERVER
                // Rolls back the page number so the same page is asked for on the next scroll.
                loadMore_offset--;
                is_fetching_data = false;
            }
        };
        carouselRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = carouselLinearLayoutManager.getChildCount();
                int totalItemCount = carouselLinearLayoutManager.getItemCount();
                int firstVisibleItemPosition = carouselLinearLayoutManager.findFirstVisibleItemPosition();

                // Triggers when the last visible position is within two of the end. For example,
                // with the first visible item at 8, 3 items visible and 12 in total, 8 + 3 = 11 >
                // 10, so a load starts. The flag stops further loads until a callback clears it.
                if (
                        !is_fetching_data &&
                        (firstVisibleItemPosition + visibleItemCount > totalItemCount - 2)
                ) {
                    // CALL to fetch more data
                    WittyFeedSDKSingleton.getInstance().witty_sdk.fetch_more_data(fetch_more_main_callback, ++loadMore_offset);
                    is_fetching_data = true;
                    Log.d("WF_SDK", "fetching more now!");
                }
            }
        });

        parentView.addView(carousel_v);
    }
}
