/*
 * Supplies the fixed list of hack category titles as HacksItem objects.
 */
package io.cynetro.lifehacks_.model;

import java.util.ArrayList;
import java.util.List;

public class ListData {
    private static final String[] Title = {
            "Technology Tricks", "Food & Drinks",
            "Health & Fitness", "Parenting", "Daily-life Solutions",
            "Money Savers", "Life Tips",
            "Relationship", "Party Hacks",
            "Survival", "Study Boosters", "Brainy", "Extras"};

    public static List<HacksItem> getListData() {
        List<HacksItem> data = new ArrayList<>();
        // The outer loop runs once, so each call returns a new list of 13 items in the order of
        // Title.
        for (int x = 0; x < 1; x++) {
            for (int i = 0; i < Title.length; i++) {
                HacksItem item = new HacksItem();
                item.setHacksTitle(Title[i]);
                data.add(item);
            }
        }
        return data;
    }
}
