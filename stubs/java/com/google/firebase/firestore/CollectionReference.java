/*
 * Stand-in for the Cloud Firestore client: a collection of the seed, queried as a whole.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String collection) {
        super(collection);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(collection, id);
    }
}
