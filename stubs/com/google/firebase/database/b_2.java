// Stand-in for the Realtime Database's DatabaseReference (obfuscated database.b_2), a Query on its
// whole node: j(path) is child, p(value) setValue (applied to the local tree at once; the Task ends
// on the main looper), static n() goOffline.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;

public class b_2 extends Query {
    b_2(c_2 database, List<String> path) {
        super(database, path);
    }

    /** child. */
    @NonNull
    public b_2 j(@NonNull String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("Can't pass null or empty string for child()");
        }
        return new b_2(database, c_2.parse(path, pathString));
    }

    /** setValue: null removes the node; a value of a type the database cannot keep throws. */
    @NonNull
    public Task<Void> p(Object value) {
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
    public static void n() {
    }
}
