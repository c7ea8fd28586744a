// Stand-in for the Firebase Realtime Database DatabaseError: why the local database.json could
// not be read or parsed.
package com.google.firebase.database;

public class DatabaseError {
    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(mMessage);
    }
}
