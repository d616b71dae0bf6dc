// Stand-in for a Firebase Realtime Database reference (no reachable registry serves Firebase): a
// path in the in-memory FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Stores synchronously; Firebase's returns a Task.
     */
    public void setValue(Object value) {
        database.values.put(path, value);
    }
}
