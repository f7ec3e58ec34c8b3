/*
 * Flattens a JSON array into one string for storage through a lazily created shared instance.
 */
package io.cynetro.lifehacks_.helpers;

import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import org.json.JSONArray;

public class UrlsHelper {

    private static UrlsHelper instance = null;

    public static UrlsHelper getInstance() {
        if (instance == null) {
            instance = new UrlsHelper();
        }
        return instance;
    }

    // Joins all entries of the array, separated by '}'
    public String getAllUrls(JSONArray jsonArray){
           String p = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                // len is 1 only for the last entry, which gets no trailing '}'; e.g. ["a","b","c"]
                // yields a}b}c and an empty array yields "".
                int len = jsonArray.length()-i;
                if (len == 1) {
                     p = p+ jsonArray.opt(i).toString();
                } else {
                     p = p+ jsonArray.opt(i).toString()+"}";
                }
            }

           PrettyLogger.d("Saved"+p);
           return p;
    }
}
