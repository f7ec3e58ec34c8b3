/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKOverScrollWebView (not served).
 * Behaviour: a WebView that reports scrolling to the listener set through
 * getOverScroll().setOnWittyFeedSDKOverScrollListener(...), and a pull down while it is at its
 * top as an over-scroll: onOverScrollStart, then onOverScroll with the pulled distance in px
 * (positive downwards), then onOverScrollCancel when the finger lifts.
 */
package com.sdk.wittyfeed.wittynativesdk.utils.webview_overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WittyFeedSDKOverScrollWebView extends WebView {

    public static class OverScroll {
        WittyFeedSDKOverScrollListener listener;

        public void setOnWittyFeedSDKOverScrollListener(WittyFeedSDKOverScrollListener listener) {
            this.listener = listener;
        }
    }

    private final OverScroll overScroll = new OverScroll();
    private float downX, downY;
    private boolean overScrolling;

    public WittyFeedSDKOverScrollWebView(Context context) {
        super(context);
    }

    public WittyFeedSDKOverScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScroll getOverScroll() {
        return overScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (overScroll.listener != null) overScroll.listener.onScroll(this, l, t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WittyFeedSDKOverScrollListener listener = overScroll.listener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                overScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - downY);
                if (listener != null && getScrollY() == 0 && dy > 0) {
                    if (!overScrolling) listener.onOverScrollStart(this);
                    overScrolling = true;
                    listener.onOverScroll(this, (int) (event.getX() - downX), dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScrolling && listener != null) listener.onOverScrollCancel(this);
                overScrolling = false;
                break;
        }
        return super.onTouchEvent(event);
    }
}
