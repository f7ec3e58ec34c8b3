/*
 * Shows the feed blocks held by WittyFeedSDKSingleton in a vertical list, loads another page when
 * the user scrolls near the end, and reloads the feed on a pull-to-refresh. onAttach keeps the
 * host activity, onCreateView inflates the layout, and onActivityCreated binds the views, wires
 * the adapter and listeners, and then sends one analytics event. The adapter is handed the
 * singleton's block_arr, and the fetch and refresh callbacks only call notifyDataSetChanged on it;
 * they pass it no new data. The flag is_fetching_data and the counter loadmore_offset together
 * make sure only one load-more request runs at a time and that a failed page is asked for again.
 */
package com.sdk.wittyfeed.wittynativesdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.wittyfeed.wittynativesdk.Interfaces.WittyFeedSDKMainInterface;
import com.sdk.wittyfeed.wittynativesdk.R;
import com.sdk.wittyfeed.wittynativesdk.WittyFeedSDKSingleton;
import com.sdk.wittyfeed.wittynativesdk.adapter.WaterfallFeedAdapter;
import com.sdk.wittyfeed.wittynativesdk.utils.WittyFeedSDKGoogleAnalyticsInterface;

public class WittyFeedSDKWaterfallFragment extends Fragment {

    private static final String TAG = "WF_SDK";

    RecyclerView main_feed_rv;
    ProgressBar pb;
    private Activity activity;
    LinearLayoutManager linearLayoutManager;
    WaterfallFeedAdapter waterfallFeedAdapter;
    SwipeRefreshLayout main_feed_srl;
    /**
     * True from the moment a load-more request starts until either fetch_more_main_callback method
     * runs; it stops the scroll listener from sending a second request meanwhile.
     */
    boolean is_fetching_data = false;
    RelativeLayout app_bar_rl;
    TextView app_bar_tv;
    /**
     * Page counter passed to fetch_more_data; it is pre-incremented before each request, so the
     * first load-more asks for 1, and it is decremented again on error.
     */
    private int loadmore_offset = 0;
    WittyFeedSDKMainInterface fetch_more_main_callback, refresh_main_callback;

    public WittyFeedSDKWaterfallFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_wittyfeed_waterfall, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the view inflated in onCreateView, and it must be bound first because
        // initLocalVars dereferences main_feed_rv, pb and main_feed_srl.
        initLayoutVars(getView());
        initLocalVars();
        send_GA_for_waterfall_sdk();

    }


    private void send_GA_for_waterfall_sdk() {
        new WittyFeedSDKGoogleAnalyticsInterface() {
            @Override
            public void onSuccess(String result) {
                Log.d("SDK_GA", "Waterfall GA sent successfully");
            }

            @Override
            public void onError(Exception error) {
                Log.d("SDK_GA", "error: " + error.getMessage());
            }
        };
        // Any exception from the analytics call is caught and printed, so a tracking failure
        // cannot stop the fragment from starting.
        try {
            String eventCat = "WF SDK";
            // Appending "" turns the app id into the String the event call expects.
            String eventAction = WittyFeedSDKSingleton.getInstance().wittyFeedSDKApiClient.getAPP_ID() + "";
            String eventVal = "1";
            String eventLabel = "WF Waterfall SDK initialized";
            WittyFeedSDKSingleton.getInstance().wittyFeedSDKGoogleAnalytics.send_event_tracking_GA_request(eventCat, eventAction, eventVal, eventLabel);
            Log.d("SDK_GA", "For " + eventCat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayoutVars(View rootView) {
        main_feed_rv = (RecyclerView) rootView.findViewById(R.id.main_feed_rv);

        pb = (ProgressBar) rootView.findViewById(R.id.pb);
        main_feed_srl = (SwipeRefreshLayout) rootView.findViewById(R.id.main_feed_srl);
        app_bar_rl = (RelativeLayout) rootView.findViewById(R.id.app_bar_rl);
        app_bar_tv = (TextView) rootView.findViewById(R.id.app_bar_tv);

    }

    private void initLocalVars() {
        linearLayoutManager = new LinearLayoutManager(activity);
        main_feed_rv.setLayoutManager(linearLayoutManager);
        // Uses the activity stored in onAttach, which has already run by the time
        // onActivityCreated is called.
        waterfallFeedAdapter = new WaterfallFeedAdapter(activity, WittyFeedSDKSingleton.getInstance().block_arr);
        main_feed_rv.setAdapter(waterfallFeedAdapter);
        // The progress bar is shown only while a load-more request is pending.
        pb.setVisibility(View.GONE);

        fetch_more_main_callback = new WittyFeedSDKMainInterface() {
            @Override
            public void onOperationDidFinish() {
                waterfallFeedAdapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);
                is_fetching_data = false;
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "onError: fetchmore error",e);
                pb.setVisibility(View.GONE);
                // Undoes the pre-increment so the next scroll asks for the same page; with offset
                // 2, a request for 3 that fails leaves 2, and the next trigger requests 3 again.
                loadmore_offset--;
                is_fetching_data = false;
            }
        };

        main_feed_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();


                // onScrolled fires many times during a single drag, so without this check each
                // call near the end would send another request.
                if (!is_fetching_data) {
                    // Fires once the last two items come into view; with 20 items, 5 visible and
                    // the first visible at 14, 14 + 5 = 19 > 18, so a fetch starts.
                    if ((firstVisibleItemPosition + visibleItemCount) > totalItemCount-2) {
                        WittyFeedSDKSingleton.getInstance().witty_sdk.fetch_more_data(fetch_more_main_callback, ++loadmore_offset);
                        pb.setVisibility(View.VISIBLE);
                        is_fetching_data = true;
                        Log.d(TAG, "fetching more now!");
                    }
                }
            }
        });

        refresh_main_callback = new WittyFeedSDKMainInterface() {
            @Override
            public void onOperationDidFinish() {
                waterfallFeedAdapter.notifyDataSetChanged();
                main_feed_srl.setRefreshing(false);
                Log.d(TAG, "Feed Data refreshed from Waterfall");
            }

            @Override
            public void onError(Exception e) {
                main_feed_srl.setRefreshing(false);
                Log.d(TAG, "onError: refresh error", e);
            }
        };
        main_feed_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays up until one of the two refresh_main_callback methods clears
                // it.
                main_feed_srl.setRefreshing(true);
                // The refresh changes neither is_fetching_data nor loadmore_offset, so paging
                // continues from the counter's current value after a refresh.
                WittyFeedSDKSingleton.getInstance().witty_sdk.refreshFeedData(false, refresh_main_callback, "waterfall", "", "");
            }
        });
    }
}
