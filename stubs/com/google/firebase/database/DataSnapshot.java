// Stand-in for the Firebase Realtime Database DataSnapshot: the value of one node of the local
// database.json (null for a missing node).
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    /** A JSONObject, JSONArray, String, Number or Boolean; null when the node does not exist. */
    private final Object mNode;

    DataSnapshot(Object node) {
        mNode = node == JSONObject.NULL ? null : node;
    }

    /** The child nodes, in the order of the keys in the JSON. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (mNode instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) mNode).keys();
            while (keys.hasNext()) {
                Object child = ((JSONObject) mNode).opt(keys.next());
                if (child != JSONObject.NULL) {
                    children.add(new DataSnapshot(child));
                }
            }
        }
        return children;
    }

    /** The value of a leaf (a String, Number or Boolean); null for a missing node. */
    public Object getValue() {
        return mNode;
    }
}
