// Stand-in for the Realtime Database's DatabaseException: thrown for invalid paths, values the
// stand-in cannot store or convert, and an unreadable data file.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
