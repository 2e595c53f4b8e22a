/*
 * Stand-in for the Realtime Database client: a path in the seed tree. Nothing writes to the seed,
 * so a listener hears the data once, later on the main thread, even where the path is missing,
 * unless it is removed before then.
 */
package com.google.firebase.database;

import com.google.firebase.Seed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class DatabaseReference {
    private static final Set<Object> LISTENING = Collections.newSetFromMap(new IdentityHashMap<>());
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
        LISTENING.add(listener);
        Seed.post(() -> {
            if (LISTENING.contains(listener)) listener.onDataChange(snapshot());
        });
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        LISTENING.add(listener);
        Seed.post(() -> {
            if (LISTENING.remove(listener)) listener.onDataChange(snapshot());
        });
    }

    public void removeEventListener(Object listener) {
        LISTENING.remove(listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        LISTENING.add(listener);
        Seed.post(() -> {
            if (!LISTENING.contains(listener)) return;
            String previous = null;
            for (DataSnapshot child : snapshot().getChildren()) {
                listener.onChildAdded(child, previous);
                previous = child.getKey();
            }
        });
        return listener;
    }
}
