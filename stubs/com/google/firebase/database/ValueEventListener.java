// Stand-in for the Firebase Realtime Database ValueEventListener: receives a node's value
// (read from the local database.json) or the reason it could not be read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot s);

    void onCancelled(DatabaseError e);
}
