/*
 * Stand-in for the Realtime Database client: only the members the app calls, answering from the
 * seed data set in stubs/seed/database.json.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(null, null);
    }
}
