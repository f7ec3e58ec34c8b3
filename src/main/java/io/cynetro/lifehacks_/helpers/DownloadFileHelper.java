/*
 * Offers downloadFile(Activity), whose empty body makes any call do nothing.
 */
package io.cynetro.lifehacks_.helpers;

import android.app.Activity;

public class DownloadFileHelper {

    public void downloadFile(Activity activity){
    }


}
