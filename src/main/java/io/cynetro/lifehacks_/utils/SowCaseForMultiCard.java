/*
 * Holds a single shared instance, created on the first getInstance call and returned unchanged on
 * every later call.
 */
package io.cynetro.lifehacks_.utils;

import android.app.Activity;
import android.view.View;

public class SowCaseForMultiCard {

    private static SowCaseForMultiCard mObject;

    public static SowCaseForMultiCard getInstance() {
        if (mObject == null) {
            mObject = new SowCaseForMultiCard();
        }
        return mObject;
    }

    public void showCaseMulti(Activity mActivity, String mTitle, String mDesc, View mView, View current) {
    }

}
