/*
 * Keeps per-category open counters as ints in the app's default shared preferences, with one
 * static setter and getter pair per key. Each setter opens an editor, writes one int and commits
 * synchronously, and each getter reads the same key with 0 as the default. The static methods use
 * no instance state, so callers can invoke them with any Context. Some pairs use the same key
 * string, so their counts are one stored value.
 */
package io.cynetro.lifehacks_.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
File to save any user preferences
 */
public class PrefManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    int PRIVATE_MODE = 0;

    /** Beginning of category  open count**/


    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    /**
     * Every accessor goes through this, so all keys live in the app's default preferences file,
     * and a context from any screen reads the same values.
     */
    private static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Key for the overall app open count; getAppOpenCount returns 0 until setAppOpenCount has run
     * at least once.
     */
    static final String APP_OPEN_COUNT = "count";
    public static void setAppOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(APP_OPEN_COUNT, count);
        // commit writes before returning, and its true or false result is dropped here, so callers
        // get no signal if the write fails; every setter below does the same.
        editor.commit();
    }

    /**
     * Returns 0 when nothing has been stored yet, so a fresh install reads as a count of zero.
     */
    public static int getAppOpenCount(Context context) {
        return getSharedPreferences(context).getInt(APP_OPEN_COUNT, 0);
    }

    /**
     * Each category below follows the same pattern: a key string, a setter that overwrites the
     * stored value, and a getter that defaults to 0. Setters replace rather than add, so an
     * increment means reading, adding one and writing back, e.g. getTechOpenCount gives 4, then
     * setTechOpenCount(ctx, 5).
     */
    static final String TECH_OPEN_COUNT= "tcount";
    public static void setTechOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(TECH_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getTechOpenCount(Context context) {
        return getSharedPreferences(context).getInt(TECH_OPEN_COUNT, 0);
    }

    /**
     * Food, health, daily, money, life, survival, brainy, extra and relationship each have a key
     * no other pair in this class uses, so their counts never mix.
     */
    static final String FOOD_OPEN_COUNT= "fcount";
    public static void setFoodOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(FOOD_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getFoodOpenCount(Context context) {
        return getSharedPreferences(context).getInt(FOOD_OPEN_COUNT, 0);
    }


    static final String HEALTH_OPEN_COUNT= "hcount";
    public static void setHealthOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(HEALTH_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getHealthOpenCount(Context context) {
        return getSharedPreferences(context).getInt(HEALTH_OPEN_COUNT, 0);
    }


    static final String DAILY_OPEN_COUNT= "dcount";
    public static void setDailyOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(DAILY_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getDailyOpenCount(Context context) {
        return getSharedPreferences(context).getInt(DAILY_OPEN_COUNT, 0);
    }

    static final String MONEY_OPEN_COUNT= "mcount";
    public static void setMoneyOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(MONEY_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getMoneyOpenCount(Context context) {
        return getSharedPreferences(context).getInt(MONEY_OPEN_COUNT, 0);
    }

    static final String LIFE_OPEN_COUNT= "lcount";
    public static void setLifeOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(LIFE_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getLifeOpenCount(Context context) {
        return getSharedPreferences(context).getInt(LIFE_OPEN_COUNT, 0);
    }

    /**
     * Stores under "pcount", the same key PARENTING_OPEN_COUNT uses, so party and parenting counts
     * are one value: setPartyOpenCount(ctx, 3) makes getParentingOpenCount return 3.
     */
    static final String PARTY_OPEN_COUNT= "pcount";
    public static void setPartyOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PARTY_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getPartyOpenCount(Context context) {
        return getSharedPreferences(context).getInt(PARTY_OPEN_COUNT, 0);
    }

    static final String SURVIVAL_OPEN_COUNT= "scount";
    public static void setSurvivalOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(SURVIVAL_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getSurvivalOpenCount(Context context) {
        return getSharedPreferences(context).getInt(SURVIVAL_OPEN_COUNT, 0);
    }

    /**
     * Key "stcount" is also used by STUDY_NEW_OPEN_COUNT, so the study and study-new accessors
     * read and write the same int.
     */
    static final String STUDY_OPEN_COUNT= "stcount";
    public static void setStudyOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(STUDY_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getStudyOpenCount(Context context) {
        return getSharedPreferences(context).getInt(STUDY_OPEN_COUNT, 0);
    }


    static final String BRAINY_OPEN_COUNT= "bcount";
    public static void setBrainyOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(BRAINY_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getBrainyOpenCount(Context context) {
        return getSharedPreferences(context).getInt(BRAINY_OPEN_COUNT, 0);
    }

    static final String EXTRA_OPEN_COUNT= "ecount";
    public static void setExtraOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(EXTRA_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getExtraOpenCount(Context context) {
        return getSharedPreferences(context).getInt(EXTRA_OPEN_COUNT, 0);
    }

    /**
     * Shares "pcount" with PARTY_OPEN_COUNT; a parenting value kept apart from the party count
     * exists only under PARENTING_NEW_OPEN_COUNT's key.
     */
    static final String PARENTING_OPEN_COUNT= "pcount";
    public static void setParentingOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PARENTING_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getParentingOpenCount(Context context) {
        return getSharedPreferences(context).getInt(PARENTING_OPEN_COUNT, 0);
    }

    static final String RELATIONSHIP_OPEN_COUNT= "rcount";
    public static void setRelationshipOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(RELATIONSHIP_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getRelationshipOpenCount(Context context) {
        return getSharedPreferences(context).getInt(RELATIONSHIP_OPEN_COUNT, 0);
    }




    /**
     * Same string as STUDY_OPEN_COUNT, so setStudyNewOpenCount(ctx, 2) also makes
     * getStudyOpenCount return 2; unlike the parenting and relationship pairs, no distinct key is
     * used here.
     */
    static final String STUDY_NEW_OPEN_COUNT= "stcount";
    public static void setStudyNewOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(STUDY_NEW_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getStudyNewOpenCount(Context context) {
        return getSharedPreferences(context).getInt(STUDY_NEW_OPEN_COUNT, 0);
    }

    /**
     * The trailing extra t keeps this key apart from "pcount", so this count is independent of
     * both the party and parenting counts.
     */
    static final String PARENTING_NEW_OPEN_COUNT= "pcountt";
    public static void setParentingNewOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PARENTING_NEW_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getParentingNewOpenCount(Context context) {
        return getSharedPreferences(context).getInt(PARENTING_NEW_OPEN_COUNT, 0);
    }


    /**
     * Likewise "rcountt" differs from RELATIONSHIP_OPEN_COUNT's "rcount", so the two relationship
     * counts are stored separately.
     */
    static final String RELATIONSHIP_NEW_OPEN_COUNT= "rcountt";
    public static void setRelationshipNewOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(RELATIONSHIP_NEW_OPEN_COUNT, count);
        editor.commit();
    }

    /**
     * Pairs with setRelationshipNewOpenCount despite the different word order in its name, and
     * returns 0 until that setter has run.
     */
    public static int getRelationshipOpenNewCount(Context context) {
        return getSharedPreferences(context).getInt(RELATIONSHIP_NEW_OPEN_COUNT, 0);
    }


    /**  End of category open count **/

}
