/*
 * Stand-in for the Cloud Firestore client: one document of the seed.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Seed;

import java.util.Map;

public class DocumentReference {
    private final String collection, id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** A missing document succeeds with a snapshot whose exists() is false. */
    public Task<DocumentSnapshot> get() {
        return Seed.later(() -> {
            Map<?, ?> documents = (Map<?, ?>) Seed.firestore().get(collection);
            Object data = documents == null ? null : documents.get(id);
            return new DocumentSnapshot(id, (Map<?, ?>) data);
        });
    }
}
