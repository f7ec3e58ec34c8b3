// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: holds the deep link found by the
// FirebaseDynamicLinks stand-in.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
