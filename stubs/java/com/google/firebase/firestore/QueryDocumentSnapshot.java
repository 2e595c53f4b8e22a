/*
 * Stand-in for the Cloud Firestore client: a document found by a query, so it always exists.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<?, ?> data) {
        super(id, data);
    }
}
