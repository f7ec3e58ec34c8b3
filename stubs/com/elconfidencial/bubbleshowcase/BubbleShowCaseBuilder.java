/*
 * Stand-in for the BubbleShowCaseBuilder of the BubbleShowCase library.
 * Behaviour: collects the texts, colours, sizes, arrow side, target view, "show once" id and
 * listener, and show() puts a BubbleShowCase over the activity. With showOnce(id), a showcase
 * whose id was already shown (remembered in SharedPreferences) is not shown again.
 */
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class BubbleShowCaseBuilder {

    private static final String PREFS = "bubble_show_case_stand_in";

    final Activity activity;
    String title;
    String description;
    BubbleShowCase.ArrowPosition arrowPosition;
    int backgroundColorResId;
    Integer textColor;
    int titleTextSize = 16;
    int descriptionTextSize = 14;
    String showOnceId;
    BubbleShowCaseListener listener;
    View targetView;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder arrowPosition(BubbleShowCase.ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public BubbleShowCaseBuilder backgroundColorResourceId(int colorResId) {
        this.backgroundColorResId = colorResId;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int color) {
        this.textColor = color;
        return this;
    }

    public BubbleShowCaseBuilder titleTextSize(int sp) {
        this.titleTextSize = sp;
        return this;
    }

    public BubbleShowCaseBuilder descriptionTextSize(int sp) {
        this.descriptionTextSize = sp;
        return this;
    }

    public BubbleShowCaseBuilder showOnce(String id) {
        this.showOnceId = id;
        return this;
    }

    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public BubbleShowCase show() {
        BubbleShowCase showCase = new BubbleShowCase(this);
        if (showOnceId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(showOnceId, false)) {
                return showCase;
            }
            prefs.edit().putBoolean(showOnceId, true).apply();
        }
        showCase.show();
        return showCase;
    }
}
