/*
 * Holds the values an app passes in at setup (app id, API key and FCM token) plus the host app's
 * package name, and hands each back through a plain getter.
 */
package com.sdk.wittyfeed.wittynativesdk;

import android.app.Activity;

public class WittyFeedSDKApiClient {
    private String    APP_ID = "";
    private String    API_KEY = "";
    private String    PACKAGE_NAME = "";
    private String    FCM_TOKEN = "";
    private Activity  activity;

    public WittyFeedSDKApiClient(Activity act, String app_id, String api_key, String fcm_token) {
        this.                             APP_ID = app_id;
        this.                             API_KEY = api_key;
        this.                             activity = act;
        this.                             FCM_TOKEN = fcm_token;
        // The package name is read from the activity's application context and lowercased, so act
        // must not be null here.
        this.                             PACKAGE_NAME = activity.getApplicationContext().getPackageName().toLowerCase();
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getAPI_KEY() {
        return API_KEY;
    }

    public String getPACKAGE_NAME() {
        return PACKAGE_NAME;
    }

    public String getFCM_TOKEN() {
        return FCM_TOKEN;
    }
}
