/*
 * Seeds the hacks table from the bundled new_hacks.json on a worker thread and then starts
 * MigrationService, which in turn starts SaveAllTags. Each array entry becomes a HacksModel with
 * owner "Hackbook", isNew false, counts from its meta object, and image or video URLs from
 * UrlsHelper. saveToDatabase returns as soon as the thread starts, so "savedNew" is set and
 * stopSelf runs before the inserts finish.
 */
package io.cynetro.lifehacks_.services;

import android.app.IntentService;
import android.content.Intent;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.helpers.UrlsHelper;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveNewHacks extends IntentService {

    /**
     * The IntentService name only labels the worker thread and differs from the class name.
     */
    public SaveNewHacks() {
        super("SaveToDataBase");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            saveToDatabase();
        }
    }


    private void saveToDatabase() {
        // The work runs on its own thread, so onHandleIntent returns right away.
        new Thread(() -> {
            String jsonString = loadJSONFromAsset();
            try {
                final JSONArray jsonArray = new JSONArray(jsonString);
                PrettyLogger.d(Integer.valueOf(jsonArray.length()));
                // Stores the entry count as a string before any insert; for example, 300 entries
                // stores "300".
                Prefs.INSTANCE.putString("last_updated", "" + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    HacksModel hack = new HacksModel();
                    hack.setHackId(jsonObject.optString("_id"));
                    hack.setBody(jsonObject.optString("body"));
                    hack.setHackOwner("Hackbook");
                    // getString throws when "category" is missing. That exception escapes to the
                    // outer catch, which ends the whole loop, and MigrationService is not started.
                    hack.setCategory(jsonObject.getString("category"));
                    hack.setUpVotes(jsonObject.optJSONObject("meta").optInt("upvotes"));
                    hack.setBookmarks(jsonObject.optJSONObject("meta").optInt("bookmarks"));
                    hack.setHackType(jsonObject.optString("hack_type"));
                    hack.setTags("");
                    hack.setIsNew(false);
                    try {
                        JSONArray mulHAcks;
                        // getJSONArray needs the "videos" or "images" key to hold an array.
                        // Otherwise its JSONException is caught here, and the hack is saved
                        // without images.
                        if (jsonObject.optString("hack_type").contentEquals("HCK_VID")) {
                            mulHAcks = jsonObject.getJSONArray("videos");
                        } else {
                            mulHAcks = jsonObject.getJSONArray("images");
                        }

                        hack.setImages(UrlsHelper.getInstance().getAllUrls(mulHAcks));
                        PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(mulHAcks));

                    } catch (NullPointerException | JSONException e) {
                        PrettyLogger.d(e.getMessage());
                    }

                    // optString yields an empty string when "external_url" is absent.
                    hack.setExternalUrl(jsonObject.optString("external_url"));
                    hack.setSavedImage(null);
                    hack.setIsFavorite(false);
                    hack.setIsBookmarked(false);
                    hack.setIsUpVoted(false);

                    // A failed insert is only logged, and the remaining entries are still
                    // processed.
                    try {
                        GetDaoSession.getInstance().getHacksDao().insert(hack);
                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }

                }
                PrettyLogger.d("All Done");
                // Reached only after every entry has been processed without an escaping
                // JSONException.
                startService(new Intent(getApplicationContext(), MigrationService.class));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();

        // Runs right after the thread starts, before any hack is inserted.
        Prefs.INSTANCE.putBoolean("savedNew", true);
        SaveNewHacks.this.stopSelf();
    }

    /**
     * Reads new_hacks.json in full with a single read sized by available(). It returns null on
     * IOException, and the worker thread then tries to parse that null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = Base.getAssets().open("new_hacks.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
