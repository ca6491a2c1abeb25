package com.facebook.sdk.network;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Map;

import org.json.JSONObject;

/**
 * Hands one "fsemjcon" document to the native side as (document id, data as JSON). A missing
 * document, with no data, passes an empty string as data.
 */
public final class ConfigQuerySuccessListener implements OnSuccessListener<DocumentSnapshot> {
    public final String collection;
    public final String documentId;

    public ConfigQuerySuccessListener(String collection, String documentId) {
        this.collection = collection;
        this.documentId = documentId;
    }

    @Override
    public final void onSuccess(DocumentSnapshot snapshot) {
        Map<String, Object> data = snapshot != null ? snapshot.getData() : null;
        FirebaseManager.nRdFSeMjCon(documentId, data != null ? new JSONObject(data).toString() : "");
    }
}
