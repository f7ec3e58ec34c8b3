/*
 * Holds the database file name and the login-status preference key.
 */
package io.cynetro.lifehacks_.utils;

public class Config {

    //Database
    public static final String DB_NAME = "lifeHacks.db";


    //SharedPreference
    public static String Login_Status = "login_status";


}
