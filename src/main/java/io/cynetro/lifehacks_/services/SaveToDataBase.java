/*
 * Seeds the local hacks table from the bundled hacks.json asset. onHandleIntent calls
 * saveToDatabase, which reads the asset as a UTF-8 string and parses it as a JSON array. Each
 * object becomes a HacksModel that is inserted through the hacks DAO from GetDaoSession, and
 * MigrationService is started afterwards. The work runs on a separately started thread, so
 * stopSelf is called as soon as that thread starts, not when the inserts finish. A failure in one
 * record's media list or insert is logged and the loop continues; a JSONException outside those
 * blocks ends the whole import.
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

public class SaveToDataBase extends IntentService {


    public SaveToDataBase() {
        super("SaveToDataBase");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            saveToDatabase();
        }
    }

    private void saveToDatabase() {
        new Thread(() -> {
            JSONArray array = null;
            String data = loadJSONFromAsset();
            try {
                array = new JSONArray(data);
                PrettyLogger.d(array.length());
                // Stores the record count as a string under the last_updated key, for example
                // "250" for 250 objects.
                Prefs.INSTANCE.putString("last_updated", array.length() + "");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    HacksModel hack = new HacksModel();
                    hack.setHackId(object.optString("_id"));
                    hack.setBody(object.optString("body"));
                    hack.setHackOwner("HackCurator");
                    // Unlike the opt calls, getString throws when category is missing, and that
                    // exception reaches the outer catch, ending the import at this record.
                    hack.setCategory(object.getString("category"));
                    // Upvotes and bookmarks come from a nested meta object; optInt yields 0 when
                    // the count key is absent.
                    hack.setUpVotes(object.optJSONObject("meta").optInt("upvotes"));
                    hack.setBookmarks(object.optJSONObject("meta").optInt("bookmarks"));
                    hack.setHackType(object.optString("hack_type"));
                    hack.setTags("");
                    hack.setIsNew(false);
                    try {
                        JSONArray mulHAcks;
                        // Only the exact type HCK_VID reads the videos array; any other value
                        // reads images, including the empty string optString returns for a missing
                        // field.
                        if (object.optString("hack_type").contentEquals("HCK_VID")) {
                            mulHAcks = object.getJSONArray("videos");
                        } else {
                            mulHAcks = object.getJSONArray("images");
                        }
                        hack.setImages(UrlsHelper.getInstance().getAllUrls(mulHAcks));
                        PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(mulHAcks));

                    } catch (NullPointerException | JSONException e) {
                        PrettyLogger.d(e.getMessage());

                    }

                    hack.setExternalUrl(object.optString("external_url"));
                    hack.setSavedImage(null);
                    hack.setIsFavorite(false);
                    hack.setIsBookmarked(false);
                    hack.setIsUpVoted(false);

                    try {
                        // Any exception from the insert is logged and the loop moves on to the
                        // next object.
                        GetDaoSession.getInstance().getHacksDao().insert(hack);
                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }
                }
                PrettyLogger.d("All Done");

                // Reached only when the loop finishes without a JSONException, so a failed import
                // does not start MigrationService.
                startService(new Intent(getApplicationContext(), MigrationService.class));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }).start();
        // Runs right after the thread is started, while the import is still in progress on that
        // thread.
        stopSelf();
    }

    /**
     * Returns the whole asset as a UTF-8 string, or null if opening or reading throws IOException.
     * The bytes come from a single read call into a buffer sized by available().
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = Base.getAssets().open("hacks.json");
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
