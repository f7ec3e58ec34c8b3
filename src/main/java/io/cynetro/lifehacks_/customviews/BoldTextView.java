/*
 * A text view that applies the Gotham medium typeface from TypefaceUtil in each of its three
 * constructors, so instances created in code and instances inflated from XML look the same.
 */
package io.cynetro.lifehacks_.customviews;

import android.content.Context;
import android.graphics.Canvas;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import io.cynetro.lifehacks_.utils.TypefaceUtil;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);
        setTypeface(TypefaceUtil.getGothamMedium());
    }


    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getGothamMedium());
    }


    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TypefaceUtil.getGothamMedium());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
