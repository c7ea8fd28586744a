// Stand-in for the Firebase Realtime Database client: the whole database is read from the local
// file database.json in the folder named by the system property "firebase.stub.dir".
package com.google.firebase.database;

import java.io.File;
import java.util.Collections;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    /** Returns a reference to the root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /** The database file, looked up each time so that the property may change between reads. */
    static File databaseFile() {
        return new File(System.getProperty("firebase.stub.dir", "stubs/firebase"), "database.json");
    }
}
