/*
 * Concrete card built from one story JSON object. Both constructors read the same keys into the
 * BaseCard fields. The three-argument one also records the card's position, and BlockData uses it
 * for each story it parses.
 */
package com.sdk.wittyfeed.wittynativesdk.model;

import org.json.JSONObject;

public class CardData extends BaseCard {

    /**
     * Leaves block_pos and card_pos at 0, so a card made this way cannot be told apart by position
     * from the first card of the first block.
     */
    public CardData(JSONObject jsonObject) {
        story_id = jsonObject.optString("story_id");
        story_title = jsonObject.optString("story_title");
        cover_image = jsonObject.optString("cover_image");
        user_id = jsonObject.optString("user_id");
        user_full_name = jsonObject.optString("user_full_name");
        doc = jsonObject.optString("doc");
        cat_name = jsonObject.optString("cat_name");
        cat_id = jsonObject.optString("cat_id");
        cat_color = jsonObject.optString("cat_color");
        cat_image = jsonObject.optString("cat_image");
        card_type = jsonObject.optString("card_type");
        animation_type = jsonObject.optString("animation_type");
        story_url = jsonObject.optString("story_url");
        detail_view = jsonObject.optString("detail_view");
        doodle = jsonObject.optString("doodle");
        // optJSONArray returns null when "image_url" is missing or is not an array, so
        // getImage_url_arr can return null.
        image_url_arr = jsonObject.optJSONArray("image_url");
        audio = jsonObject.optString("audio");
        story_count = jsonObject.optString("story_count");
    }

    /**
     * BlockData passes cardData_arr.size() before adding the new card, so the cards of a block are
     * numbered 0, 1, 2 in the order they appear in the JSON.
     */
    public CardData(JSONObject jsonObject, int card_pos, int block_pos)
    {
        this.block_pos = block_pos;
        this.card_pos = card_pos;

        story_id = jsonObject.optString("story_id");
        story_title = jsonObject.optString("story_title");
        cover_image = jsonObject.optString("cover_image");
        user_id = jsonObject.optString("user_id");
        user_full_name = jsonObject.optString("user_full_name");
        doc = jsonObject.optString("doc");
        cat_name = jsonObject.optString("cat_name");
        cat_id = jsonObject.optString("cat_id");
        cat_color = jsonObject.optString("cat_color");
        cat_image = jsonObject.optString("cat_image");
        card_type = jsonObject.optString("card_type");
        animation_type = jsonObject.optString("animation_type");
        story_url = jsonObject.optString("story_url");
        detail_view = jsonObject.optString("detail_view");
        doodle = jsonObject.optString("doodle");
        image_url_arr = jsonObject.optJSONArray("image_url");
        audio = jsonObject.optString("audio");
        story_count = jsonObject.optString("story_count");
    }


}
