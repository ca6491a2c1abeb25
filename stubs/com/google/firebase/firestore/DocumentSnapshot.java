// Stand-in for Firestore's DocumentSnapshot: one document as read; d() is getData (null when the
// document does not exist), f() is getId.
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

    /** getData. */
    @Nullable
    public Map<String, Object> d() {
        return data;
    }

    /** getId. */
    @NonNull
    public String f() {
        return id;
    }
}
