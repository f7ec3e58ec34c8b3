/*
 * Full-screen story viewer with two modes. Normally the "detail_view" extra holds HTML that is
 * rendered directly. When opened from a notification, a JSON "card_data" extra supplies a story
 * URL to load and the details for an analytics event. In that case the shared analytics object is
 * created if it does not exist yet. The page shows a progress bar while it loads, keeps link
 * clicks inside the view, and closes when the user pulls it down far enough.
 */
package com.sdk.wittyfeed.wittynativesdk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sdk.wittyfeed.wittynativesdk.utils.WittyFeedSDKGoogleAnalytics;
import com.sdk.wittyfeed.wittynativesdk.utils.WittyFeedSDKGoogleAnalyticsInterface;
import com.sdk.wittyfeed.wittynativesdk.utils.webview_overscroll.WittyFeedSDKOverScrollListener;
import com.sdk.wittyfeed.wittynativesdk.utils.webview_overscroll.WittyFeedSDKOverScrollWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WittyFeedSDKContentViewActivity extends Activity{
    Activity activity;
    String detail_data;
    ProgressBar determinateBar;
    FrameLayout fv_webview;

    /**
     * Last vertical overscroll distance reported by the listener; it is read when the gesture
     * ends.
     */
    int OverScrollY = 0;
    WittyFeedSDKOverScrollWebView web_view;
    /**
     * Decides below whether detail_data is loaded as a URL or as inline HTML.
     */
    boolean is_loaded_by_notification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wittyfeed_webview);
        activity = this;

        fv_webview = (FrameLayout) findViewById(R.id.fv_webview);
        web_view = (WittyFeedSDKOverScrollWebView) findViewById(R.id.wv_data);
        determinateBar = (ProgressBar) findViewById(R.id.determinateBar);
        detail_data = getIntent().getStringExtra("detail_view");

        // check whether activity created by tapping on a notification or not
        // if created by a tap, get json data from extras and load wv with story url
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Log.d("SDK_CUSTOM", "detail act bundle_data: " + bundle.toString());
            // getBoolean returns false when the key is missing, so intents without this flag stay
            // in HTML mode.
            Boolean is_notification = bundle.getBoolean("is_from_notification");
            if (is_notification) {
                String JSON_STRING = bundle.getString("card_data");
                JSONObject data_jsonObj = new JSONObject();
                try {
                    data_jsonObj = new JSONObject(JSON_STRING);
                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(this, "service not available right now, please try again later", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // now get story detail
                is_loaded_by_notification = true;
                Log.d("FCM_CUSTOM", "notification received");
                // optString gives an empty string rather than throwing when story_url is missing.
                detail_data = data_jsonObj.optString("story_url");

                // GA
                try{
                    String eventCat = "WF NOTIFICATION";
                    String eventAction = ""+data_jsonObj.getString("app_id");
                    String eventVal = "1";
                    String eventLabel = data_jsonObj.getString("story_id")+" : "+data_jsonObj.getString("story_title");
                    // When the app is opened from a notification, the SDK may not have set up
                    // analytics yet, so one is built here from the payload's app_id.
                    if(WittyFeedSDKSingleton.getInstance().wittyFeedSDKGoogleAnalytics == null){
                        WittyFeedSDKGoogleAnalyticsInterface customGACallback = new WittyFeedSDKGoogleAnalyticsInterface() {
                            @Override
                            public void onSuccess(String response) {
                                Log.d("SDK_GA", "GA sent successfully");
                            }

                            @Override
                            public void onError(Exception error) {
                                Log.d("SDK_GA", "error: "+error.getMessage());
                            }
                        };
                        WittyFeedSDKSingleton.getInstance().wittyFeedSDKGoogleAnalytics = new WittyFeedSDKGoogleAnalytics(activity, data_jsonObj.getString("app_id"), WittyFeedSDKSingleton.getInstance().getGA_TRACKING_ID(), customGACallback);
                    }

                    WittyFeedSDKSingleton.getInstance().wittyFeedSDKGoogleAnalytics.send_event_tracking_GA_request(eventCat, eventAction, eventVal, eventLabel);
                    Log.d("SDK_GA", "For "+eventCat);
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }
        }

        // Uses a hardware layer on KitKat and later and a software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.d("WF_web_prog", ""+progress);
                determinateBar.setProgress(progress);
                // Hides the bar once loading reaches 100.
                if (progress >= 100) {
                    determinateBar.setVisibility(View.GONE);
                }
            }
        });
        web_view.getSettings().setJavaScriptEnabled(true);

        try {
            // Notification mode loads the story URL; otherwise detail_data is rendered as an HTML
            // string with no base URL.
            if(is_loaded_by_notification){
                web_view.loadUrl(detail_data);
            }else{
                web_view.loadDataWithBaseURL(null, detail_data, "text/html", "UTF-8", null);
            }
        }catch (Exception e){e.printStackTrace();}
        web_view.getSettings().setSupportMultipleWindows(true);
        web_view.setWebViewClient(new WebViewClient() {
            // Loads every link in this same view and returns true, so navigation never leaves the
            // activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        web_view.getOverScroll().setOnWittyFeedSDKOverScrollListener(new WittyFeedSDKOverScrollListener() {
            @Override
            public void onScroll(ViewGroup v, int x, int y) {

            }

            @Override
            public void onOverScrollStart(ViewGroup v) {
                Log.e("WebView", "onOverScrollStart");
            }

            @Override
            public void onOverScroll(ViewGroup v, int x, int y) {
                OverScrollY = y;
            }

            @Override
            public void onOverScrollCancel(ViewGroup v) {
                // A pull of at least 100 closes the screen with a downward fade; for example,
                // releasing at 120 closes it and releasing at 60 only logs.
                if(OverScrollY >= 100){
                    finish();
                    overridePendingTransition(0, R.anim.top_to_bottom_fade);
                }else {
                    Log.e("WebView", "over scroll cancel");
                }
            }
        });
    }

    /**
     * Closes with a slide-out animation instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.out_from_bottom);
    }
}
