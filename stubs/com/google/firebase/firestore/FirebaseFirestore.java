// Stand-in for Firestore's FirebaseFirestore. Each app's documents are kept in memory and in
// <files dir>/firebase/<app name>/firestore/documents.json; reads and writes run on the main looper.
package com.google.firebase.firestore;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new WeakHashMap<>();

    private final File file;
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private boolean loaded;

    private FirebaseFirestore(FirebaseApp app) {
        file = new File(LocalStore.dir(app, "firestore"), "documents.json");
    }

    @NonNull
    public static FirebaseFirestore getInstance(@NonNull FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseFirestore firestore = INSTANCES.get(app);
            if (firestore == null) {
                firestore = new FirebaseFirestore(app);
                INSTANCES.put(app, firestore);
            }
            return firestore;
        }
    }

    /** The path must have an odd number of segments. */
    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        String path = normalize(collectionPath);
        if (path.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd "
                    + "number of segments, but " + path + " has " + path.split("/").length);
        }
        return new CollectionReference(this, path);
    }

    /** The path must have an even number of segments. */
    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        String path = normalize(documentPath);
        if (path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even "
                    + "number of segments, but " + path + " has " + path.split("/").length);
        }
        return new DocumentReference(this, path);
    }

    static String normalize(String path) {
        // A null path fails here with IllegalArgumentException, whereas Firestore's own collection
        // and document calls throw NullPointerException for a null path.
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty.");
        }
        if (path.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        trimmed = trimmed.endsWith("/") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
        if (trimmed.isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty.");
        }
        return trimmed;
    }

    /** A copy of the document's data, or null when there is none. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> read(String documentPath) {
        load();
        Map<String, Object> data = documents.get(documentPath);
        return data != null ? (Map<String, Object>) LocalStore.copy(data) : null;
    }

    /** The documents right under the collection, in id order, as (id, data copy). */
    @SuppressWarnings("unchecked")
    synchronized List<Map.Entry<String, Map<String, Object>>> list(String collectionPath) {
        load();
        List<Map.Entry<String, Map<String, Object>>> found = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            String id = path.substring(prefix.length());
            if (!id.contains("/")) {
                found.add(new HashMap.SimpleEntry<>(id, (Map<String, Object>) LocalStore.copy(entry.getValue())));
            }
        }
        return found;
    }

    /** Stores the document (a copy of data) and saves the store. */
    @SuppressWarnings("unchecked")
    synchronized void write(String documentPath, Map<String, Object> data) throws IOException {
        load();
        documents.put(documentPath, (Map<String, Object>) LocalStore.copy(data));
        Map<String, Object> all = new HashMap<>(documents);
        LocalStore.writeJson(file, all);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            for (Map.Entry<String, Object> entry : LocalStore.readJson(file).entrySet()) {
                if (entry.getValue() instanceof Map) {
                    documents.put(entry.getKey(), (Map<String, Object>) entry.getValue());
                }
            }
        } catch (IOException e) {
            Log.w("Firestore", "Cannot read " + file + ", starting empty", e);
        }
    }
}
