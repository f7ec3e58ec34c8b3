// Stand-in for the Firebase Realtime Database: a small working in-memory database. The JSON tree is
// loaded once per process from the file named by system property "firebase.database.file" if set,
// else from class-path resource /com/google/firebase/database/database.json (no resource: empty
// database). Reads and writes go to that tree only (nothing is saved or sent); listeners are
// answered on the main thread. Children are ordered as Firebase orders keys: integer keys first
// (numerically), then the rest as strings. Integral numbers are kept as Long, others as Double.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final String RESOURCE = "/com/google/firebase/database/database.json";
    private static final String TAG = "FirebaseDatabase";
    private static FirebaseDatabase instance;
    private final Object lock = new Object();
    private Object root;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(load());
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Accepted and ignored: the data lives in memory for the life of the process. */
    public void setPersistenceEnabled(boolean enabled) {}

    // ---- stand-in internals, used by DatabaseReference and DataSnapshot ----

    /** Firebase key order: keys that are 32-bit integers first, numerically; then others. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long n = Long.parseLong(key);
        return n < Integer.MIN_VALUE || n > Integer.MAX_VALUE ? null : (int) n;
    }

    /** Splits a path into keys, rejecting the characters Firebase does not allow in keys. */
    static List<String> keys(String path) {
        List<String> out = new ArrayList<String>();
        for (String k : path.split("/")) {
            if (k.isEmpty()) continue;
            if (k.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Paths must not contain '.', '#', '$', '[', or ']'");
            }
            out.add(k);
        }
        return out;
    }

    /** A copy of the value at path (null when absent). */
    Object read(String path) {
        synchronized (lock) {
            return copy(at(root, keys(path)));
        }
    }

    /** Replaces the value at path; null (or an empty map) removes it. */
    void write(String path, Object value) {
        Object normalized = normalize(value);
        synchronized (lock) {
            root = put(root, keys(path), 0, normalized);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static Object at(Object node, List<String> keys) {
        for (String k : keys) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(k);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> keys, int i, Object value) {
        if (i == keys.size()) return value;
        Map<String, Object> map = node instanceof Map
                ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        Object child = put(map.get(keys.get(i)), keys, i + 1, value);
        if (child == null) map.remove(keys.get(i)); else map.put(keys.get(i), child);
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new TreeMap<String, Object>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    /** Converts a value given to setValue (or read from JSON) to the stored form. */
    static Object normalize(Object v) {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Character) return String.valueOf(v);
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
            return d;
        }
        Map<String, Object> map = new TreeMap<String, Object>(KEY_ORDER);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putChild(map, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                putChild(map, k, o.opt(k));
            }
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) putChild(map, String.valueOf(i), list.get(i));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) putChild(map, String.valueOf(i), a.opt(i));
        } else if (v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++) putChild(map, String.valueOf(i), Array.get(v, i));
        } else {
            throw new DatabaseException("The database stand-in stores only strings, booleans, numbers,"
                    + " maps and lists, not " + v.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        keys(key);
        Object child = normalize(value);
        if (child != null) map.put(key, child);
    }

    private static Object load() {
        String file = System.getProperty("firebase.database.file");
        InputStream in = null;
        try {
            if (file != null) {
                in = new FileInputStream(file);
            } else {
                in = FirebaseDatabase.class.getResourceAsStream(RESOURCE);
                if (in == null) {
                    Log.w(TAG, "No " + RESOURCE + " on the class path; starting with an empty database");
                    return null;
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return normalize(new JSONObject(bytes.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Could not load database data from "
                    + (file != null ? file : RESOURCE) + ": " + e);
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
    }
}
