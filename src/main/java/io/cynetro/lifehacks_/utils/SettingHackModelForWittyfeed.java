/*
 * Holds static text helpers. format turns a count into a short label with a magnitude suffix,
 * removeChar strips non-word characters, and getCategory maps a category label to its card number
 * from Constants. Unknown labels get the Photography number.
 */
package io.cynetro.lifehacks_.utils;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SettingHackModelForWittyfeed {
    /**
     * The thresholds are kept sorted so that floorEntry returns the largest one not above the
     * value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1000L, "k");
        suffixes.put(1000_000L, "M");
        suffixes.put(1000_000_000L, "G");
        suffixes.put(1000_000_000_000L, "T");
        suffixes.put(1000_000_000_000_000L, "P");
        suffixes.put(1000_000_000_000_000_000L, "E");
    }

    public static String format(long value) {

        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // A negative value is formatted by its magnitude with "-" in front, so -1500 becomes
        // "-1.5k".
        if (value < 0) return "-" + format(-value);
        // Because every value that reaches floorEntry is at least 1000 (the smallest key), the
        // entry below is never null.
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit. For 1234 the threshold is
        // 1000, so truncated is 1234 / 100 = 12. For 15000 it is 150.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the whole part is a single digit and the tenths digit is
        // not zero. With 12, 1.2 differs from 1, so the result is "1.2k"; with 10, 1.0 equals 1,
        // so the result is "1k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        // Digits are cut off, not rounded: 1999 gives truncated 19 and "1.9k", and 999999 gives
        // 9999 and "999k".
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public static String removeChar(String s) {
        // \W matches anything other than an ASCII letter, digit or underscore, so "Health &
        // Fitness" becomes "HealthFitness".
        s = s.replaceAll("\\W", "");
        return s;
    }

    /**
     * The label must match exactly, including case; a null label throws NullPointerException in
     * the switch.
     */
    public static int getCategory(String category) {
        switch (category) {
            case "Humour":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_HUMOUR();
            case "Life Tips":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_LIFE_TIPS();
            case "Relationship":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_RELATIONSHIP();
            case "Technology Tricks":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_TECHNOLOGY();
            case "Parenting":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_PARENTING();
            case "Party Hacks":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_PARTY();
            case "Health & Fitness":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_HEALTH();
            case "Food & Drinks":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_FOOD();
            case "Extras":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_EXTRAS();
            case "Brainy":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_BRAINY();
            case "Daily-life Solutions":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_DIY();
            case "Money Savers":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_MONEY();
            case "Study Boosters":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_STUDY();
            case "Survival":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_SURVIVAL();
            case "Photography":
                return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_PHOTOGRAPHY();
        }
        // Any label not listed above, including a listed one in different case, gets the same
        // number as "Photography".
        return Constants.INSTANCE.getGET_WF_CARD_Number_CATEGORY_PHOTOGRAPHY();
    }
}
