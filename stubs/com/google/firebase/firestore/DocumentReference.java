// Stand-in for Firestore's DocumentReference: get, set, and update (fields may be dotted paths; the
// document must exist). Each runs on the main looper against FirebaseFirestore's store.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.LocalStore;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Tasks.call(() -> new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), firestore.read(path)));
    }

    /** The data is local, so every source gives the same answer. */
    @NonNull
    public Task<DocumentSnapshot> get(@NonNull Source source) {
        return get();
    }

    /** The document becomes the given map. */
    @NonNull
    @SuppressWarnings("unchecked")
    public Task<Void> set(@NonNull Object data) {
        // Only a Map is accepted here, while Firestore's set also takes a plain Java object and
        // maps its properties to fields.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> (found "
                    + (data == null ? "null" : data.getClass().getName()) + ")");
        }
        Map<String, Object> copy = (Map<String, Object>) LocalStore.copy(data);
        return Tasks.call(() -> {
            firestore.write(path, copy);
            return null;
        });
    }

    /** Sets the given fields of an existing document. */
    @NonNull
    @SuppressWarnings("unchecked")
    public Task<Void> update(@NonNull Map<String, Object> data) {
        Map<String, Object> changes = (Map<String, Object>) LocalStore.copy(data);
        return Tasks.call(() -> {
            synchronized (firestore) {
                Map<String, Object> document = firestore.read(path);
                if (document == null) {
                    // This fails the task with an IllegalStateException, whereas Firestore fails
                    // it with a FirebaseFirestoreException of code NOT_FOUND.
                    throw new IllegalStateException("NOT_FOUND: No document to update: " + path);
                }
                for (Map.Entry<String, Object> change : changes.entrySet()) {
                    setField(document, change.getKey(), change.getValue());
                }
                firestore.write(path, document);
            }
            return null;
        });
    }

    /** The value at a dotted field path, or null. */
    static Object field(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static void setField(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], value);
    }
}
