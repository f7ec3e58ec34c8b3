package com.sdk.wittyfeed.wittynativesdk.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to encapsulate one entire block data, consisting of a type field and array of card data
 * Blocks of "section" type are only logged, not handled separately.
 */

public class BlockData {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<CardData> getCardData_arr() {
        return cardData_arr;
    }

    public void setCardData_arr(ArrayList<CardData> cardData_arr) {
        this.cardData_arr = cardData_arr;
    }

    private ArrayList<CardData> cardData_arr = new ArrayList<>();

    public BlockData(JSONObject jsonObject, int block_pos) {
        try {
            // getString throws if "type" is missing. The catch below then leaves type null and the
            // block with no cards.
            this.type = jsonObject.getString("type");

            if (this.type.equalsIgnoreCase("section")) {
                Log.d("WF_SDK", "section data type recieved, ignoring for now");
            }

            // If "story" is missing, type is kept but the block has no cards. A bad entry partway
            // through keeps only the cards parsed before it.
            JSONArray story_arr = jsonObject.getJSONArray("story");

            for (int i = 0; i < story_arr.length(); i++) {
                // Because size() is read before the add, card_pos is the card's zero-based index
                // within this block.
                cardData_arr.add(new CardData(story_arr.getJSONObject(i), cardData_arr.size(), block_pos));
            }
        } catch (JSONException e) {
            Log.d("WF_SDK", "error in response parsing");
            e.printStackTrace();
        }
    }


}
