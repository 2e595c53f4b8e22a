/*
 * Stand-in for the Cloud Firestore client: a copy of one document's fields.
 */
package com.google.firebase.firestore;

import com.google.firebase.Seed;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(String id, Map<?, ?> data) {
        this.id = id;
        this.data = data == null ? null : (Map<String, Object>) Seed.copy(data);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        // Dotted paths are one key here; Firestore reads nested fields.
        return data == null ? null : data.get(field);
    }

    public Map<String, Object> getData() {
        return data;
    }
}
