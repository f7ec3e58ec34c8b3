/*
 * Abstract model for one feed card: subclasses fill its package-private story fields directly, and
 * its getters expose them. It also stores where the card sits (block index and index inside the
 * block), an optional view with a helper that sets a touch listener on it, and an animation value.
 * dateDiff turns a timestamp string into a relative label such as "3 hours ago".
 */
package com.sdk.wittyfeed.wittynativesdk.model;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Base class holding the common fields of a card
 */

abstract class BaseCard {

    /**
     * CardData fills every one of these with optString, so a key missing from the JSON leaves an
     * empty string here rather than null.
     */
    String story_id, doc, story_title, cover_image, user_id, user_full_name, cat_name, cat_id, cat_color, cat_image,
            card_type, animation_type, detail_view, doodle, audio, story_url, story_count;
    JSONArray image_url_arr;
    private View child_view;
    /**
     * Index of the block in the feed and of the card inside that block; both stay 0 when the
     * one-argument CardData constructor is used.
     */
    int block_pos, card_pos;
    int animj;


    public int getCard_pos() {
        return card_pos;
    }

    public void setCard_pos(int card_pos) {
        this.card_pos = card_pos;
    }

    public int getBlock_pos() {
        return block_pos;
    }

    public void setBlock_pos(int block_pos) {
        this.block_pos = block_pos;
    }

    /**
     * Parses dateStart with the pattern "yyyy-MM-dd HH:mm:ss" and picks the largest unit that
     * fits: seconds under 60 give "Moments ago", then minutes, hours, days and weeks, with the
     * plural form for counts above 1. For example, 7500 seconds gives 7500 / 3600 = 2, so "2 hours
     * ago", and 1,300,000 seconds gives 1,300,000 / 604800 = 2, so "2 weeks ago".
     */
    String dateDiff(String dateStart) {

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        //in seconds
        long timestamp_diff = 0;
        // A null or unparsable dateStart ends up here and leaves the difference at 0, which yields
        // "Moments ago"; a date in the future also gives a negative difference and the same label.
        try {
            long timestamp1 = formatter.parse(dateStart).getTime();
            String dateEnd = formatter.format(new Date());
            // Formatting the current time and parsing it back drops the milliseconds, so both
            // timestamps are read with the same pattern and default time zone before they are
            // subtracted.
            long timestamp2 = formatter.parse(dateEnd).getTime();
            timestamp_diff = (timestamp2 - timestamp1) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String the_difference = "";
        if (timestamp_diff < 60) {
            the_difference = "Moments ago";
        } else if (timestamp_diff >= 60 && timestamp_diff < 3600) {
            int quant = (int) (timestamp_diff / 60);
            if (quant > 1) {
                the_difference = quant + " minutes ago";
            } else {
                the_difference = quant + " minute ago";
            }
        } else if (timestamp_diff >= 3600 && timestamp_diff < (3600 * 24)) {
            int quant = (int) (timestamp_diff / 3600);
            if (quant > 1) {
                the_difference = quant + " hours ago";
            } else {
                the_difference = quant + " hour ago";
            }
        } else if (timestamp_diff >= (3600 * 24) && timestamp_diff < (3600 * 24 * 7)) {
            int quant = (int) (timestamp_diff / (3600 * 24));
            if (quant > 1) {
                the_difference = quant + " days ago";
            } else {
                the_difference = quant + " day ago";
            }
        } else if (timestamp_diff >= (3600 * 24 * 7)) {
            int quant = (int) (timestamp_diff / (3600 * 24 * 7));
            if (quant > 1) {
                the_difference = quant + " weeks ago";
            } else {
                the_difference = quant + " week ago";
            }
        }
        return the_difference;

    }

    public String getStory_title() {
        return story_title;
    }

    public String getStory_id() {
        return story_id;
    }

    public String getStory_url() {
        return story_url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_full_name() {
        return user_full_name;
    }

    public String getDoc() {
        return doc;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    /**
     * The feed may send the color without its leading '#', which Color.parseColor needs, so one is
     * added; "ff8800" becomes "#ff8800".
     */
    public String getCat_color() {
        return cat_color.contains("#") ? cat_color : "#" + cat_color;
    }

    public String getCat_image() {
        return cat_image;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getAnimation_type() {
        return animation_type;
    }

    public String getDetail_view() {
        return detail_view;
    }

    public String getDoodle() {
        return doodle;
    }

    public String getAudio() {
        return audio;
    }

    public JSONArray getImage_url_arr() {
        return image_url_arr;
    }

    public int getAnimj() {
        return animj;
    }

    public View getChild_view() {
        return child_view;
    }

    public void setAnimj(int animj) {
        this.animj = animj;
    }

    public void setChild_view(View child_view) {
        this.child_view = child_view;
    }

    public String getStory_count() {
        return story_count;
    }

    /**
     * Does nothing unless both the view and the listener are non-null, so it has an effect only
     * after setChild_view has attached a view.
     */
    public void setChildViewTouchListener(View.OnTouchListener onTouchListener) {
        if (child_view != null && onTouchListener != null)
            child_view.setOnTouchListener(onTouchListener);

    }
}
