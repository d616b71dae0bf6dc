// Stand-in for the Firebase Realtime Database (no reachable registry serves Firebase): one database
// per process, its values kept in memory under their path ("token/camion").
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** What setValue stored, by path. */
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Firebase throws without an initialized FirebaseApp.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
