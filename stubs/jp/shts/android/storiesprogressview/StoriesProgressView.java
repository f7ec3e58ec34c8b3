/*
 * Stand-in for StoriesProgressView (StoriesProgressView library).
 * Behaviour: the app only declares a field of this type (no method is called), so this is just
 * a horizontal LinearLayout that can be inflated from a layout and shows nothing of its own.
 */
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StoriesProgressView extends LinearLayout {

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
