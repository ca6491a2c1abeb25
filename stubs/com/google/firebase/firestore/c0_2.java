// Stand-in for Firestore's QueryDocumentSnapshot (obfuscated firestore.c0_2): a document that a
// query found, so its data is never null.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Map;

public class c0_2 extends DocumentSnapshot {
    c0_2(String id, Map<String, Object> data) {
        super(id, data);
    }

    @NonNull
    @Override
    public Map<String, Object> d() {
        return super.d();
    }
}
