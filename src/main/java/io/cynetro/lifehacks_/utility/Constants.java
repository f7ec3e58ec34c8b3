/*
 * Shared preference keys and the server base address; the last two are not final, so other code
 * can reassign them.
 */
package io.cynetro.lifehacks_.utility;

public class Constants {
    public static final String LAST_COUNT = "LastCount";
    public static final String MIGRATED = "Migrated";
    public static final String NOTI_COUNT = "NOTIFI_COUNT";
    public static String SAVED_JSON_TO_DATABASE = "savedJsonHacks";
    public static String BASE_URL = "http://203.0.113.10/";
}
