/*
 * Builds a full-screen story web view for a detail card and drives it by touch. Dragging the card
 * up slides the story in from below while a black overlay darkens in step, and the release decides
 * whether the story snaps open or closed. Dragging down closes the activity, and when swipe mode
 * is on a tap on either half moves to the next or previous card. The constructor measures the
 * screen and then inflates and configures the web view, but the container and the touch listener
 * go live only through setParallaxWebViewEnabled(true); with parallax off, showing the story opens
 * a separate activity instead. Drag state lives in fields written on touch down and move and read
 * on release, and card navigation goes through the singleton's block list and activeDetailCard.
 */
package com.sdk.wittyfeed.wittynativesdk;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sdk.wittyfeed.wittynativesdk.model.CardData;
import com.sdk.wittyfeed.wittynativesdk.utils.WittyFeedSDKOnSwipeTouchListener;
import com.sdk.wittyfeed.wittynativesdk.utils.webview_overscroll.WittyFeedSDKOverScrollListener;
import com.sdk.wittyfeed.wittynativesdk.utils.webview_overscroll.WittyFeedSDKOverScrollWebView;

class WittyFeedSDKContentViewFactory {
    private static final String TAG = "WF_SDK";
    /**
     * Chooses between the sliding in-place story view and a separate story activity; it stays
     * false until setParallaxWebViewEnabled sets it.
     */
    private boolean isParallaxWebViewEnabled = false;
    private ViewGroup card_content_vg;
    private WittyFeedSDKOverScrollWebView web_view;
    private FrameLayout web_view_fl, overlay_fl;
    private RelativeLayout shadow_right_rl, shadow_left_rl;
    private FrameLayout.LayoutParams webview_fl_layout_params, overlay_fl_layout_params;
    private Animation animation_UP, animation_Down;
    private View.OnTouchListener card_onTouchListener;
    /**
     * Screen-derived sizes filled by calculateScreenParams before the web view is configured;
     * swipe_heigh20 is a fifth of the height and is the upward drag needed to open the story.
     */
    private int swipe_heigh5, swipe_heigh20, org_scr_height, org_scr_width, total_scr_height_px, total_scr_width_px, width40, width60;
    private View web_container_view;
    private Activity activity;
    private boolean is_loaded_by_notification = false;
    private CardData cardData;
    /**
     * Raw coordinates from ACTION_DOWN and the distance moved since then, which is positive when
     * the finger moved up or left.
     */
    private int init_y = 0, init_x = 0, final_y = 0, final_x = 0;
    /**
     * True once a move event left the finger off its down point; the release handler treats false
     * as a tap.
     */
    private boolean isMoved = false;
    private ViewGroup rootView;
    /**
     * Last over-scroll offset reported by the web view, read when the over-scroll ends.
     */
    private int overscroll_y = 0, overscroll_x = 0;
    private boolean isWebViewOpen = false;
    private boolean is_swipe_to_change_card_enabled = false;

    /**
     * Swipe-to-change stays false here and the shadow views are not looked up, so the touch
     * listener never reaches the null shadow fields.
     */
    WittyFeedSDKContentViewFactory(Activity activity, CardData cardData) {
        this.activity = activity;
        this.cardData = cardData;
        // rootView is the first child of the activity's content frame; the story container is
        // later added to it.
        rootView = (ViewGroup) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        calculateScreenParams();
        create_web_view();
    }

    /**
     * Looks up the left and right shadow views in the activity's layout, so setContentView must
     * already have run.
     */
    WittyFeedSDKContentViewFactory(Activity activity, CardData cardData, boolean is_swipe_to_change_card_enabled) {
        this.activity = activity;

        this.cardData = cardData;
        rootView = (ViewGroup) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        shadow_right_rl = (RelativeLayout) activity.findViewById(R.id.shadow_right_rl);
        shadow_left_rl = (RelativeLayout) activity.findViewById(R.id.shadow_left_rl);
        this.is_swipe_to_change_card_enabled = is_swipe_to_change_card_enabled;
        // Screen sizes must be known before create_web_view, because configureWebView sizes the
        // frames from them.
        calculateScreenParams();
        create_web_view();
    }

    private void create_web_view() {
        // Inflated without a parent; it is attached to rootView only by
        // setParallaxWebViewEnabled(true).
        web_container_view = activity.getLayoutInflater().inflate(R.layout.witty_webview, null);
        web_view = (WittyFeedSDKOverScrollWebView) web_container_view.findViewById(R.id.main_web_view);
        web_view_fl = (FrameLayout) web_container_view.findViewById(R.id.web_view_fl);
        overlay_fl = (FrameLayout) web_container_view.findViewById(R.id.overlay_fl);

        web_view.clearCache(true);

        // A view with this id that is a direct child of rootView is removed before this factory's
        // container can be added.
        if (rootView.findViewById(R.id.root_web_view) != null)
            rootView.removeView(rootView.findViewById(R.id.root_web_view));

        configureWebView();
    }

    private void configureWebView() {
        animation_UP = AnimationUtils.loadAnimation(activity, R.anim.bottom_up);
        animation_Down = AnimationUtils.loadAnimation(activity, R.anim.out_from_bottom);
        webview_fl_layout_params = (FrameLayout.LayoutParams) web_view_fl.getLayoutParams();
        // Full-screen frame with a top margin of one screen height, which puts it just below the
        // visible area; drags and animations move it by changing this margin.
        webview_fl_layout_params.height = total_scr_height_px;
        webview_fl_layout_params.width = total_scr_width_px;
        webview_fl_layout_params.topMargin = total_scr_height_px;
        web_view_fl.setLayoutParams(webview_fl_layout_params);

        overlay_fl_layout_params = (FrameLayout.LayoutParams) overlay_fl.getLayoutParams();
        overlay_fl_layout_params.height = total_scr_height_px;
        overlay_fl_layout_params.width = total_scr_width_px;
        overlay_fl.setLayoutParams(overlay_fl_layout_params);

        // The darkening overlay stays hidden until a drag moves the frame.
        overlay_fl.setVisibility(View.GONE);
        web_view.getSettings().setJavaScriptEnabled(true);

        // Hardware layers on API 19 and above, software layers below.
        if (Build.VERSION.SDK_INT >= 19) {
            web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The factory never sets is_loaded_by_notification, so the card's detail HTML is loaded
        // with a null base URL; any failure is only logged.
        try {
            if (is_loaded_by_notification)
                web_view.loadUrl(cardData.getStory_url());
            else {
                web_view.loadDataWithBaseURL(null, cardData.getDetail_view(), "text/html", "UTF-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        web_view.getSettings().setSupportMultipleWindows(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each navigated URL in the same view and returns true, so links stay inside
                // the story web view.
                view.loadUrl(url);
                return true;
            }
        });

        web_view.getOverScroll().setOnWittyFeedSDKOverScrollListener(new WittyFeedSDKOverScrollListener() {
            @Override
            public void onOverScrollStart(ViewGroup parent) {
            }

            @Override
            public void onScroll(ViewGroup parent, int x, int y) {
            }

            @Override
            public void onOverScroll(ViewGroup parent, int x, int y) {
                // Keeps the latest offset so the cancel callback knows how far the user pulled.
                overscroll_y = y;
                overscroll_x = x;
            }

            @Override
            public void onOverScrollCancel(ViewGroup parent) {
                // A pull of at least 100 px when the over-scroll ends closes the story; smaller
                // pulls leave it open.
                if (overscroll_y >= 100) {
                    hide_web_view();
                    isMoved = false;
                }
            }
        });

        card_onTouchListener = new WittyFeedSDKOnSwipeTouchListener(activity) {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Masking drops the pointer index bits; pointer down and up events of extra
                // fingers match no case and only reach the invalidate below.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        init_y = (int) event.getRawY();
                        init_x = (int) event.getRawX();

                        // A shadow fades in on the touched half: with a 1080 px width a touch at x
                        // = 540 shows the right one and x = 539 the left.
                        if (is_swipe_to_change_card_enabled) {
                            if (init_x >= total_scr_width_px / 2) {
                                shadow_right_rl.setVisibility(View.VISIBLE);
                                shadow_right_rl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                            } else {
                                shadow_left_rl.setVisibility(View.VISIBLE);
                                shadow_left_rl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                            }
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Distances are down minus current, so dragging up 300 px gives final_y =
                        // 300.
                        final_y = init_y - (int) (event.getRawY());
                        final_x = init_x - (int) (event.getRawX());

                        // Only a point with both distances exactly zero counts as unmoved; one
                        // pixel of drift makes the release a drag.
                        if ((final_y >= 0) && (final_y <= 0) && (final_x >= 0) && (final_x <= 0)) {
                            isMoved = false;
                        } else isMoved = true;

                        // The frame follows the finger: on a 2000 px screen with final_y = 300 the
                        // top margin becomes 1700.
                        webview_fl_layout_params.topMargin = total_scr_height_px - final_y;
                        web_view_fl.setLayoutParams(webview_fl_layout_params);

                        // Simplifies to final_y / height * 255, the overlay alpha; 300 of 2000 px
                        // gives 38.
                        int overlay_percent = (int) ((((double) total_scr_height_px - ((double) total_scr_height_px - (double) final_y)) / (double) total_scr_height_px) * 255);
                        String overlay_bg_color = "#";
                        // In-range alpha builds an ARGB string: 38 is hex 26, giving #26000000,
                        // and a single hex digit is zero-padded, so 5 gives #05000000. Downward
                        // drags give negative values and hide the overlay instead.
                        if ((overlay_percent <= 255) && (overlay_percent >= 0)) {
                            overlay_fl.setVisibility(View.VISIBLE);
                            if (Integer.toHexString(overlay_percent).length() == 1)
                                overlay_bg_color += "0" + Integer.toHexString(overlay_percent);
                            else overlay_bg_color += Integer.toHexString(overlay_percent);

                            overlay_bg_color += "000000";
                            overlay_fl.setBackgroundColor(Color.parseColor(overlay_bg_color));
                        } else {
                            overlay_fl.setVisibility(View.GONE);
                            overlay_fl.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("finger up final y: " + webview_fl_layout_params.topMargin);

                        Log.d(TAG, "onTouch: isMoved: " + isMoved);

                        if (!isMoved) {
                            // meaning a tap
                            if (is_swipe_to_change_card_enabled) {
                                if (event.getRawX() >= total_scr_width_px / 2) {
                                    // tapped on right hand side
                                    goToNext(true);
                                } else {
                                    // tapped on left hand side
                                    goToNext(false);
                                }
                            }

                        } else {

                            // Shadows shown on touch down are faded out here, after a drag.
                            if (is_swipe_to_change_card_enabled) {
                                if (shadow_left_rl.getVisibility() == View.VISIBLE) {
                                    shadow_left_rl.setVisibility(View.GONE);
                                    shadow_left_rl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
                                }
                                if (shadow_right_rl.getVisibility() == View.VISIBLE) {
                                    shadow_right_rl.setVisibility(View.GONE);
                                    shadow_right_rl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
                                }
                            }

                            // On a 2000 px screen swipe_heigh20 is 400, so the story opens when
                            // the release leaves the top margin at 1600 or less, that is after
                            // dragging up at least 400 px; otherwise it slides back down.
                            if (webview_fl_layout_params.topMargin <= (total_scr_height_px - swipe_heigh20))
                                show_web_view();
                            else hide_web_view();

                            // A downward drag of 100 px or more closes the whole activity.
                            if (final_y <= -100) {
                                //slide from top to bottom
                                activity.finish();
                                activity.overridePendingTransition(0, R.anim.top_to_bottom_fade);
                            }

                            if (final_x > 50 && final_x > 150 && final_y < swipe_heigh20) {
                            } else if (!(final_x < -50) || !(final_x <= -150) || !(final_y < swipe_heigh20)) {
                            }

                        }
                        // Reset so the next gesture counts as a tap until it moves.
                        isMoved = false;
                        break;
                }
                web_view_fl.invalidate();

                // Returning true consumes the event, so the touched view's own onTouchEvent is not
                // called.
                return true;
            }
        };
    }

    /**
     * Entry point for the read more button; whether the story slides in or opens as an activity
     * depends on setParallaxWebViewEnabled having run first.
     */
    void setStoryWebViewVisible(boolean status) {
        if (status) show_web_view();
        else {
            hide_web_view();
        }
    }

    private void show_web_view() {
        // With parallax off the story opens in its own activity instead.
        if (isParallaxWebViewEnabled) {
            webview_fl_layout_params.height = total_scr_height_px;
            web_view_fl.setLayoutParams(webview_fl_layout_params);

            // Animates the top margin from wherever the drag left it to 0 over 300 ms, changing
            // the same params object the frame holds and requesting layout on each frame.
            ValueAnimator animator = ValueAnimator.ofInt(webview_fl_layout_params.topMargin, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    webview_fl_layout_params.topMargin = (int) valueAnimator.getAnimatedValue();
                    web_view_fl.requestLayout();
                }
            });
            animator.setDuration(300);
            animator.start();

            isWebViewOpen = true;
        } else {
            open_web_view_activity();
        }
    }

    private void hide_web_view() {
        // Acts only in parallax mode, the only mode in which the container is in the view tree.
        if (isParallaxWebViewEnabled) {
            ValueAnimator animator = ValueAnimator.ofInt(webview_fl_layout_params.topMargin, total_scr_height_px);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    webview_fl_layout_params.topMargin = (int) valueAnimator.getAnimatedValue();
                    web_view_fl.requestLayout();
                }
            });
            animator.setDuration(300);
            animator.start();

            // The overlay is cleared at once while the frame is still animating down.
            overlay_fl.setVisibility(View.GONE);
            overlay_fl.setBackgroundColor(Color.parseColor("#00000000"));

            isWebViewOpen = false;
        }
    }

    /**
     * Starts the standalone story activity with the card's detail HTML in the detail_view extra,
     * sliding it in from the bottom over the current screen.
     */
    public void open_web_view_activity() {
        Intent overlayWebViewInt = new Intent(activity, WittyFeedSDKContentViewActivity.class);

        if (!is_loaded_by_notification) {
            overlayWebViewInt.putExtra("detail_view", cardData.getDetail_view());
        }
        activity.startActivity(overlayWebViewInt);

        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);

    }

    private void calculateScreenParams() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        org_scr_width = size.x;
        org_scr_height = size.y;

        // Converting pixels to pixels leaves the value unchanged, so the totals equal the display
        // size in px.
        float px_h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, org_scr_height, activity.getResources().getDisplayMetrics());
        total_scr_height_px = (int) px_h;
        float px_w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, org_scr_width, activity.getResources().getDisplayMetrics());
        total_scr_width_px = (int) px_w;

        width40 = (total_scr_width_px * 40) / 100;
        width60 = (total_scr_width_px * 60) / 100;

        // Example: a 2000 px tall screen gives swipe_heigh20 = 400 and swipe_heigh5 = 100.
        swipe_heigh20 = (total_scr_height_px / 5);
        swipe_heigh5 = (total_scr_height_px / 20);
    }

    /**
     * Call after construction: passing true attaches the container to rootView and hooks the drag
     * listener onto the card's child view.
     */
    void setParallaxWebViewEnabled(boolean isParallaxWebViewEnabled) {
        this.isParallaxWebViewEnabled = isParallaxWebViewEnabled;

        if (this.isParallaxWebViewEnabled) {
            rootView.addView(web_container_view);
            cardData.getChild_view().setOnTouchListener(card_onTouchListener);
        }
    }

    /**
     * Finds the next or previous non-filler card across the singleton's blocks, wrapping at either
     * end, and stores it as activeDetailCard. It then replaces this activity with a new detail
     * activity that reads that card.
     */
    void goToNext(boolean is_forward_card) {
        Intent cardInt = new Intent(activity, WittyFeedSDKDetailCardActivity.class);

        boolean loop = true;

        int block_pos = cardData.getBlock_pos();
        int card_pos = cardData.getCard_pos();
        Log.d(TAG, "goToNext: Incoming blockpos:" + block_pos + "  cardpos:" + card_pos);

        // walk the blocks circularly until a non-filler card is found
        while (loop) {
            // Forward walk: with blocks of 3 and 2 cards and a start at block 0, card 2, index 3
            // is out of range, so the walk moves to block 1 with card_pos -1 and then checks card
            // 0 there; past the last block it wraps to block 0.
            if (is_forward_card) {
                if (block_pos < WittyFeedSDKSingleton.getInstance().block_arr.size()) {

                    if (card_pos + 1 < WittyFeedSDKSingleton.getInstance().block_arr.get(block_pos).getCardData_arr().size()) {
                        CardData cardData = (CardData) WittyFeedSDKSingleton.getInstance().block_arr.get(block_pos).getCardData_arr().get(card_pos + 1);
                        card_pos++;
                        if (cardData != null) {
                            // Null entries and cards whose type is filler in any letter case are
                            // skipped and the walk goes on.
                            if (!cardData.getCard_type().equalsIgnoreCase("filler")) {
                                WittyFeedSDKSingleton.getInstance().activeDetailCard = cardData;
                                loop = false;
                            }
                        }
                    } else {
                        card_pos = -1;
                        block_pos++;
                    }

                } else {
                    block_pos = 0;
                    card_pos = -1;
                }
            } else {
                // Backward walk: stepping below card 0 moves to the previous block, wrapping to
                // the last one, with card_pos set to its size so the next pass checks its final
                // card.
                if (block_pos >= 0) {

                    if (card_pos - 1 >= 0) {
                        CardData cardData = (CardData) WittyFeedSDKSingleton.getInstance().block_arr.get(block_pos).getCardData_arr().get(card_pos - 1);
                        card_pos--;

                        if (cardData != null) {
                            if (!cardData.getCard_type().equalsIgnoreCase("filler")) {
                                WittyFeedSDKSingleton.getInstance().activeDetailCard = cardData;
                                loop = false;
                            }
                        }
                    } else {
                        block_pos--;
                        if (block_pos < 0)
                            block_pos = WittyFeedSDKSingleton.getInstance().block_arr.size() - 1;
                        card_pos = WittyFeedSDKSingleton.getInstance().block_arr.get(block_pos).getCardData_arr().size();
                    }
                } else {
                    // Reached only when the card came in with a negative block position; the walk
                    // jumps straight to the last card of the last block.
                    block_pos = WittyFeedSDKSingleton.getInstance().block_arr.size() - 1;
                    card_pos = WittyFeedSDKSingleton.getInstance().block_arr.get(block_pos).getCardData_arr().size() - 1;

                    CardData cardData = (CardData) WittyFeedSDKSingleton.getInstance().block_arr.get(block_pos).getCardData_arr().get(card_pos);

                    if (cardData != null) {
                        if (!cardData.getCard_type().equalsIgnoreCase("filler")) {
                            WittyFeedSDKSingleton.getInstance().activeDetailCard = cardData;
                            loop = false;
                        }
                    }
                }
            }
        }

        Log.d(TAG, "goToNext: Outgoing blockpos:" + block_pos + "  cardpos:" + card_pos);

        // The intent carries no extras, so the new detail activity takes its card from
        // activeDetailCard.
        activity.startActivity(cardInt);

        if (is_forward_card) activity.overridePendingTransition(R.anim.right_to_left_open, R.anim.stay);
        else activity.overridePendingTransition(R.anim.left_to_right_open, R.anim.stay);


        // Finishing removes the current card screen, so each step replaces the detail activity
        // rather than stacking another one.
        activity.finish();

    }
}
