/*
 * Stand-in for the Realtime Database client: the data at one path. Children come in key order,
 * whole-number keys first by value, as in Firebase.
 */
package com.google.firebase.database;

import com.google.firebase.Seed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** A leaf as Long, Double, Boolean or String; a node as a map. */
    public Object getValue() {
        return Seed.copy(value);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(path, value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            List<String> keys = new ArrayList<>();
            for (Object k : ((Map<?, ?>) value).keySet()) keys.add((String) k);
            keys.sort(DataSnapshot::compareKeys);
            for (String k : keys) children.add(child(k));
        }
        return children;
    }

    private static int compareKeys(String a, String b) {
        boolean numberA = a.matches("-?\\d{1,18}"), numberB = b.matches("-?\\d{1,18}");
        if (numberA && numberB) return Long.compare(Long.parseLong(a), Long.parseLong(b));
        if (numberA != numberB) return numberA ? -1 : 1;
        return a.compareTo(b);
    }
}
