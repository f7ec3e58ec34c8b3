// Stand-in for Play services' SignInButton: a plain, empty FrameLayout; setSize is kept and has no
// visual effect.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;
    private int size = SIZE_STANDARD;

    public SignInButton(Context context) {
        super(context);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int buttonSize) {
        size = buttonSize;
    }
}
