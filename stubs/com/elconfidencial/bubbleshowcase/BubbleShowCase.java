/*
 * Stand-in for the BubbleShowCase of the BubbleShowCase library.
 * Behaviour: an overlay added to the activity's window: a dimmed background, a white frame
 * around the target view and a coloured bubble with the title, description and a close mark,
 * placed beside the target according to ArrowPosition (RIGHT: bubble left of the target,
 * BOTTOM: bubble above it; otherwise below). Taps go to the BubbleShowCaseListener (target,
 * bubble, background, close mark); dismiss() removes the overlay.
 */
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class BubbleShowCase {

    /**
     * This stub has only these two sides, whereas the library's ArrowPosition also offers LEFT and
     * TOP.
     */
    public enum ArrowPosition {
        RIGHT, BOTTOM
    }

    private final BubbleShowCaseBuilder builder;
    private FrameLayout overlay;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        this.builder = builder;
    }

    void show() {
        final Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final float density = activity.getResources().getDisplayMetrics().density;

        final View targetFrame = new View(activity);
        final LinearLayout bubble = new LinearLayout(activity);

        overlay = new FrameLayout(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                placeChildren(this, targetFrame, bubble, density);
            }
        };
        overlay.setBackgroundColor(0x99000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onBackgroundDimClick(BubbleShowCase.this);
                } else {
                    dismiss();
                }
            }
        });

        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(Math.round(2 * density), Color.WHITE);
        frame.setCornerRadius(6 * density);
        targetFrame.setBackground(frame);
        targetFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onTargetClick(BubbleShowCase.this);
                } else {
                    dismiss();
                }
            }
        });
        overlay.addView(targetFrame, new FrameLayout.LayoutParams(0, 0));

        int bubbleColor = builder.backgroundColorResId != 0
                ? ContextCompat.getColor(activity, builder.backgroundColorResId)
                : Color.rgb(0x1E, 0x88, 0xE5);
        int textColor = builder.textColor != null ? builder.textColor : Color.WHITE;
        GradientDrawable bubbleBackground = new GradientDrawable();
        bubbleBackground.setColor(bubbleColor);
        bubbleBackground.setCornerRadius(8 * density);
        bubble.setBackground(bubbleBackground);
        bubble.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(12 * density);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onBubbleClick(BubbleShowCase.this);
                } else {
                    dismiss();
                }
            }
        });

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        bubble.addView(header);

        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(textColor);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setPadding(pad, 0, 0, 0);
        close.setContentDescription("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onCloseActionImageClick(BubbleShowCase.this);
                } else {
                    dismiss();
                }
            }
        });
        header.addView(close);

        if (builder.description != null) {
            TextView description = new TextView(activity);
            description.setText(builder.description);
            description.setTextColor(textColor);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.descriptionTextSize);
            description.setPadding(0, Math.round(4 * density), 0, 0);
            bubble.addView(description);
        }

        int maxWidth = Math.round(280 * density);
        overlay.addView(bubble, new FrameLayout.LayoutParams(
                Math.min(maxWidth, decor.getWidth() > 0 ? decor.getWidth() - 2 * pad : maxWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void placeChildren(FrameLayout parent, View targetFrame, View bubble, float density) {
        int width = parent.getWidth();
        int height = parent.getHeight();
        Rect target = new Rect();
        View targetView = builder.targetView;
        if (targetView != null && targetView.isShown()) {
            int[] t = new int[2];
            int[] o = new int[2];
            targetView.getLocationInWindow(t);
            parent.getLocationInWindow(o);
            target.set(t[0] - o[0], t[1] - o[1],
                    t[0] - o[0] + targetView.getWidth(), t[1] - o[1] + targetView.getHeight());
        } else {
            target.set(width / 2, height / 2, width / 2, height / 2);
        }
        targetFrame.layout(target.left, target.top, target.right, target.bottom);

        int gap = Math.round(8 * density);
        int bw = bubble.getMeasuredWidth();
        int bh = bubble.getMeasuredHeight();
        int x;
        int y;
        if (builder.arrowPosition == ArrowPosition.RIGHT) {
            x = target.left - gap - bw;
            y = target.centerY() - bh / 2;
        } else if (builder.arrowPosition == ArrowPosition.BOTTOM) {
            x = target.centerX() - bw / 2;
            y = target.top - gap - bh;
        } else {
            x = target.centerX() - bw / 2;
            y = target.bottom + gap;
        }
        x = Math.max(gap, Math.min(x, width - bw - gap));
        y = Math.max(gap, Math.min(y, height - bh - gap));
        bubble.layout(x, y, x + bw, y + bh);
    }

    public void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
