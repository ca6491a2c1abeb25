// Stand-in for Firestore's DocumentSnapshot: one document as read; getData() is null when the
// document does not exist.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
