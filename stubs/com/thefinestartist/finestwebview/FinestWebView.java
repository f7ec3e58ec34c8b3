/*
 * Stand-in for the FinestWebView library (in-app browser screen).
 * Behaviour: FinestWebView.Builder collects the toolbar/title/url/icon/status-bar colours and
 * show(url) starts FinestWebViewActivity, which opens the URL in a WebView under a small
 * coloured toolbar. FLAG_ACTIVITY_NEW_TASK is added when the builder's Context is not an
 * Activity. FinestWebViewActivity must be declared in the manifest.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class FinestWebView {

    private FinestWebView() {
    }

    public static class Builder {

        private final Context context;
        private Integer iconDefaultColor;
        private Integer urlColor;
        private Integer toolbarColor;
        private Integer titleColor;
        private Integer statusBarColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder iconDefaultColor(int color) {
            iconDefaultColor = color;
            return this;
        }

        public Builder urlColor(int color) {
            urlColor = color;
            return this;
        }

        public Builder toolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            putColor(intent, FinestWebViewActivity.EXTRA_ICON_COLOR, iconDefaultColor);
            putColor(intent, FinestWebViewActivity.EXTRA_URL_COLOR, urlColor);
            putColor(intent, FinestWebViewActivity.EXTRA_TOOLBAR_COLOR, toolbarColor);
            putColor(intent, FinestWebViewActivity.EXTRA_TITLE_COLOR, titleColor);
            putColor(intent, FinestWebViewActivity.EXTRA_STATUS_BAR_COLOR, statusBarColor);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        private static void putColor(Intent intent, String key, Integer color) {
            if (color != null) {
                intent.putExtra(key, color.intValue());
            }
        }
    }
}
