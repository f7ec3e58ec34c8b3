/*
 * Stand-in for AHBottomNavigation (AHBottomNavigation library), a bottom tab bar.
 * Behaviour: a horizontal bar built in code with one tab (icon over title, plus a badge) per
 * added item, on the default background colour. Tapping a tab or calling setCurrentItem(i)
 * asks OnTabSelectedListener.onTabSelected(i, wasSelected); the tab becomes current unless the
 * listener returns false. The current tab is drawn in the accent colour, the others in the
 * inactive colour (icons tinted only when force-tint is on). setNotification shows the text in
 * a round badge on the tab (notification background colour by default); empty text hides it.
 * Behaviour translation and translucent navigation are only remembered (no hide-on-scroll).
 * OnNavigationPositionListener is told whenever the bar's translationY changes.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    /**
     * Has only ALWAYS_SHOW. The library's TitleState also has SHOW_WHEN_ACTIVE and ALWAYS_HIDE.
     */
    public enum TitleState {
        ALWAYS_SHOW
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public interface OnNavigationPositionListener {
        void onPositionChange(int y);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<FrameLayout> tabs = new ArrayList<>();
    private final List<AHNotification> notifications = new ArrayList<>();

    private int currentItem = 0;
    private int defaultBackgroundColor = Color.WHITE;
    private int accentColor = Color.rgb(0x3F, 0x51, 0xB5);
    private int inactiveColor = Color.rgb(0x74, 0x74, 0x74);
    private int notificationBackgroundColor = Color.rgb(0xF4, 0x43, 0x36);
    private boolean behaviorTranslationEnabled = true;
    private boolean forceTint;
    private boolean translucentNavigationEnabled;
    private TitleState titleState = TitleState.ALWAYS_SHOW;
    private Typeface titleTypeface;
    private OnTabSelectedListener tabSelectedListener;
    private OnNavigationPositionListener navigationPositionListener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMinimumHeight(dp(56));
        setBackgroundColor(defaultBackgroundColor);
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = items.size();
        items.add(item);
        notifications.add(null);

        FrameLayout tab = new FrameLayout(getContext());
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });

        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setPadding(0, dp(6), 0, dp(6));
        ImageView icon = new ImageView(getContext());
        column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setMinHeight(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(4);
        tab.addView(badge, badgeParams);

        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        item.onChange = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
        refresh();
    }

    public AHBottomNavigationItem getItem(int position) {
        return items.get(position);
    }

    public View getViewAtPosition(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        select(position);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setOnNavigationPositionListener(OnNavigationPositionListener listener) {
        this.navigationPositionListener = listener;
    }

    public int getDefaultBackgroundColor() {
        return defaultBackgroundColor;
    }

    public void setDefaultBackgroundColor(int color) {
        this.defaultBackgroundColor = color;
        setBackgroundColor(color);
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int color) {
        this.accentColor = color;
        refresh();
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public void setInactiveColor(int color) {
        this.inactiveColor = color;
        refresh();
    }

    public boolean isForceTint() {
        return forceTint;
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        refresh();
    }

    public boolean isBehaviorTranslationEnabled() {
        return behaviorTranslationEnabled;
    }

    public void setBehaviorTranslationEnabled(boolean enabled) {
        this.behaviorTranslationEnabled = enabled;
    }

    public boolean isTranslucentNavigationEnabled() {
        return translucentNavigationEnabled;
    }

    public void setTranslucentNavigationEnabled(boolean enabled) {
        this.translucentNavigationEnabled = enabled;
    }

    public TitleState getTitleState() {
        return titleState;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public void setTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
        refresh();
    }

    public int getNotificationBackgroundColor() {
        return notificationBackgroundColor;
    }

    public void setNotificationBackgroundColor(int color) {
        this.notificationBackgroundColor = color;
        refresh();
    }

    public void setNotification(String text, int position) {
        setNotification(new AHNotification.Builder().setText(text).build(), position);
    }

    public void setNotification(AHNotification notification, int position) {
        if (position < 0 || position >= items.size()) {
            throw new IndexOutOfBoundsException("No tab at position " + position);
        }
        notifications.set(position, notification);
        refresh();
    }

    @Override
    public void setTranslationY(float translationY) {
        float old = getTranslationY();
        super.setTranslationY(translationY);
        if (navigationPositionListener != null && old != translationY) {
            navigationPositionListener.onPositionChange((int) translationY);
        }
    }

    private void select(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        if (tabSelectedListener != null && !tabSelectedListener.onTabSelected(position, wasSelected)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    private void refresh() {
        Context context = getContext();
        for (int i = 0; i < tabs.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            FrameLayout tab = tabs.get(i);
            LinearLayout column = (LinearLayout) tab.getChildAt(0);
            ImageView icon = (ImageView) column.getChildAt(0);
            TextView title = (TextView) column.getChildAt(1);
            TextView badge = (TextView) tab.getChildAt(1);
            int color = i == currentItem ? accentColor : inactiveColor;

            Drawable drawable = item.drawableRes != 0
                    ? ContextCompat.getDrawable(context, item.drawableRes) : null;
            if (drawable != null && forceTint) {
                drawable = drawable.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            icon.setImageDrawable(drawable);

            title.setText(item.titleRes != 0 ? context.getText(item.titleRes) : "");
            title.setTextColor(color);
            title.setVisibility(titleState == TitleState.ALWAYS_SHOW ? VISIBLE : GONE);
            if (titleTypeface != null) {
                title.setTypeface(titleTypeface);
            }
            tab.setSelected(i == currentItem);

            AHNotification notification = notifications.get(i);
            if (notification == null || TextUtils.isEmpty(notification.getText())) {
                badge.setVisibility(GONE);
            } else {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(8));
                background.setColor(notification.getBackgroundColor() != 0
                        ? notification.getBackgroundColor() : notificationBackgroundColor);
                badge.setBackground(background);
                badge.setTextColor(notification.getTextColor() != 0 ? notification.getTextColor() : Color.WHITE);
                badge.setText(notification.getText());
                badge.setVisibility(VISIBLE);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
