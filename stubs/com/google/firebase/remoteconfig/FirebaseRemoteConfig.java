// Stand-in for Firebase Remote Config: a small working replacement with no server. setDefaults(id)
// reads an XML resource (<defaultsMap><entry><key>k</key><value>v</value></entry>...) through the
// context kept by FirebaseApp.initializeApp. fetch(...) succeeds at once, taking as "fetched" values
// every system property named "remoteconfig.<key>" (no throttling, the expiration is ignored);
// activateFetched() makes them the active values, which then override the defaults. A key with
// neither gives "" / false. State is in memory only.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final String PROPERTY_PREFIX = "remoteconfig.";
    private static FirebaseRemoteConfig instance;
    private Map<String, String> defaults = new HashMap<String, String>();
    private Map<String, String> active = new HashMap<String, String>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {}

    /** Throws IllegalStateException when FirebaseApp.initializeApp has not been called. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Accepted; the settings change nothing here. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {}

    /** Replaces the defaults with the entries of the given XML resource. */
    public synchronized void setDefaults(int resourceId) {
        Map<String, String> map = new HashMap<String, String>();
        XmlResourceParser xml = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String tag = null, key = null, value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                    if ("entry".equals(tag)) key = value = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = xml.getText().trim();
                    else if ("value".equals(tag)) value = xml.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null) map.put(key, value != null ? value : "");
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Could not parse the defaults XML; keeping the entries read so far", e);
        } finally {
            xml.close();
        }
        defaults = map;
    }

    /** Completes successfully at once with the "remoteconfig.<key>" system properties as fetched values. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> map = new HashMap<String, String>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX) && name.length() > PROPERTY_PREFIX.length()) {
                map.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        fetched = map;
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; false when there was nothing new to activate. */
    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) return active.get(key);
        if (defaults.containsKey(key)) return defaults.get(key);
        return "";
    }

    /** "true", "1", "yes", "y", "on" (any case) are true; anything else is false. */
    public boolean getBoolean(String key) {
        String v = getString(key).trim().toLowerCase();
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("y") || v.equals("on");
    }
}
