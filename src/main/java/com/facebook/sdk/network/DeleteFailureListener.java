package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed delete; the engine gets no callback.
 */
public final class DeleteFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception e) {
        LogUtil.logError("deFiFe failed:" + e.getMessage());
    }
}
