// Stand-in for the Firebase Realtime Database DatabaseReference: a slash-separated path into the
// local database.json; values are delivered later on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private final List<String> mPath;

    DatabaseReference(List<String> path) {
        mPath = Collections.unmodifiableList(new ArrayList<String>(path));
    }

    /** Returns a reference to the node at the given slash-separated path below this one. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<String>(mPath);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(childPath);
    }

    /**
     * Delivers the node's current value once, later on the main thread (onCancelled if the
     * database file cannot be read or parsed).
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject root;
                File file = FirebaseDatabase.databaseFile();
                try {
                    root = new JSONObject(readUtf8(file));
                } catch (IOException e) {
                    listener.onCancelled(new DatabaseError(
                            "Cannot read the database file " + file + ": " + e));
                    return;
                } catch (JSONException e) {
                    listener.onCancelled(new DatabaseError(
                            "Cannot parse the database file " + file + ": " + e.getMessage()));
                    return;
                }
                listener.onDataChange(new DataSnapshot(find(root)));
            }
        });
    }

    /** The node at this reference's path, or null if there is none. */
    private Object find(JSONObject root) {
        Object node = root;
        for (String segment : mPath) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(segment);
        }
        return node;
    }

    private static String readUtf8(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
