// Stand-in for Mobile Ads' NativeAdOptions: built and kept, unused (no native ad loads).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * build drops the orientation and video options set, which Mobile Ads' NativeAdOptions keeps.
 */
public final class NativeAdOptions {
    public static final int ORIENTATION_LANDSCAPE = 2;

    private NativeAdOptions() {}

    public static final class Builder {
        private int imageOrientation;
        private VideoOptions videoOptions;

        public Builder setImageOrientation(int orientation) {
            imageOrientation = orientation;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            videoOptions = options;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
