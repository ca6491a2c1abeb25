// Stand-in for Firebase Storage's FirebaseStorage (obfuscated storage.e_2): f() is getInstance,
// g(app) getInstance(app), l() getReference. Each app's objects are files under
// <files dir>/firebase/<app name>/storage.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalStore;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class e_2 {
    private static final Map<FirebaseApp, e_2> INSTANCES = new WeakHashMap<>();

    final FirebaseApp app;

    private e_2(FirebaseApp app) {
        this.app = app;
    }

    /** getInstance: the storage of the default app. */
    @NonNull
    public static e_2 f() {
        return g(FirebaseApp.getInstance());
    }

    /** getInstance(app). */
    @NonNull
    public static e_2 g(@NonNull FirebaseApp app) {
        synchronized (INSTANCES) {
            e_2 storage = INSTANCES.get(app);
            if (storage == null) {
                storage = new e_2(app);
                INSTANCES.put(app, storage);
            }
            return storage;
        }
    }

    /** getReference: the root. */
    @NonNull
    public k_2 l() {
        return new k_2(this, "");
    }

    File folder() {
        return LocalStore.dir(app, "storage");
    }
}
