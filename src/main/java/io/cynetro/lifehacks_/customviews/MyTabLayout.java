/*
 * Tab strip that keeps SmartTabLayout's default tab views but gives every tab title the bold
 * typeface from TypefaceUtil; the three constructors only pass their arguments to the parent.
 */
package io.cynetro.lifehacks_.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.cynetro.lifehacks_.utils.TypefaceUtil;

public class MyTabLayout extends SmartTabLayout {
    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    @Override
    protected TextView createDefaultTabView(CharSequence title) {
        TextView textView = super.createDefaultTabView(title);
            // Set after the parent has built and styled the view, so the bold face replaces
            // whatever typeface the default tab view had.
            textView.setTypeface(TypefaceUtil.INSTANCE.getBoldFont());

        return textView;
    }
}
