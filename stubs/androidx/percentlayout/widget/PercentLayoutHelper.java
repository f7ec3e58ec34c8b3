/*
 * Stand-in for androidx.percentlayout's PercentLayoutHelper (androidx.percentlayout:percentlayout
 * is not served). Only the part the bundled WittyFeed SDK uses: the per-child PercentLayoutInfo,
 * whose width/height percents (fractions of the parent, -1 = unset) PercentRelativeLayout applies
 * when it measures.
 */
package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * Holds only width and height percents. The library's PercentLayoutInfo also has margin
     * percents and an aspect ratio.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        final ViewGroup.MarginLayoutParams mPreservedParams = new ViewGroup.MarginLayoutParams(0, 0);
        boolean mApplied;
    }

    private final ViewGroup mHost;

    public PercentLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    /** Sets each child's width/height from its percents of the parent's size, keeping the old ones. */
    void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - mHost.getPaddingLeft() - mHost.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - mHost.getPaddingTop() - mHost.getPaddingBottom();
        for (int i = 0; i < mHost.getChildCount(); i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentLayoutParams)) continue;
            PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
            if (info.widthPercent < 0 && info.heightPercent < 0) continue;
            info.mPreservedParams.width = params.width;
            info.mPreservedParams.height = params.height;
            info.mApplied = true;
            if (info.widthPercent >= 0 && width > 0) params.width = Math.round(width * info.widthPercent);
            if (info.heightPercent >= 0 && height > 0) params.height = Math.round(height * info.heightPercent);
        }
    }

    void restoreOriginalParams() {
        for (int i = 0; i < mHost.getChildCount(); i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentLayoutParams)) continue;
            PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
            if (!info.mApplied) continue;
            params.width = info.mPreservedParams.width;
            params.height = info.mPreservedParams.height;
            info.mApplied = false;
        }
    }
}
