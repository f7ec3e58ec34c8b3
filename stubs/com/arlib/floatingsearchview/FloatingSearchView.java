/*
 * Stand-in for FloatingSearchView (FloatingSearchView library).
 * Behaviour: a search bar built in code (home arrow, EditText, clear mark) over a list of
 * suggestion rows (left icon + body text). Typing calls OnQueryChangeListener(old, new);
 * setSearchText()/clearQuery() change the text without calling it. The keyboard search action
 * calls OnSearchListener.onSearchAction(query); tapping a row calls onSuggestionClicked(item).
 * Focus changes of the text call OnFocusChangeListener.onFocus()/onFocusCleared(); the
 * suggestion list is shown only while the text is focused. swapSuggestions() replaces the rows,
 * each bound through OnBindSuggestionCallback (re-bound when the callback is set later). The
 * clear mark empties the text and calls OnClearSearchActionListener; the home arrow calls
 * OnHomeActionClickListener.
 */
package com.arlib.floatingsearchview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class FloatingSearchView extends LinearLayout {

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    public interface OnClearSearchActionListener {
        void onClearSearchClicked();
    }

    public interface OnHomeActionClickListener {
        void onHomeClicked();
    }

    public interface OnBindSuggestionCallback {
        void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView,
                              SearchSuggestion item, int itemPosition);
    }

    private final EditText input;
    private final TextView clear;
    private final ScrollView suggestionsScroll;
    private final LinearLayout suggestionsColumn;
    private final List<SearchSuggestion> suggestions = new ArrayList<>();

    private OnQueryChangeListener queryChangeListener;
    private OnSearchListener searchListener;
    private OnFocusChangeListener focusChangeListener;
    private OnClearSearchActionListener clearSearchActionListener;
    private OnHomeActionClickListener homeActionClickListener;
    private OnBindSuggestionCallback bindSuggestionCallback;

    private String lastQuery = "";
    private boolean silentTextChange;

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    /**
     * Only attributes that LinearLayout understands take effect here. The library's own
     * floatingSearch_* XML attributes, such as the hint, are not read.
     */
    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Takes focus itself so that clearing the text's focus does not hand it straight back.
        setFocusable(true);
        setFocusableInTouchMode(true);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackground(card());
        bar.setMinimumHeight(dp(48));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView home = iconText(context, "\u2190", "Home");
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeActionClickListener != null) {
                    homeActionClickListener.onHomeClicked();
                }
            }
        });
        bar.addView(home, new LayoutParams(dp(48), dp(48)));

        input = new EditText(context);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        input.setHintTextColor(Color.rgb(0x9E, 0x9E, 0x9E));
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setPadding(pad, pad, pad, pad);
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        clear = iconText(context, "\u2715", "Clear");
        clear.setVisibility(GONE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
                if (clearSearchActionListener != null) {
                    clearSearchActionListener.onClearSearchClicked();
                }
            }
        });
        bar.addView(clear, new LayoutParams(dp(48), dp(48)));

        suggestionsScroll = new ScrollView(context);
        suggestionsScroll.setBackground(card());
        suggestionsScroll.setVisibility(GONE);
        LayoutParams scrollParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = dp(4);
        addView(suggestionsScroll, scrollParams);
        suggestionsColumn = new LinearLayout(context);
        suggestionsColumn.setOrientation(VERTICAL);
        suggestionsScroll.addView(suggestionsColumn, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                clear.setVisibility(newQuery.isEmpty() ? GONE : VISIBLE);
                String oldQuery = lastQuery;
                lastQuery = newQuery;
                if (!silentTextChange && queryChangeListener != null && !oldQuery.equals(newQuery)) {
                    queryChangeListener.onSearchTextChanged(oldQuery, newQuery);
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (searchListener != null) {
                        searchListener.onSearchAction(input.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSuggestionsVisibility();
                if (focusChangeListener != null) {
                    if (hasFocus) {
                        focusChangeListener.onFocus();
                    } else {
                        focusChangeListener.onFocusCleared();
                    }
                }
            }
        });
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.queryChangeListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setOnClearSearchActionListener(OnClearSearchActionListener listener) {
        this.clearSearchActionListener = listener;
    }

    public void setOnHomeActionClickListener(OnHomeActionClickListener listener) {
        this.homeActionClickListener = listener;
    }

    public void setOnBindSuggestionCallback(OnBindSuggestionCallback callback) {
        this.bindSuggestionCallback = callback;
        rebuildRows();
    }

    public void swapSuggestions(List<? extends SearchSuggestion> newSuggestions) {
        suggestions.clear();
        if (newSuggestions != null) {
            suggestions.addAll(newSuggestions);
        }
        rebuildRows();
    }

    public void clearSuggestions() {
        suggestions.clear();
        rebuildRows();
    }

    public void setSearchText(CharSequence text) {
        silentTextChange = true;
        try {
            input.setText(text);
            input.setSelection(input.getText().length());
        } finally {
            silentTextChange = false;
        }
    }

    public void clearQuery() {
        setSearchText("");
    }

    public void setSearchHint(String hint) {
        input.setHint(hint);
    }

    public boolean setSearchFocused(boolean focused) {
        if (!focused) {
            clearSearchFocus();
            return true;
        }
        boolean gained = input.requestFocus();
        InputMethodManager imm = imm();
        if (gained && imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        return gained;
    }

    public void clearSearchFocus() {
        InputMethodManager imm = imm();
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        if (input.hasFocus()) {
            requestFocus();
            if (input.hasFocus()) {
                input.clearFocus();
            }
        }
    }

    private void rebuildRows() {
        suggestionsColumn.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < suggestions.size(); i++) {
            final SearchSuggestion item = suggestions.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(48));
            row.setPadding(dp(12), 0, dp(12), 0);
            row.setClickable(true);

            ImageView leftIcon = new ImageView(context);
            leftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            row.addView(leftIcon, new LayoutParams(dp(24), dp(24)));

            TextView body = new TextView(context);
            body.setText(item.getBody());
            body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            body.setTextColor(Color.rgb(0x21, 0x21, 0x21));
            body.setSingleLine(true);
            body.setPadding(dp(16), 0, 0, 0);
            row.addView(body, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) {
                        searchListener.onSuggestionClicked(item);
                    }
                }
            });
            if (bindSuggestionCallback != null) {
                bindSuggestionCallback.onBindSuggestion(row, leftIcon, body, item, i);
            }
            suggestionsColumn.addView(row, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateSuggestionsVisibility();
    }

    private void updateSuggestionsVisibility() {
        boolean show = input.hasFocus() && !suggestions.isEmpty();
        suggestionsScroll.setVisibility(show ? VISIBLE : GONE);
    }

    private GradientDrawable card() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        background.setStroke(1, Color.rgb(0xE0, 0xE0, 0xE0));
        return background;
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private TextView iconText(Context context, String glyph, String description) {
        TextView view = new TextView(context);
        view.setText(glyph);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(Color.rgb(0x61, 0x61, 0x61));
        view.setGravity(Gravity.CENTER);
        view.setContentDescription(description);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
