/*
 * Stand-in for the Realtime Database client: a path in the seed tree. Nothing writes to the seed,
 * so a listener hears the data once, later on the main thread, even where the path is missing.
 */
package com.google.firebase.database;

import com.google.firebase.Seed;

import java.util.Map;

public class DatabaseReference {
    private final DatabaseReference parent;
    private final String key;

    DatabaseReference(DatabaseReference parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this, path);
    }

    private DataSnapshot snapshot() {
        if (parent == null) return new DataSnapshot(null, Seed.database());
        return parent.snapshot().child(key);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Seed.post(() -> listener.onDataChange(snapshot()));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Seed.post(() -> {
            String previous = null;
            for (DataSnapshot child : snapshot().getChildren()) {
                listener.onChildAdded(child, previous);
                previous = child.getKey();
            }
        });
        return listener;
    }
}
