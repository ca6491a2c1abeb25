package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed "fsemjcon" read and reports it to native with an empty key and empty data.
 */
public final class FailureLogHandler implements OnFailureListener {
    public final String collection;
    public final String documentId;

    public FailureLogHandler(String collection, String documentId) {
        this.collection = collection;
        this.documentId = documentId;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        LogUtil.logError("raFeseEVSS failed " + collection + "/" + documentId + ":" + e.getMessage());
        FirebaseManager.nRdFSeMjCon("", "");
    }
}
