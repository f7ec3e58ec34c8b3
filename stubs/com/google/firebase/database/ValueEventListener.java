// Stand-in for the Realtime Database's ValueEventListener: receives data snapshots (on the main
// thread). onCancelled is never called by the in-memory stand-in.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
