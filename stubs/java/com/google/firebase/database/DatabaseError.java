/*
 * Stand-in for the Realtime Database client: the seed is always readable, so no error is made.
 */
package com.google.firebase.database;

public class DatabaseError {
}
