/*
 * Stand-in for FancyShowCaseView (FancyShowCaseView library).
 * Behaviour: Builder(activity).focusOn(view).title(text).build().show() lays a dimmed overlay
 * over the activity's window with a clear rounded hole around the focused view and the title
 * text in the middle of the screen; a tap anywhere dismisses it.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final RectF hole = new RectF();

    private FancyShowCaseView(Activity activity, View focusView, String title) {
        super(activity);
        this.activity = activity;
        this.focusView = focusView;
        setWillNotDraw(false);
        dimPaint.setColor(0xBB000000);
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setGravity(Gravity.CENTER);
        int pad = dp(24);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        if (activity == null || activity.isFinishing() || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusView != null && focusView.isShown()) {
            int[] f = new int[2];
            int[] o = new int[2];
            focusView.getLocationInWindow(f);
            getLocationInWindow(o);
            int margin = dp(8);
            hole.set(f[0] - o[0] - margin, f[1] - o[1] - margin,
                    f[0] - o[0] + focusView.getWidth() + margin,
                    f[1] - o[1] + focusView.getHeight() + margin);
            // This stub always cuts a rounded rectangle 8 dp wider than the focused view on each
            // side, while the library's default focus shape is a circle.
            dimPath.addRoundRect(hole, dp(12), dp(12), Path.Direction.CW);
        }
        canvas.drawPath(dimPath, dimPaint);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * This stub's Builder has only focusOn and title, while the library's Builder also offers
     * options such as focusShape, backgroundColor and showOnce.
     */
    public static class Builder {

        private final Activity activity;
        private View focusView;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(activity, focusView, title);
        }
    }
}
