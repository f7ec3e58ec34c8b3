// Stand-in for the Realtime Database's DatabaseError. The in-memory stand-in never cancels a
// listener, so no instance is ever made; it exists as the onCancelled parameter type.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
