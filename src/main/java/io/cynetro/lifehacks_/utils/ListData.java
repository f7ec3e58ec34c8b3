/*
 * Category lookup tables used across the app. Title lists the fifteen categories in display order,
 * and getListData wraps each title in a HacksItem. getCategory, getCatIcon and getCatBackGround
 * map a category name to its full name, icon drawable and background drawable. Each map accepts
 * the full name and, for some categories, a short form such as "Food" for "Food & Drinks".
 * Matching is exact and case-sensitive, unknown names fall to a default, and a null argument
 * throws NullPointerException, as switching on a null String does.
 */
package io.cynetro.lifehacks_.utils;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.models.HacksItem;

import java.util.ArrayList;
import java.util.List;

public class ListData {

    /**
     * Index order matches the positions SettingDrawable.settingIcons handles, from 0 for
     * Technology Tricks to 14 for Extras, so reordering one needs the same change in the other.
     */
    public static final String[] Title = new String[]{
            "Technology Tricks", "Food & Drinks", "Health & Fitness", "Humour", "Parenting", "Daily-life Solutions", "Money Savers", "Life Tips", "Relationship", "Party Hacks", "Photography", "Survival", "Study Boosters", "Brainy", "Extras"
    };

    /**
     * Returns a new list of fifteen items in Title order, each with only its title set.
     */
    public static List<HacksItem> getListData() {
        List<HacksItem> data = new ArrayList<>();


        // The outer loop runs once, for x equal to 0; a larger bound would append the whole title
        // set again on each pass.
        for (int x = 0; x < 1; x++) {
            for (int i = 0; i < Title.length; i++) {
                HacksItem item = new HacksItem();
                item.setHacksTitle(Title[i]);
                data.add(item);
            }
        }

        return data;
    }

    /**
     * Normalises a category name: each full name maps to itself, eight short forms map to their
     * full names, and anything else becomes Party Hacks. For example, "Food" gives "Food &
     * Drinks", while "food" or "Sports" give "Party Hacks".
     */
    public static String getCategory(String category) {

        // Fallback for names that match no case, including a differently cased full name.
        String cat1 = "Party Hacks";
        switch (category) {
            case "Technology Tricks":
                cat1 = "Technology Tricks";
                break;
            case "Food & Drinks":
                cat1 = "Food & Drinks";
                break;
            case "Health & Fitness":
                cat1 = "Health & Fitness";
                break;
            case "Parenting":
                cat1 = "Parenting";
                break;
            case "Humour":
                cat1 = "Humour";
                break;
            case "Daily-life Solutions":
                cat1 = "Daily-life Solutions";
                break;
            case "Money Savers":
                cat1 = "Money Savers";
                break;
            case "Life Tips":
                cat1 = "Life Tips";
                break;
            case "Relationship":
                cat1 = "Relationship";
                break;
            case "Party Hacks":
                cat1 = "Party Hacks";
                break;
            case "Photography":
                cat1 = "Photography";
                break;
            case "Survival":
                cat1 = "Survival";
                break;
            case "Study Boosters":
                cat1 = "Study Boosters";
                break;
            case "Brainy":
                cat1 = "Brainy";
                break;
            case "Extras":
                cat1 = "Extras";
                break;

            // Short forms. Humour, Parenting, Relationship, Photography, Survival, Brainy and
            // Extras have none and match only their full names.
            case "Technology":
                cat1 = "Technology Tricks";
                break;
            case "Food":
                cat1 = "Food & Drinks";
                break;
            case "Health":
                cat1 = "Health & Fitness";
                break;

            case "Daily-life":
                cat1 = "Daily-life Solutions";
                break;
            case "Money":
                cat1 = "Money Savers";
                break;
            case "Life":
                cat1 = "Life Tips";
                break;



            case "Party":
                cat1 = "Party Hacks";
                break;


            case "Study":
                cat1 = "Study Boosters";
                break;

        }
        // For any non-null input the result is one of the fifteen Title names.
        return cat1;
    }

    /**
     * Provides category icon
     */
    public static int getCatIcon(String category) {
        // Unknown names get the technology icon, so getCatIcon("Sports") gives bg_tech while
        // getCategory("Sports") gives "Party Hacks".
        int id = R.drawable.bg_tech;

        // Accepts the same full names and the same eight short forms as getCategory.
        switch (category) {

            case "Technology Tricks":
                id = R.drawable.bg_tech;
                break;

            case "Technology":
                id = R.drawable.bg_tech;
                break;

            case "Food & Drinks":
                id = R.drawable.bg_food;
                break;

            case "Food":
                id = R.drawable.bg_food;
                break;
            case "Health & Fitness":
                id = R.drawable.bg_health;
                break;

            case "Humour":
                id = R.drawable.bg_humour;
                break;

            case "Photography":
                id = R.drawable.bg_photography;
                break;

            case "Parenting":
                id = R.drawable.bg_parenting;
                break;

            case "Health":
                id = R.drawable.bg_health;
                break;

            case "Daily-life Solutions":
                // Daily-life Solutions and its short form both use the drawable named fourth.
                id = R.drawable.fourth;
                break;

            case "Daily-life":
                id = R.drawable.fourth;
                break;

            case "Money Savers":
                id = R.drawable.bg_money;
                break;

            case "Money":
                id = R.drawable.bg_money;
                break;

            case "Life Tips":
                id = R.drawable.bg_life;
                break;

            case "Life":
                id = R.drawable.bg_life;
                break;

            case "Relationship":
                id = R.drawable.bg_relationship;
                break;

            case "Party Hacks":
                id = R.drawable.bg_party;
                break;

            case "Party":
                id = R.drawable.bg_party;
                break;

            case "Survival":
                id = R.drawable.bg_survival;
                break;

            case "Study Boosters":
                id = R.drawable.bg_study_boosters;
                break;

            case "Study":
                id = R.drawable.bg_study_boosters;
                break;

            case "Brainy":
                id = R.drawable.bg_brainy;
                break;

            case "Extras":
                id = R.drawable.bg_extras;
                break;

            // An empty string or a name with extra spaces, such as "Food ", also lands here and
            // keeps bg_tech.
            default:
                break;
        }
        return id;
    }




    /**
     * Provides category background drawable
     */

    public static int getCatBackGround(String category) {
        // Unknown names get back_tech, the same fallback category as getCatIcon.
        int id = R.drawable.back_tech;
        // Uses the same names and short forms as getCatIcon and gives each a back_ drawable; for
        // example, "Study" and "Study Boosters" both give back_study.
        switch (category) {
            case "Technology Tricks":
                id = R.drawable.back_tech;
                break;

            case "Technology":
                id = R.drawable.back_tech;
                break;


            case "Food & Drinks":
                id = R.drawable.back_food;
                break;


            case "Food":
                id = R.drawable.back_food;
                break;

            case "Health & Fitness":
                id = R.drawable.back_health;
                break;

            case "Health":
                id = R.drawable.back_health;
                break;

            case "Parenting":
                id = R.drawable.back_parenting;
                break;

            case "Humour":
                id = R.drawable.back_humour;
                break;

            case "Photography":
                id = R.drawable.back_photography;
                break;


            case "Daily-life Solutions":
                id = R.drawable.back_daily_life;
                break;

            case "Daily-life":
                id = R.drawable.back_daily_life;
                break;


            case "Money Savers":
                id = R.drawable.back_money;
                break;

            case "Money":
                id = R.drawable.back_money;
                break;


            case "Life Tips":
                id = R.drawable.back_life;
                break;

            case "Life":
                id = R.drawable.back_life;
                break;


            case "Relationship":
                id = R.drawable.back_relationship;
                break;


            case "Party Hacks":
                id = R.drawable.back_party;
                break;

            case "Party":
                id = R.drawable.back_party;
                break;


            case "Survival":
                id = R.drawable.back_survival;
                break;


            case "Study Boosters":
                id = R.drawable.back_study;
                break;

            case "Study":
                id = R.drawable.back_study;
                break;


            case "Brainy":
                id = R.drawable.back_brainy;
                break;


            case "Extras":
                id = R.drawable.back_extras;
                break;

            // Unmatched names leave the back_tech default in place.
            default:
                break;
        }
        return id;

    }
}
