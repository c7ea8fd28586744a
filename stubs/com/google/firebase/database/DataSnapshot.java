// Stand-in for the Firebase Realtime Database DataSnapshot: the value of one node of the local
// database.json (null for a missing node).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    /** A JSONObject, JSONArray, String, Number or Boolean; null when the node does not exist. */
    private final Object mNode;

    DataSnapshot(Object node) {
        mNode = node == JSONObject.NULL ? null : node;
    }

    /** The child nodes, in the order of the keys in the JSON (by index for a JSON array). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (mNode instanceof JSONObject) {
            JSONObject object = (JSONObject) mNode;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object child = object.opt(keys.next());
                if (child != null && child != JSONObject.NULL) {
                    children.add(new DataSnapshot(child));
                }
            }
        } else if (mNode instanceof JSONArray) {
            JSONArray array = (JSONArray) mNode;
            for (int i = 0; i < array.length(); i++) {
                Object child = array.opt(i);
                if (child != null && child != JSONObject.NULL) {
                    children.add(new DataSnapshot(child));
                }
            }
        }
        return children;
    }

    /**
     * A String, Number or Boolean for a leaf, a Map (in key order) or List for an inner node, and
     * null for a missing node.
     */
    public Object getValue() {
        return toValue(mNode);
    }

    private static Object toValue(Object node) {
        if (node == null || node == JSONObject.NULL) {
            return null;
        }
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = toValue(object.opt(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map;
        }
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return node;
    }
}
