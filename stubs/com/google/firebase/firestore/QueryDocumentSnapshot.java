// Stand-in for Firestore's QueryDocumentSnapshot: a document that a query found, so its data is
// never null.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }

    @NonNull
    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }
}
