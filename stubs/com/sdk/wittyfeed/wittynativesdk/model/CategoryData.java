/*
 * Stand-in for the WittyFeed SDK's CategoryData model (not served): one feed category, by name,
 * with its cards.
 */
package com.sdk.wittyfeed.wittynativesdk.model;

import java.util.ArrayList;

public class CategoryData {

    private String cat_name;
    private ArrayList<CardData> cat_cardData_arr = new ArrayList<>();

    public CategoryData(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<CardData> getCat_cardData_arr() {
        return cat_cardData_arr;
    }
}
