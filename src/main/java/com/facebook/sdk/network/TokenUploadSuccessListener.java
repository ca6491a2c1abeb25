package com.facebook.sdk.network;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Hands the Firebase Analytics app instance id to the native side.
 */
public final class TokenUploadSuccessListener implements OnSuccessListener<String> {
    @Override
    public final void onSuccess(String instanceId) {
        // A null id is passed on as an empty string.
        FirebaseManager.sFiIID(instanceId != null ? instanceId : "");
    }
}
