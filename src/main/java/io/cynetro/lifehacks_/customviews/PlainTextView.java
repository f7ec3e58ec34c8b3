/*
 * Text view that applies the light typeface from TypefaceUtil in each of its three constructors,
 * so every instance gets that font whether it is created in code or inflated from an XML layout.
 */
package io.cynetro.lifehacks_.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.utils.TypefaceUtil;

public class PlainTextView extends AppCompatTextView {
    public PlainTextView(Context context) {
        super(Base.getContext());
        // This runs after the parent constructor has read the attributes, so the light face
        // overrides any typeface given there; the other two constructors repeat it for the same
        // reason.
        setTypeface(TypefaceUtil.INSTANCE.getLightFont());
    }

    public PlainTextView(Context context, AttributeSet attrs) {
        super(Base.getContext(), attrs);
        setTypeface(TypefaceUtil.INSTANCE.getLightFont());

    }

    public PlainTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(Base.getContext(), attrs, defStyleAttr);
        setTypeface(TypefaceUtil.INSTANCE.getLightFont());

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);


    }

}
