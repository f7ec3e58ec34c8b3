/*
 * Builds one feed card view from a CardData record. A constructor picks a builder by card type;
 * the builder inflates that layout, fills text, text sizes, margins and colours, starts image
 * loads, and stores the inflated view back on the CardData through setChild_view. After building,
 * create_card prepares a touch listener that plays a press-in and release margin animation, and a
 * click listener that puts the card on the WittyFeedSDKSingleton and opens
 * WittyFeedSDKDetailCardActivity. Neither listener reaches the view until get_inflated_card_view
 * is called, so setPressAnimEnabled and overrideCardOnClickListener only count when called before
 * it. The ImageView fields are filled while building and are handed out by get_all_iv_holders.
 */
package com.sdk.wittyfeed.wittynativesdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.core.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sdk.wittyfeed.wittynativesdk.R;
import com.sdk.wittyfeed.wittynativesdk.WittyFeedSDKDetailCardActivity;
import com.sdk.wittyfeed.wittynativesdk.WittyFeedSDKSingleton;
import com.sdk.wittyfeed.wittynativesdk.utils.WittyFeedSDKCustomFonts;
import com.sdk.wittyfeed.wittynativesdk.utils.glide.WittyGlide;

import java.util.ArrayList;

public class CardFactory {

    private static final String TAG = "WF_SDK";

    /**
     * Host activity. It supplies the layout inflater, the colour lookups and the application
     * context for animations, and it is the activity on which the click listener calls
     * startActivity.
     */
    private Activity activity = null;
    /**
     * Image views found in the inflated layout. Each builder sets only the ones its layout has,
     * and the rest stay null. get_all_iv_holders relies on that to skip them.
     */
    private ImageView cover_iv, doodle_bg_iv, doodle_inside_card_iv,
            extra1_iv, extra2_iv, extra3_iv;
    /**
     * The record being rendered. The builders write the inflated view and the chosen animation id
     * back into it, and the click listener hands this same object to the singleton, so it is
     * shared state rather than read-only input.
     */
    private CardData cardData;
    /**
     * Multiplier for every scaled text size. For example, 0.8 turns a 30 sp title into 24 sp. The
     * filler tile uses fixed sizes and ignores it.
     */
    private float text_size_ratio = 1.0f;
    /**
     * Request manager from WittyGlide for this activity, used by the portrait builders and the
     * filler. The landscape builders call Glide.with directly instead.
     */
    private RequestManager mRequestManager;

    /**
     * When false, get_inflated_card_view skips handing the touch listener to the card data, so no
     * press animation is set up by that call.
     */
    private boolean isPressAnimEnabled = true;

    private View.OnClickListener cardOnClickListener;
    /**
     * When non-null, this replaces cardOnClickListener on the card view. That includes filler
     * cards, whose default listener returns early.
     */
    private View.OnClickListener overriddenCardOnClickListener;
    private View.OnTouchListener cardOnTouchListener;

    /**
     * Builds the card for the type stored in the data. All building happens here, so the data's
     * card type, colour, animation type and URLs must already be set.
     */
    public CardFactory(Activity m_activity, CardData m_cardData, float text_size_ratio) {
        this.cardData = m_cardData;
        this.activity = m_activity;
        this.text_size_ratio = text_size_ratio;
        // Must be assigned before create_card, because every portrait builder starts its image
        // loads through this manager.
        mRequestManager = WittyGlide.with(activity);
        create_card(m_cardData.getCard_type());
    }

    /**
     * Same as the first constructor, but the layout is chosen by overridden_card_type and the
     * stored type is left unchanged. The touch listener still tests the stored type for "filler",
     * while the click listener tests the type passed here, so the two can disagree.
     */
    public CardFactory(Activity m_activity, CardData m_cardData, float text_size_ratio, String overridden_card_type) {
        this.cardData = m_cardData;
        this.activity = m_activity;
        this.text_size_ratio = text_size_ratio;
        mRequestManager = WittyGlide.with(activity);
        create_card(overridden_card_type);
    }

    /**
     * Dispatches on the exact, case-sensitive type string. A type that matches no case builds
     * nothing, so the data's child view keeps whatever it held before, and get_inflated_card_view
     * returns null if that is null. A null type throws NullPointerException from the string
     * switch. The two listeners are created after the switch for every type, including unmatched
     * ones.
     */
    private void create_card(String m_Card_Type) {
        switch (m_Card_Type) {
            case "card_type_1":
                create_card_type_1(activity);
                break;
            case "card_type_2":
                create_card_type_2(activity);
                break;
            case "card_type_3":
                create_card_type_3(activity);
                break;
            case "card_type_4":
                create_card_type_4(activity);
                break;
            case "card_type_5":
                create_card_type_5(activity);
                break;
            case "card_type_6":
                create_card_type_6(activity);
                break;
            case "card_type_7":
                create_card_type_7(activity);
                break;
            case "filler":
                create_filler(activity);
                break;
            case "landscape_card_1":
                create_landscape_card_1(activity);
                break;
            case "landscape_card_2":
                create_landscape_card_2(activity);
                break;
            case "landscape_card_3":
                create_landscape_card_3(activity);
                break;
        }

        // press-down animation for every card except fillers
        final CardData tempCardData = cardData;
        // Always returns true, so the view consumes the whole gesture and its own click detection
        // never runs. A click happens only through performClick on ACTION_UP. For a filler, every
        // event is consumed with no animation and no click.
        cardOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!tempCardData.getCard_type().equalsIgnoreCase("filler")) {
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            startPressingAnimation(tempCardData.getChild_view());
                            break;
                        case MotionEvent.ACTION_UP:
                            // performClick comes first so the click fires even though this
                            // listener consumed the touch. The release animation then starts from
                            // whatever margin the press reached.
                            view.performClick();
                            revertPressingAnimation(tempCardData.getChild_view());
                            break;
                        // Any move event, even a tiny one, starts the release animation. A later
                        // ACTION_UP still performs the click and reverts again from the current
                        // margin.
                        case MotionEvent.ACTION_MOVE:
                            revertPressingAnimation(tempCardData.getChild_view());
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            revertPressingAnimation(tempCardData.getChild_view());
                            break;
                    }
                }
                return true;
            }
        };

        // m_Card_Type is the type the card was built with. Under the overriding constructor it can
        // differ from cardData's stored type.
        cardOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filler cards swallow clicks
                if ("filler".equals(m_Card_Type))
                    return;

                // The card reaches the detail screen through this singleton field rather than
                // through the intent, so the assignment must come before startActivity. A later
                // tap on another card replaces it.
                WittyFeedSDKSingleton.getInstance().activeDetailCard = cardData;
                activity.startActivity(new Intent(activity, WittyFeedSDKDetailCardActivity.class));
            }
        };
    }

    /**
     * Portrait layout with title, author, age and category in white over the category colour, plus
     * a doodle background and a cover image. Values passed to setPadding and setMargins are raw
     * pixels, while setTextSize values are sp multiplied by text_size_ratio; at ratio 1.0 the
     * title is 24 sp.
     */
    private void create_card_type_1(Activity m_activity) {

        // Inflated with no parent, so the root view has no layout params until it is added to a
        // container. The children found below do have params, because the inflater creates them
        // from their parents in the layout.
        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_1, null, false));

        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        title_tv.setText(cardData.getStory_title());
        title_tv.setMaxLines(3);
        title_tv.setTextSize(24 * text_size_ratio);
        title_tv.setTextColor(ContextCompat.getColor(m_activity, R.color.white_color));


        TextView Tv_auth_card_one = (TextView) cardData.getChild_view().findViewById(R.id.tv_auth_name_mtwo_cardtype_one);
        // The author line is the literal prefix "BY " plus the full name. A null name shows as "BY
        // null".
        Tv_auth_card_one.setText("BY " + cardData.getUser_full_name());
        Tv_auth_card_one.setTextSize(12 * text_size_ratio);
        Tv_auth_card_one.setTextColor(ContextCompat.getColor(m_activity, R.color.white_color));

        TextView Tv_time_card_one = (TextView) cardData.getChild_view().findViewById(R.id.tv_time_mtwo_cardtype_one);
        Tv_time_card_one.setText(cardData.dateDiff(cardData.getDoc()));
        Tv_time_card_one.setTextSize(10 * text_size_ratio);
        Tv_time_card_one.setTextColor(ContextCompat.getColor(m_activity, R.color.white_color));

        TextView Tv_category_card_one = (TextView) cardData.getChild_view().findViewById(R.id.tv_category_mtwo_cardtype_one);
        // The leftMargin is written into the params object the view already holds, so
        // setLayoutParams just asks for a new layout.
        ViewGroup.MarginLayoutParams params_category_card_one = (ViewGroup.MarginLayoutParams) Tv_category_card_one.getLayoutParams();
        params_category_card_one.leftMargin = 5;
        Tv_category_card_one.setLayoutParams(params_category_card_one);
        Tv_category_card_one.setText(cardData.getCat_name());
        Tv_category_card_one.setTextSize(14 * text_size_ratio);
        Tv_category_card_one.setTextColor(ContextCompat.getColor(m_activity, R.color.white_color));

        // This is the same params object as the step above, so setMargins overwrites the left
        // margin. The final category margins are 0, 0, 15, 15.
        PercentRelativeLayout.LayoutParams PRL_Tv_category = (PercentRelativeLayout.LayoutParams) Tv_category_card_one.getLayoutParams();
        PRL_Tv_category.setMargins(0, 0, 15, 15);
        Tv_category_card_one.setLayoutParams(PRL_Tv_category);

        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        PercentRelativeLayout PRL_top = (PercentRelativeLayout) cardData.getChild_view().findViewById(R.id.rl_top_left_mtwo_top);
        // A top padding of 0 lets the content reach the top edge, while the other sides keep 20
        // px.
        PRL_top.setPadding(20, 20, 20, 0);
        // These margins put 10 px above and 7 px below the author line.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) Tv_auth_card_one.getLayoutParams();
        params.topMargin = 10;
        params.bottomMargin = 7;
        Tv_auth_card_one.setLayoutParams(params);

        // Color.parseColor throws IllegalArgumentException for a value it cannot read, such as an
        // empty one. Nothing here catches it, so the constructor fails. Only create_filler falls
        // back to white.
        cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        // Picks the cover's entrance animation, ignoring case; for example "SLIDEINUP" maps to
        // in_from_bottom. Any unknown name falls back to zoom_in, the same as "zoomIn". A null
        // animation type throws NullPointerException here.
        if (cardData.getAnimation_type().equalsIgnoreCase("zoomIn")) {
            cardData.setAnimj(R.anim.zoom_in);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInDown")) {
            cardData.setAnimj(R.anim.in_from_top);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInUp")) {
            cardData.setAnimj(R.anim.in_from_bottom);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInLeft")) {
            cardData.setAnimj(R.anim.left_to_right);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInRight")) {
            cardData.setAnimj(R.anim.right_to_left);
        } else {
            cardData.setAnimj(R.anim.zoom_in);
        }

        // The doodle loads with no transition. Only the cover uses the chosen animation.
        mRequestManager.load(cardData.getDoodle())
                .into(doodle_bg_iv);

        // GenericTransitionOptions.with takes an animation resource id. The id is read from
        // cardData.animj, so the cover plays it when its image arrives.
        mRequestManager.load(cardData.getCover_image())
                .transition(GenericTransitionOptions.with(cardData.animj))
                .into(cover_iv);
    }

    /**
     * Layout with a tilted image block and a text block, each set to 60% of the parent height,
     * with the same doodle behind and inside the card. Several sizes and margins are set twice in
     * this method, and the later value is the one that stays.
     */
    private void create_card_type_2(Activity m_activity) {

        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_2, null, false));
        cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        TextView Tv_category_card_two = (TextView) cardData.getChild_view().findViewById(R.id.tv_category_right_mtwo);
        TextView tv_auth_name_right_mtwo_bottom = (TextView) cardData.getChild_view().findViewById(R.id.tv_auth_name_right_mtwo_bottom);
        TextView tv_time_right_mtwo_bottom = (TextView) cardData.getChild_view().findViewById(R.id.tv_time_right_mtwo_bottom);

        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        doodle_inside_card_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_inside_card_iv);
        PercentRelativeLayout PRL_text_content_padding = (PercentRelativeLayout) cardData.getChild_view().findViewById(R.id.prl_cardtype_two_text_content);
        RelativeLayout Rl_all_text_card_two = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_all_text_card_two);
        PercentRelativeLayout PRL_text_content = (PercentRelativeLayout) cardData.getChild_view().findViewById(R.id.rl_tv_long_right_mtwo);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv_auth_name_right_mtwo_bottom.getLayoutParams();
        ViewGroup.MarginLayoutParams params_category_card_one = (ViewGroup.MarginLayoutParams) Tv_category_card_two.getLayoutParams();
        PercentRelativeLayout.LayoutParams params_PRL_text_content = (PercentRelativeLayout.LayoutParams) PRL_text_content.getLayoutParams();
        // The percent info lives inside the layout params and is edited in place. That is why
        // requestLayout follows each change.
        PercentLayoutHelper.PercentLayoutInfo info_PRL_text_content = params_PRL_text_content.getPercentLayoutInfo();

        RelativeLayout Rl_card_type_two_main_image = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_iv_rotate_right_mtwo);
        PercentRelativeLayout.LayoutParams params_Rl_card_type_two_main_image = (PercentRelativeLayout.LayoutParams) Rl_card_type_two_main_image.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info_Rl_card_type_two_main_image = params_Rl_card_type_two_main_image.getPercentLayoutInfo();
        // 0.6 means 60% of the parent's height.
        info_Rl_card_type_two_main_image.heightPercent = 0.6f;
        // Editing the percent info does not start a layout pass on its own. Without this call the
        // new height waits for some other layout request.
        Rl_card_type_two_main_image.requestLayout();
        info_PRL_text_content.heightPercent = 0.6f;
        PRL_text_content.requestLayout();


        // This is the same object as params_Rl_card_type_two_main_image, so the 60% height and
        // these margins sit on one params instance. Negative side margins of 150 px let the image
        // block reach past both edges of its parent, and it starts 150 px down.
        ViewGroup.MarginLayoutParams params_Rl_card_type_two_image = (ViewGroup.MarginLayoutParams) Rl_card_type_two_main_image.getLayoutParams();
        params_Rl_card_type_two_image.leftMargin = -150;
        params_Rl_card_type_two_image.rightMargin = -150;
        params_Rl_card_type_two_image.topMargin = 150;
        Rl_card_type_two_main_image.setLayoutParams(params_Rl_card_type_two_image);

        PercentRelativeLayout.LayoutParams PRL_Tv_category = (PercentRelativeLayout.LayoutParams) Tv_category_card_two.getLayoutParams();
        // Partly overwritten by the later leftMargin step. The final category margins are 10, 20,
        // 0, 0.
        PRL_Tv_category.setMargins(15, 20, 0, 0);
        Tv_category_card_two.setLayoutParams(PRL_Tv_category);
        title_tv.setMaxLines(7);
        title_tv.setTextSize(30 * text_size_ratio);
        // These two sizes are replaced further down. The author ends at 20 sp and the time at 15
        // sp, each times the ratio.
        tv_auth_name_right_mtwo_bottom.setTextSize(14 * text_size_ratio);
        tv_time_right_mtwo_bottom.setTextSize(11 * text_size_ratio);

        Tv_category_card_two.setTextSize(14 * text_size_ratio);
        // Moves the text block 20 px right with no other margin. The padding below then insets its
        // content 30 px from the left and top.
        params_PRL_text_content.setMargins(20, 0, 0, 0);
        PRL_text_content.setLayoutParams(params_PRL_text_content);
        PRL_text_content.setPadding(30, 30, 0, 0);
        // The outer text container gets 20 px padding on every side.
        PRL_text_content_padding.setPadding(20, 20, 20, 20);
        params.topMargin = 15;
        tv_auth_name_right_mtwo_bottom.setLayoutParams(params);
        params_category_card_one.leftMargin = 10;
        Tv_category_card_two.setLayoutParams(params_category_card_one);
        tv_time_right_mtwo_bottom.setText(cardData.dateDiff(cardData.getDoc()));
        tv_time_right_mtwo_bottom.setTextSize(15 * text_size_ratio);
        tv_auth_name_right_mtwo_bottom.setText("BY " + cardData.getUser_full_name());
        tv_auth_name_right_mtwo_bottom.setTextSize(20 * text_size_ratio);
        title_tv.setText(cardData.getStory_title());
        title_tv.setMaxLines(7);
        title_tv.setTextSize(30 * text_size_ratio);
        Tv_category_card_two.setText(cardData.getCat_name());
        // This final call leaves the category at 20 sp times the ratio; at ratio 1.5 that is 30
        // sp.
        Tv_category_card_two.setTextSize(20 * text_size_ratio);


        // Same name-to-animation mapping as in create_card_type_1, with zoom_in as the fallback.
        if (cardData.getAnimation_type().equalsIgnoreCase("zoomIn")) {
            cardData.setAnimj(R.anim.zoom_in);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInDown")) {
            cardData.setAnimj(R.anim.in_from_top);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInUp")) {
            cardData.setAnimj(R.anim.in_from_bottom);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInLeft")) {
            cardData.setAnimj(R.anim.left_to_right);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInRight")) {
            cardData.setAnimj(R.anim.right_to_left);
        } else {
            cardData.setAnimj(R.anim.zoom_in);
        }


        mRequestManager.load(cardData.getDoodle())
                .into(doodle_bg_iv);

        // The same doodle URL fills both the background view and the view inside the card.
        mRequestManager.load(cardData.getDoodle())
                .into(doodle_inside_card_iv);

        mRequestManager.load(cardData.getCover_image())
                .transition(GenericTransitionOptions.with(cardData.animj))
                .into(cover_iv);

        // The text block always slides in with left_to_right, whatever the animation type; that
        // setting only drives the cover. The animation is started while the card is still being
        // built.
        Animation anim_left_card_two_all_text = AnimationUtils.loadAnimation(m_activity.getApplicationContext(), R.anim.left_to_right);
        Rl_all_text_card_two.startAnimation(anim_left_card_two_all_text);


    }

    /**
     * Framed layout: a padded, inset frame holding the cover and text, with the same doodle in two
     * places. The title is capped at 5 lines.
     */
    private void create_card_type_3(Activity m_activity) {

        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_3, null, false));
        cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        TextView tv_auth_name_inner_left_top_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_auth_name_inner_left_top_stwol);
        TextView tv_time_inner_left_top_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_time_inner_left_top_stwol);
        TextView tv_category_frame_left_top_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_category_frame_left_top_stwol);
        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        doodle_inside_card_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_inside_card_iv);
        PercentRelativeLayout PRL_text_content_card_type_three = (PercentRelativeLayout) cardData.getChild_view().findViewById(R.id.rl_content_left_top_stwol);
        RelativeLayout Rl_all_text_card_three = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_all_text_card_three);
        PercentRelativeLayout PRL_main_card_type_three = (PercentRelativeLayout) cardData.getChild_view().findViewById(R.id.rl_frame_left_top_stwol);
        PercentRelativeLayout.LayoutParams params_PRL_main_card_type_three = (PercentRelativeLayout.LayoutParams) PRL_main_card_type_three.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo params_RL_text_content_padding = params_PRL_main_card_type_three.getPercentLayoutInfo();

        ViewGroup.MarginLayoutParams params_main_card_type_three = (ViewGroup.MarginLayoutParams) PRL_main_card_type_three.getLayoutParams();
        ViewGroup.MarginLayoutParams params_auth_text_card_type_three = (ViewGroup.MarginLayoutParams) tv_auth_name_inner_left_top_stwol.getLayoutParams();
        ViewGroup.MarginLayoutParams params_tv_category_text_card_type_three = (ViewGroup.MarginLayoutParams) tv_category_frame_left_top_stwol.getLayoutParams();

        // The frame gets 20 px padding and 20 px margins on every side, and the text block inside
        // gets 20 px padding.
        PRL_main_card_type_three.setPadding(20, 20, 20, 20);
        PRL_text_content_card_type_three.setPadding(20, 20, 20, 20);
        params_main_card_type_three.setMargins(20, 20, 20, 20);
        PRL_main_card_type_three.setLayoutParams(params_main_card_type_three);
        // Margins of 0, 15, 0, 0 put 15 px above the author line.
        params_auth_text_card_type_three.setMargins(0, 15, 0, 0);
        tv_auth_name_inner_left_top_stwol.setLayoutParams(params_auth_text_card_type_three);
        // The category label is pushed 35 px in from the left and 20 px down.
        params_tv_category_text_card_type_three.setMargins(35, 20, 0, 0);
        tv_category_frame_left_top_stwol.setLayoutParams(params_tv_category_text_card_type_three);
        tv_time_inner_left_top_stwol.setText(cardData.dateDiff(cardData.getDoc()));
        tv_time_inner_left_top_stwol.setTextSize(15 * text_size_ratio);
        tv_auth_name_inner_left_top_stwol.setText("BY " + cardData.getUser_full_name());
        tv_auth_name_inner_left_top_stwol.setTextSize(20 * text_size_ratio);
        title_tv.setText(cardData.getStory_title());
        title_tv.setMaxLines(5);
        title_tv.setTextSize(30 * text_size_ratio);
        tv_category_frame_left_top_stwol.setText(cardData.getCat_name());
        tv_category_frame_left_top_stwol.setTextSize(20 * text_size_ratio);


        // Same mapping as in the other builders: unknown names give zoom_in, and null throws.
        if (cardData.getAnimation_type().equalsIgnoreCase("zoomIn")) {
            cardData.setAnimj(R.anim.zoom_in);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInDown")) {
            cardData.setAnimj(R.anim.in_from_top);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInUp")) {
            cardData.setAnimj(R.anim.in_from_bottom);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInLeft")) {
            cardData.setAnimj(R.anim.left_to_right);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInRight")) {
            cardData.setAnimj(R.anim.right_to_left);
        } else {
            cardData.setAnimj(R.anim.zoom_in);
        }

        mRequestManager.load(cardData.getDoodle())
                .into(doodle_bg_iv);

        mRequestManager.load(cardData.getDoodle())
                .into(doodle_inside_card_iv);

        mRequestManager.load(cardData.getCover_image())
                .transition(GenericTransitionOptions.with(cardData.animj))
                .into(cover_iv);

        // The text block slides in with left_to_right regardless of the animation type.
        Animation anim_left_card_three_all_text = AnimationUtils.loadAnimation(m_activity.getApplicationContext(), R.anim.left_to_right);
        Rl_all_text_card_three.startAnimation(anim_left_card_three_all_text);


    }

    /**
     * Layout with a cover, up to three extra thumbnails from the image URL array, and a text frame
     * limited to 42% of the parent height with a 60 px top margin. This is the only builder that
     * sets the extra image fields.
     */
    private void create_card_type_4(Activity m_activity) {

        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_4, null, false));
        cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        TextView tv_category_frame_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_category_frame_right_stwol);
        TextView tv_auth_name_inner_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_auth_name_inner_right_stwol);
        TextView tv_time_inner_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_time_inner_right_stwol);
        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        doodle_inside_card_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_inside_card_iv);
        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        extra1_iv = (ImageView) cardData.getChild_view().findViewById(R.id.extra1_iv);
        extra2_iv = (ImageView) cardData.getChild_view().findViewById(R.id.extra2_iv);
        extra3_iv = (ImageView) cardData.getChild_view().findViewById(R.id.extra3_iv);


        PercentRelativeLayout PRL_frame_right_stwol;
        ViewGroup.MarginLayoutParams params_tv_category = (ViewGroup.MarginLayoutParams) tv_category_frame_right_stwol.getLayoutParams();
        RelativeLayout Rl_inner_right_stwol = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_inner_right_stwol);
        RelativeLayout Rl_all_text_card_four = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_all_text_card_four);
        Rl_inner_right_stwol.setPadding(20, 20, 20, 20);


        RelativeLayout Rl_big_right_stwol = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_big_right_stwol);
        ViewGroup.MarginLayoutParams params_main_image = (ViewGroup.MarginLayoutParams) Rl_big_right_stwol.getLayoutParams();
        PRL_frame_right_stwol = (PercentRelativeLayout) cardData.getChild_view().findViewById(R.id.rl_frame_right_stwol);
        // params_PRL_frame_right_stwol and params_PRL_text_content below are the same params
        // object seen as two types. Both the margins and the 0.42 height land on it.
        ViewGroup.MarginLayoutParams params_PRL_frame_right_stwol = (ViewGroup.MarginLayoutParams) PRL_frame_right_stwol.getLayoutParams();
        PRL_frame_right_stwol.setPadding(25, 25, 25, 25);
        ViewGroup.MarginLayoutParams params_tv_auth_name = (ViewGroup.MarginLayoutParams) tv_auth_name_inner_right_stwol.getLayoutParams();
        PercentRelativeLayout.LayoutParams params_PRL_text_content = (PercentRelativeLayout.LayoutParams) PRL_frame_right_stwol.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info_PRL_text_content = params_PRL_text_content.getPercentLayoutInfo();
        params_tv_auth_name.setMargins(0, 10, 0, 0);
        tv_auth_name_inner_right_stwol.setLayoutParams(params_tv_auth_name);
        // Margins of 20, 60, 20, 20 start the frame 60 px below its anchor, with 20 px on the
        // other sides.
        params_PRL_frame_right_stwol.setMargins(20, 60, 20, 20);
        PRL_frame_right_stwol.setLayoutParams(params_PRL_frame_right_stwol);
        // 0.42 means 42% of the parent height. requestLayout is needed because the in-place edit
        // does not trigger layout.
        info_PRL_text_content.heightPercent = 0.42f;
        PRL_frame_right_stwol.requestLayout();
        params_tv_category.setMargins(15, 10, 0, 0);
        tv_category_frame_right_stwol.setLayoutParams(params_tv_category);
        // Margins of 0, 10, 0, 0 put 10 px above the big image block.
        params_main_image.setMargins(0, 10, 0, 0);
        Rl_big_right_stwol.setLayoutParams(params_main_image);

        // Copies at most the first three URLs. The else branch below takes counts of 3 or more.
        // With 0 all three views are hidden.
        String[] images_arr = new String[3];
        for (int i = 0; i < cardData.getImage_url_arr().length() && i < 3; i++)
            images_arr[i] = cardData.getImage_url_arr().optString(i);
        // Branches on the array's real length, not on how many URLs were copied. For example, 5
        // URLs fill images_arr[0] to [2] and take the last branch, showing all three views. With 2
        // URLs, extra1 and extra2 show and extra3 is hidden.
        if (cardData.getImage_url_arr().length() == 1) {
            extra1_iv.setVisibility(View.VISIBLE);
            extra2_iv.setVisibility(View.GONE);
            extra3_iv.setVisibility(View.GONE);
            mRequestManager
                    .load(images_arr[0])
                    .into(extra1_iv);
        } else if (cardData.getImage_url_arr().length() == 2) {
            extra1_iv.setVisibility(View.VISIBLE);
            extra2_iv.setVisibility(View.VISIBLE);
            extra3_iv.setVisibility(View.GONE);
            mRequestManager
                    .load(images_arr[0])
                    .into(extra1_iv);

            mRequestManager
                    .load(images_arr[1])
                    .into(extra2_iv);
        } else if (cardData.getImage_url_arr().length() == 0) {
            // GONE rather than INVISIBLE, so hidden thumbnails take no space in the layout.
            extra1_iv.setVisibility(View.GONE);
            extra2_iv.setVisibility(View.GONE);
            extra3_iv.setVisibility(View.GONE);
        } else {
            // In this branch the loop filled all three array slots, so each load below gets a
            // copied URL.
            extra1_iv.setVisibility(View.VISIBLE);
            extra2_iv.setVisibility(View.VISIBLE);
            extra3_iv.setVisibility(View.VISIBLE);
            mRequestManager
                    .load(images_arr[0])
                    .into(extra1_iv);
            mRequestManager
                    .load(images_arr[1])
                    .into(extra2_iv);
            mRequestManager
                    .load(images_arr[2])
                    .into(extra3_iv);
        }

        tv_time_inner_right_stwol.setText(cardData.dateDiff(cardData.getDoc()));
        tv_time_inner_right_stwol.setTextSize(15 * text_size_ratio);
        tv_auth_name_inner_right_stwol.setText("BY " + cardData.getUser_full_name());
        tv_auth_name_inner_right_stwol.setTextSize(20 * text_size_ratio);
        tv_category_frame_right_stwol.setText(cardData.getCat_name());
        tv_category_frame_right_stwol.setTextSize(20 * text_size_ratio);
        title_tv.setText(cardData.getStory_title());
        // The title is capped at 4 lines in this layout, while most other portrait types allow 5
        // or 7.
        title_tv.setMaxLines(4);
        title_tv.setTextSize(30 * text_size_ratio);


        // Same animation mapping as above. It decides only the cover transition.
        if (cardData.getAnimation_type().equalsIgnoreCase("zoomIn")) {
            cardData.setAnimj(R.anim.zoom_in);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInDown")) {
            cardData.setAnimj(R.anim.in_from_top);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInUp")) {
            cardData.setAnimj(R.anim.in_from_bottom);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInLeft")) {
            cardData.setAnimj(R.anim.left_to_right);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInRight")) {
            cardData.setAnimj(R.anim.right_to_left);
        } else {
            cardData.setAnimj(R.anim.zoom_in);
        }

        mRequestManager.load(cardData.getDoodle())
                .into(doodle_bg_iv);

        mRequestManager.load(cardData.getDoodle())
                .into(doodle_inside_card_iv);

        mRequestManager.load(cardData.getCover_image())
                .transition(GenericTransitionOptions.with(cardData.animj))
                .into(cover_iv);

        // The text block slides in with left_to_right, as in types 2 and 3.
        Animation anim_left_card_four_all_text = AnimationUtils.loadAnimation(m_activity.getApplicationContext(), R.anim.left_to_right);
        Rl_all_text_card_four.startAnimation(anim_left_card_four_all_text);


    }

    /**
     * Layout with one padded text block, a doodle background and the cover. No inner doodle view
     * is looked up, so doodle_inside_card_iv stays null for this type and get_all_iv_holders omits
     * it.
     */
    private void create_card_type_5(Activity m_activity) {

        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_5, null, false));
        cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        TextView tv_category_frame_left_bottom_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_category_frame_left_bottom_stwol);
        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        TextView tv_auth_name_inner_left_bottom_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_auth_name_inner_left_bottom_stwol);
        TextView tv_time_inner_left_bottom_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_time_inner_left_bottom_stwol);
        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);

        RelativeLayout Rl_text_content_main = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_text_content_main);

        Rl_text_content_main.setPadding(20, 20, 20, 20);
        // Padding on the category label enlarges the label itself by 20 px on each side rather
        // than moving it.
        tv_category_frame_left_bottom_stwol.setPadding(20, 20, 20, 20);
        tv_time_inner_left_bottom_stwol.setText(cardData.dateDiff(cardData.getDoc()));
        tv_time_inner_left_bottom_stwol.setTextSize(15 * text_size_ratio);
        title_tv.setText(cardData.getStory_title());
        title_tv.setMaxLines(7);
        title_tv.setTextSize(30 * text_size_ratio);
        tv_category_frame_left_bottom_stwol.setText(cardData.getCat_name());
        tv_category_frame_left_bottom_stwol.setTextSize(20 * text_size_ratio);

        ViewGroup.MarginLayoutParams params_tv_auth_name = (ViewGroup.MarginLayoutParams) tv_auth_name_inner_left_bottom_stwol.getLayoutParams();
        // Margins of 0, 20, 0, 0 put 20 px above the author line.
        params_tv_auth_name.setMargins(0, 20, 0, 0);
        tv_auth_name_inner_left_bottom_stwol.setLayoutParams(params_tv_auth_name);


        tv_auth_name_inner_left_bottom_stwol.setText("BY " + cardData.getUser_full_name());
        tv_auth_name_inner_left_bottom_stwol.setTextSize(20 * text_size_ratio);


        // Same mapping: case is ignored, unknown names give zoom_in, and null throws.
        if (cardData.getAnimation_type().equalsIgnoreCase("zoomIn")) {
            cardData.setAnimj(R.anim.zoom_in);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInDown")) {
            cardData.setAnimj(R.anim.in_from_top);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInUp")) {
            cardData.setAnimj(R.anim.in_from_bottom);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInLeft")) {
            cardData.setAnimj(R.anim.left_to_right);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInRight")) {
            cardData.setAnimj(R.anim.right_to_left);
        } else {
            cardData.setAnimj(R.anim.zoom_in);
        }


        // The text block slides in with left_to_right whatever the animation type is.
        Animation anim_left_card_five_all_text = AnimationUtils.loadAnimation(m_activity.getApplicationContext(), R.anim.left_to_right);
        Rl_text_content_main.startAnimation(anim_left_card_five_all_text);

        mRequestManager.load(cardData.getDoodle())
                .into(doodle_bg_iv);

        mRequestManager.load(cardData.getCover_image())
                .transition(GenericTransitionOptions.with(cardData.animj))
                .into(cover_iv);


    }

    /**
     * Layout with an inset frame, an inner text block and a category label, each given 20 px
     * margins on all sides. The frame and inner block also get 20 px padding. Text and image
     * settings follow the other portrait types, with a 7-line title.
     */
    private void create_card_type_6(Activity m_activity) {

        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_6, null, false));
        cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        TextView tv_category_frame_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_category_frame_right_stwol);
        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        TextView tv_auth_name_inner_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_auth_name_inner_right_stwol);
        TextView tv_time_inner_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_time_inner_right_stwol);
        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        doodle_inside_card_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_inside_card_iv);

        RelativeLayout Rl_inner_right_stwol = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_inner_right_stwol);
        Rl_inner_right_stwol.setPadding(20, 20, 20, 20);
        RelativeLayout Rl_all_text_card_six = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_all_text_card_six);


        RelativeLayout Rl_frame_right_stwol = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_frame_right_stwol);
        Rl_frame_right_stwol.setPadding(20, 20, 20, 20);
        ViewGroup.MarginLayoutParams params_Rl_frame = (ViewGroup.MarginLayoutParams) Rl_frame_right_stwol.getLayoutParams();
        params_Rl_frame.setMargins(20, 20, 20, 20);
        Rl_frame_right_stwol.setLayoutParams(params_Rl_frame);

        ViewGroup.MarginLayoutParams params_tv_category = (ViewGroup.MarginLayoutParams) tv_category_frame_right_stwol.getLayoutParams();
        params_tv_category.setMargins(20, 20, 20, 20);
        tv_category_frame_right_stwol.setLayoutParams(params_tv_category);

        ViewGroup.MarginLayoutParams params_Rl_inner = (ViewGroup.MarginLayoutParams) Rl_inner_right_stwol.getLayoutParams();
        params_Rl_inner.setMargins(20, 20, 20, 20);
        Rl_inner_right_stwol.setLayoutParams(params_Rl_inner);


        tv_time_inner_right_stwol.setText(cardData.dateDiff(cardData.getDoc()));
        tv_time_inner_right_stwol.setTextSize(15 * text_size_ratio);
        tv_auth_name_inner_right_stwol.setText("BY " + cardData.getUser_full_name());
        tv_auth_name_inner_right_stwol.setTextSize(20 * text_size_ratio);

        // Margins of 0, 20, 0, 0 put 20 px above the author line.
        ViewGroup.MarginLayoutParams params_tv_auth_name = (ViewGroup.MarginLayoutParams) tv_auth_name_inner_right_stwol.getLayoutParams();
        params_tv_auth_name.setMargins(0, 20, 0, 0);
        tv_auth_name_inner_right_stwol.setLayoutParams(params_tv_auth_name);


        tv_category_frame_right_stwol.setText(cardData.getCat_name());
        tv_category_frame_right_stwol.setTextSize(20 * text_size_ratio);
        title_tv.setText(cardData.getStory_title());
        title_tv.setMaxLines(7);
        title_tv.setTextSize(30 * text_size_ratio);


        // Same animation mapping as in the other builders.
        if (cardData.getAnimation_type().equalsIgnoreCase("zoomIn")) {
            cardData.setAnimj(R.anim.zoom_in);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInDown")) {
            cardData.setAnimj(R.anim.in_from_top);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInUp")) {
            cardData.setAnimj(R.anim.in_from_bottom);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInLeft")) {
            cardData.setAnimj(R.anim.left_to_right);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInRight")) {
            cardData.setAnimj(R.anim.right_to_left);
        } else {
            cardData.setAnimj(R.anim.zoom_in);
        }

        // The text group slides in with left_to_right, independent of the cover animation.
        Animation anim_left_card_six_all_text = AnimationUtils.loadAnimation(m_activity.getApplicationContext(), R.anim.left_to_right);
        Rl_all_text_card_six.startAnimation(anim_left_card_six_all_text);

        mRequestManager.load(cardData.getDoodle())
                .into(doodle_bg_iv);


        mRequestManager.load(cardData.getDoodle())
                .into(doodle_inside_card_iv);

        mRequestManager.load(cardData.getCover_image())
                .transition(GenericTransitionOptions.with(cardData.animj))
                .into(cover_iv);


    }

    /**
     * Minimal layout with title, category and cover only. No colour is parsed and no animation
     * type is read, so a bad colour or a null animation type does not fail this type, and the
     * cover loads without a transition.
     */
    private void create_card_type_7(Activity m_activity) {

        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_7, null, false));

        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        // The category view is cast to WittyFeedSDKCustomFonts, so the layout must declare it with
        // that view class; otherwise the cast throws ClassCastException.
        WittyFeedSDKCustomFonts cat_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.cat_tv);
        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);

        title_tv.setText(cardData.getStory_title());
        title_tv.setTextSize(30 * text_size_ratio);
        cat_tv.setText(cardData.getCat_name());
        cat_tv.setTextSize(22 * text_size_ratio);

        mRequestManager.load(cardData.getCover_image())
                .into(cover_iv);
    }

    /**
     * Carousel layout with a title, cover and doodle over a row coloured by category. The
     * landscape builders load through Glide.with(m_activity) rather than mRequestManager and set
     * none of the ImageView fields, so get_all_iv_holders returns an empty list for them.
     */
    private void create_landscape_card_1(Activity m_activity) {
        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_landscape_1, null, false));

        ImageView item_carousel_iv = (ImageView) cardData.getChild_view().findViewById(R.id.item_carousel_iv);
        TextView carousel_tv = (TextView) cardData.getChild_view().findViewById(R.id.carousel_tv);
        ImageView carousel_doodle_bg = (ImageView) cardData.getChild_view().findViewById(R.id.carousel_bg_doodle);
        LinearLayout carousel_root_ll = (LinearLayout) cardData.getChild_view().findViewById(R.id.carousel_root_ll);

        // No text size is set here, so the layout's own size applies and text_size_ratio has no
        // effect.
        carousel_tv.setText(cardData.getStory_title());
        carousel_root_ll.setBackgroundColor(Color.parseColor(cardData.getCat_color()));

        Glide.with(m_activity)
                .load(cardData.getCover_image())
                .into(item_carousel_iv);

        Glide.with(m_activity)
                .load(cardData.getDoodle())
                .into(carousel_doodle_bg);
    }

    /**
     * Landscape layout with only cover, title and category. It reads no colour and no animation
     * type, so only those three data fields matter.
     */
    private void create_landscape_card_2(Activity m_activity) {
        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_landscape_2, null, false));
        ImageView item_carousel_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        TextView tv_storytitle = (TextView) cardData.getChild_view().findViewById(R.id.tv_storytitle);
        TextView tv_category = (TextView) cardData.getChild_view().findViewById(R.id.tv_category);

        tv_category.setText(cardData.getCat_name());
        tv_storytitle.setText(cardData.getStory_title());

        Glide.with(m_activity)
                .load(cardData.getCover_image())
                .into(item_carousel_iv);

    }

    /**
     * Landscape layout with a cover, a doodle and a story block. The doodle view is held in a
     * local that shadows the field, so the doodle_bg_iv field is not set and get_all_iv_holders
     * does not return this view.
     */
    private void create_landscape_card_3(Activity m_activity) {
        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_landscape_3, null, false));
        ImageView item_carousel_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        TextView tv_storytitle = (TextView) cardData.getChild_view().findViewById(R.id.tv_storytitle);
        TextView tv_category = (TextView) cardData.getChild_view().findViewById(R.id.tv_category);
        ImageView doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        LinearLayout ll_story_container = (LinearLayout) cardData.getChild_view().findViewById(R.id.ll_story_container);
        LinearLayout ll_images_container = (LinearLayout) cardData.getChild_view().findViewById(R.id.ll_images_container);

        // Replaces the story block's layout params with new RelativeLayout params: wrap width,
        // full height, pixel margins of 140, 50, 100, 50, aligned to the parent's right edge. Any
        // rules or margins given to this view in the layout file are discarded.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(140, 50, 100, 50);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ll_story_container.setLayoutParams(layoutParams);

        tv_category.setText(cardData.getCat_name());
        tv_storytitle.setText(cardData.getStory_title());
        // Only the images container takes the category colour, not the card's root view.
        ll_images_container.setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        Glide.with(m_activity)
                .load(cardData.getCover_image())
                .into(item_carousel_iv);
        Glide.with(m_activity)
                .load(cardData.getDoodle())
                .into(doodle_bg_iv);


    }

    /**
     * Repeats create_card_type_6 step for step on the same card_type_6 layout, including the 20 px
     * margins and padding, the 7-line title and the separate text slide.
     */
    private void create_default_card(Activity m_activity) {
        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_type_6, null, false));
        cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(cardData.getCat_color())));

        TextView tv_category_frame_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_category_frame_right_stwol);
        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        TextView tv_auth_name_inner_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_auth_name_inner_right_stwol);
        TextView tv_time_inner_right_stwol = (TextView) cardData.getChild_view().findViewById(R.id.tv_time_inner_right_stwol);
        cover_iv = (ImageView) cardData.getChild_view().findViewById(R.id.cover_iv);
        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);
        doodle_inside_card_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_inside_card_iv);

        RelativeLayout Rl_inner_right_stwol = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_inner_right_stwol);
        Rl_inner_right_stwol.setPadding(20, 20, 20, 20);
        RelativeLayout Rl_all_text_card_six = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_all_text_card_six);


        RelativeLayout Rl_frame_right_stwol = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_frame_right_stwol);
        Rl_frame_right_stwol.setPadding(20, 20, 20, 20);
        ViewGroup.MarginLayoutParams params_Rl_frame = (ViewGroup.MarginLayoutParams) Rl_frame_right_stwol.getLayoutParams();
        params_Rl_frame.setMargins(20, 20, 20, 20);
        Rl_frame_right_stwol.setLayoutParams(params_Rl_frame);

        ViewGroup.MarginLayoutParams params_tv_category = (ViewGroup.MarginLayoutParams) tv_category_frame_right_stwol.getLayoutParams();
        params_tv_category.setMargins(20, 20, 20, 20);
        tv_category_frame_right_stwol.setLayoutParams(params_tv_category);

        ViewGroup.MarginLayoutParams params_Rl_inner = (ViewGroup.MarginLayoutParams) Rl_inner_right_stwol.getLayoutParams();
        params_Rl_inner.setMargins(20, 20, 20, 20);
        Rl_inner_right_stwol.setLayoutParams(params_Rl_inner);


        tv_time_inner_right_stwol.setText(cardData.dateDiff(cardData.getDoc()));
        tv_time_inner_right_stwol.setTextSize(15 * text_size_ratio);
        tv_auth_name_inner_right_stwol.setText("BY " + cardData.getUser_full_name());
        tv_auth_name_inner_right_stwol.setTextSize(20 * text_size_ratio);

        ViewGroup.MarginLayoutParams params_tv_auth_name = (ViewGroup.MarginLayoutParams) tv_auth_name_inner_right_stwol.getLayoutParams();
        params_tv_auth_name.setMargins(0, 20, 0, 0);
        tv_auth_name_inner_right_stwol.setLayoutParams(params_tv_auth_name);


        tv_category_frame_right_stwol.setText(cardData.getCat_name());
        tv_category_frame_right_stwol.setTextSize(20 * text_size_ratio);
        title_tv.setText(cardData.getStory_title());
        title_tv.setMaxLines(7);
        title_tv.setTextSize(30 * text_size_ratio);


        // Same name-to-animation mapping as the other portrait builders.
        if (cardData.getAnimation_type().equalsIgnoreCase("zoomIn")) {
            cardData.setAnimj(R.anim.zoom_in);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInDown")) {
            cardData.setAnimj(R.anim.in_from_top);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInUp")) {
            cardData.setAnimj(R.anim.in_from_bottom);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInLeft")) {
            cardData.setAnimj(R.anim.left_to_right);
        } else if (cardData.getAnimation_type().equalsIgnoreCase("slideInRight")) {
            cardData.setAnimj(R.anim.right_to_left);
        } else {
            cardData.setAnimj(R.anim.zoom_in);
        }

        Animation anim_left_card_six_all_text = AnimationUtils.loadAnimation(m_activity.getApplicationContext(), R.anim.left_to_right);
        Rl_all_text_card_six.startAnimation(anim_left_card_six_all_text);

        mRequestManager.load(cardData.getDoodle())
                .into(doodle_bg_iv);


        mRequestManager.load(cardData.getDoodle())
                .into(doodle_inside_card_iv);

        mRequestManager.load(cardData.getCover_image())
                .transition(GenericTransitionOptions.with(cardData.animj))
                .into(cover_iv);
    }

    /**
     * Category filler tile showing the category name, a story count and a doodle on the category
     * colour. Its text sizes are fixed and ignore text_size_ratio. Unlike the other builders,
     * failures after the view lookups are caught and printed, so a bad value leaves a partly
     * filled tile instead of failing construction.
     */
    private void create_filler(Activity m_activity) {

        cardData.setChild_view(m_activity.getLayoutInflater().inflate(R.layout.card_filler, null, false));

        WittyFeedSDKCustomFonts title_tv = (WittyFeedSDKCustomFonts) cardData.getChild_view().findViewById(R.id.title_tv);
        RelativeLayout layout1 = (RelativeLayout) cardData.getChild_view().findViewById(R.id.rl_filler_main);
        TextView Tv_fmtwof_filler_tv_storycount = (TextView) cardData.getChild_view().findViewById(R.id.tv_storycount);
        doodle_bg_iv = (ImageView) cardData.getChild_view().findViewById(R.id.doodle_bg_iv);

        try {
            // All three values are read before any view changes. An exception from one of these
            // getters skips the whole rest of the tile, including the listener, colour, doodle and
            // texts.
            String Str_get_Filler_cat_name = cardData.getCat_name();
            // getCat_color adds a missing '#'.
            String Str_get_Filler_cat_color = cardData.getCat_color();
            String Str_get_Filler_story_count = cardData.getStory_count();

            // filler cards swallow clicks
            cardData.getChild_view().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // A null colour reaches parseColor as the text "null" through String.valueOf, and
            // parseColor rejects it like any unreadable value, so the tile falls back to white.
            try {
                cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf(Str_get_Filler_cat_color)));
            } catch (Exception ex) {
                ex.printStackTrace();
                cardData.getChild_view().setBackgroundColor(Color.parseColor(String.valueOf("#ffffff")));
            }

            mRequestManager.load(cardData.getDoodle()).into(doodle_bg_iv);
            title_tv.setText(Str_get_Filler_cat_name);
            title_tv.setMaxLines(1);
            // 21 sp here and 11 sp below are fixed, unlike the ratio-scaled sizes of the other
            // types.
            title_tv.setTextSize(21f);

            // Two spaces separate the count and the word: a count of "12" shows "12  Stories", and
            // a null count shows "null  Stories".
            Tv_fmtwof_filler_tv_storycount.setText(Str_get_Filler_story_count + "  Stories");
            Tv_fmtwof_filler_tv_storycount.setMaxLines(1);
            Tv_fmtwof_filler_tv_storycount.setTextSize(11f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Never returns null: a missing detail view becomes the empty string.
     */
    public String get_story_content_detail_view() {
        return (cardData.getDetail_view() != null) ? cardData.getDetail_view() : "";
    }

    /**
     * Attaches the listeners on every call and returns the built view, or null if no view was
     * built. The overridden click listener wins over the default. For fillers, either listener
     * replaces the empty one set in create_filler, so a filler with an override does respond to
     * clicks.
     */
    public View get_inflated_card_view() {

        View child_view_temp = null;
        if (cardData.getChild_view() != null) {

            // With press animation off this step is skipped, so the method does not remove a touch
            // listener handed over by an earlier call.
            if (isPressAnimEnabled)
                cardData.setChildViewTouchListener(cardOnTouchListener);
            if (overriddenCardOnClickListener != null)
                cardData.getChild_view().setOnClickListener(overriddenCardOnClickListener);
            else
                cardData.getChild_view().setOnClickListener(cardOnClickListener);
            child_view_temp = cardData.getChild_view();
        }

        return child_view_temp;
    }

    public String getStory_id() {
        return cardData.getStory_id();
    }

    public String getStory_title() {
        return cardData.getStory_title();
    }

    /**
     * Returns the stored type, not an override passed to the second constructor.
     */
    public String getCard_type() {
        return cardData.getCard_type();
    }


    /**
     * Lists the non-null image view fields in a fixed order: cover, doodle background, doodle
     * inside, then extra1 to extra3. For card_type_1 the result is [cover_iv, doodle_bg_iv]. For
     * card_type_4 it holds all six, including extras set to GONE, and for the landscape types it
     * is empty.
     */
    public ArrayList<ImageView> get_all_iv_holders() {
        ArrayList<ImageView> imageView_holder_arr = new ArrayList<>();
        if (cover_iv != null)
            imageView_holder_arr.add(cover_iv);
        if (doodle_bg_iv != null)
            imageView_holder_arr.add(doodle_bg_iv);
        if (doodle_inside_card_iv != null)
            imageView_holder_arr.add(doodle_inside_card_iv);
        if (extra1_iv != null)
            imageView_holder_arr.add(extra1_iv);
        if (extra2_iv != null)
            imageView_holder_arr.add(extra2_iv);
        if (extra3_iv != null)
            imageView_holder_arr.add(extra3_iv);
        return imageView_holder_arr;
    }

    /**
     * Read only by get_inflated_card_view, so call this before that method for it to matter.
     */
    public void setPressAnimEnabled(boolean enable) {
        this.isPressAnimEnabled = enable;
    }

    /**
     * Takes effect on the next get_inflated_card_view call. Passing null makes that call attach
     * the default listener, which opens the detail screen.
     */
    public void overrideCardOnClickListener(View.OnClickListener onClickListener) {
        this.overriddenCardOnClickListener = onClickListener;
    }


    /**
     * Grows all four margins from 0 to 10 px over 100 ms, so the card appears to sink in; at
     * interpolatedTime 0.5 each margin is 5 px. The view must already sit in a parent that gives
     * it MarginLayoutParams. A view inflated with no parent has null params until it is added, and
     * other params types fail the cast.
     */
    private void startPressingAnimation(final View child_view) {
        // The params object is captured once and changed on every frame. Calling setLayoutParams
        // on each frame makes the parent lay the card out again.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child_view.getLayoutParams();

        Animation anim_down = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Starts from 0, not from the current margin, so a new press restarts the sink
                // from full size.
                layoutParams.setMargins((int) (10 * interpolatedTime), (int) (10 * interpolatedTime), (int) (10 * interpolatedTime), (int) (10 * interpolatedTime));
                child_view.setLayoutParams(layoutParams);
            }
        };
        anim_down.setDuration(100);
        child_view.startAnimation(anim_down);
    }

    /**
     * Shrinks all four margins from their current value back to 0 over 100 ms, so the card
     * eases back to full size.
     */
    private void revertPressingAnimation(final View child_view) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child_view.getLayoutParams();
        // Only the left margin is sampled, because the press keeps all four margins equal. For
        // example, if the card is released at 6 px, each margin is (int)(6 * 0.5) = 3 px at
        // interpolatedTime 0.5 and 0 at the end.
        final int start_margin = layoutParams.leftMargin;

        Animation anim_down = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The (int) cast truncates, so a small start margin reaches 0 before the animation
                // ends; with 1 px, every value below 1.0 yields 0.
                layoutParams.setMargins((int) (start_margin * (1 - interpolatedTime)), (int) (start_margin * (1 - interpolatedTime)), (int) (start_margin * (1 - interpolatedTime)), (int) (start_margin * (1 - interpolatedTime)));
                child_view.setLayoutParams(layoutParams);
            }
        };
        anim_down.setDuration(100);
        child_view.startAnimation(anim_down);
    }

}
