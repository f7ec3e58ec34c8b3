// Stand-in for Mobile Ads' AdRequest: an empty request; nothing is ever sent.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code the ad stand-ins report: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
