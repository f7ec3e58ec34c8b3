// Stand-in for the Realtime Database's DatabaseReference: a path into the in-memory tree of the
// FirebaseDatabase stand-in. setValue writes at once (the returned task is already successful);
// single-value listeners get a snapshot of the data, posted to the main thread, and a transaction
// reads, changes and stores the value in one main-thread post.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        FirebaseDatabase.keys(path);
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Stores strings, booleans, numbers, maps and lists; null removes the value. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    /** Accepted and ignored: everything is already in memory. */
    public void keepSynced(boolean keepSynced) {}

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        FirebaseDatabase.post(new Runnable() {
            @Override public void run() {
                listener.onDataChange(new DataSnapshot(key(), database.read(path)));
            }
        });
    }

    public void runTransaction(final Transaction.Handler handler) {
        FirebaseDatabase.post(new Runnable() {
            @Override public void run() {
                MutableData data = new MutableData(database.read(path));
                database.write(path, handler.doTransaction(data).data.value);
                handler.onComplete(null, true, new DataSnapshot(key(), database.read(path)));
            }
        });
    }

    private String key() {
        List<String> keys = FirebaseDatabase.keys(path);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }
}
