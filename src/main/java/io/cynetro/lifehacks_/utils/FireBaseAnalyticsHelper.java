/*
 * Lazily created singleton that logs a Firebase SELECT_CONTENT event carrying an item id, item
 * name and content type. The event is sent only when Connectivity reports a connection; otherwise
 * it is dropped. logEvent returns true in both cases.
 */
package io.cynetro.lifehacks_.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thefinestartist.Base;

public class FireBaseAnalyticsHelper {

    private static FirebaseAnalytics mFirebaseAnalytics;

    private static FireBaseAnalyticsHelper instance = null;

    public static FireBaseAnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new FireBaseAnalyticsHelper();
        }
        return instance;
    }


    public boolean logEvent(String itemId, String itemName, String contentType) {
        if (Connectivity.INSTANCE.isConnected(Base.getContext())) {

            // The analytics instance is fetched from the app context held by Base on every logged
            // call.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Base.getContext());

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
        return true;
    }
}
