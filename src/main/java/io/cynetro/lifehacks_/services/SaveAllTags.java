/*
 * Loads the bundled tags.json asset and stores each entry's "tag" value as a DatabaseAllTags row.
 * After that it sets Constants.GOT_TAGS, logs the table's row count and broadcasts "loadAllTags".
 * loadJSONFromAsset supplies the raw text, and getTags parses it as an array.
 */
package io.cynetro.lifehacks_.services;

import android.app.IntentService;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.database.DatabaseAllTags;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class SaveAllTags extends IntentService {


    public SaveAllTags() {
        super("SaveAllTags");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            getTags();
        }
    }

    /**
     * Reads the whole asset with a single read into a buffer sized by available(). It returns null
     * when opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = Base.getAssets().open("tags.json");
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


    private void getTags() {
        try {
            // If the text does not parse as an array, control jumps to the catch, and neither the
            // flag nor the broadcast happens.
            final JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
            // Inserts run on their own thread. The flag, the count log and the broadcast below wait
            // for it, so receivers find every tag in the table.
            Thread inserts = new Thread(() -> {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString returns an empty string when the key is missing, so such an entry
                    // is stored as an empty tag.
                    String Tag = jsonArray.optJSONObject(i).optString("tag");
                    DatabaseAllTags tagsAll = new DatabaseAllTags();
                    tagsAll.setTag(Tag);
                    try {
                        PrettyLogger.d(GetDaoSession.getInstance().getTagsDao().insert(tagsAll) + " " + tagsAll.getTag());
                    } catch (Exception e) {
                        // The first insert failure ends the loop. For example, if the third insert
                        // throws, only two tags are saved, yet the flag and broadcast below still
                        // happen.
                        break;
                    }
                }

            });
            inserts.start();
            inserts.join();
            Prefs.INSTANCE.putBoolean(Constants.GOT_TAGS, true);
            // count() covers every row in the tags table, including rows from earlier runs.
            PrettyLogger.d("Saved " + GetDaoSession.getInstance().getTagsDao().count() + " Tags");
            Intent intent = new Intent("loadAllTags");
            LocalBroadcastManager.getInstance(Base.getContext()).sendBroadcast(intent);

        } catch (JSONException | InterruptedException e) {
            PrettyLogger.d(e.getMessage());
        }

    }

}
