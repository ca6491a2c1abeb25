// Stand-in for the Realtime Database's DatabaseReference, a Query on its whole node: setValue is
// applied to the local tree at once (the Task ends on the main looper); goOffline changes nothing.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("Can't pass null or empty string for child()");
        }
        return new DatabaseReference(database, FirebaseDatabase.parse(path, pathString));
    }

    /** Null removes the node; a value of a type the database cannot keep throws. */
    @NonNull
    public Task<Void> setValue(Object value) {
        try {
            database.write(path, value);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /**
     * goOffline: the tree is local and there is no connection to drop, so reads and writes go on
     * as before.
     */
    public static void goOffline() {
    }
}
