/*
 * Sends select-content analytics events through Firebase, skipping them while the device is
 * offline.
 */
package io.cynetro.lifehacks_.helpers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.utils.Connectivity;

public class FireBaseAnalyticsHelper {

    private static FireBaseAnalyticsHelper instance = null;
    /**
     * Fetched again on each connected logEvent call; it stays null until the first such call.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Creates the shared instance lazily on first use.
     */
    public static FireBaseAnalyticsHelper getInstance(){
        if (instance==null){
            instance = new FireBaseAnalyticsHelper();
        }
        return instance;
    }

    /**
     * Logs a SELECT_CONTENT event with the item id, item name and content type as parameters, but
     * only when connected. It returns true whether or not an event was sent.
     */
    public boolean logEvent(String item_id, String item_name,String content_type  ){

        if (Connectivity.isConnected(Base.getContext())){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Base.getContext());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        }
        return true;
    }

}
