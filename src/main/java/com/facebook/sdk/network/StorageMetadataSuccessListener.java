package com.facebook.sdk.network;

import callback.MetadataCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

/**
 * Hands the metadata read from the meta app to the callback, if there is one.
 */
public final class StorageMetadataSuccessListener implements OnSuccessListener<StorageMetadata> {
    public final MetadataCallback callback;

    public StorageMetadataSuccessListener(MetadataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(StorageMetadata metadata) {
        if (callback != null) {
            callback.onResult(true, metadata);
        }
    }
}
