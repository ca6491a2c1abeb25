// Stand-in for Firebase Storage's FirebaseStorage. Each app's objects are files under
// <files dir>/firebase/<app name>/storage.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalStore;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseStorage {
    private static final Map<FirebaseApp, FirebaseStorage> INSTANCES = new WeakHashMap<>();

    final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    /** The storage of the default app. */
    @NonNull
    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static FirebaseStorage getInstance(@NonNull FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseStorage storage = INSTANCES.get(app);
            if (storage == null) {
                storage = new FirebaseStorage(app);
                INSTANCES.put(app, storage);
            }
            return storage;
        }
    }

    /** The root. */
    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File folder() {
        return LocalStore.dir(app, "storage");
    }
}
