package com.facebook.sdk.network;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs a finished delete; the engine gets no callback.
 */
public final class DeleteSuccessListener implements OnSuccessListener<Void> {
    @Override
    public final void onSuccess(Void result) {
        LogUtil.logDebug("deFiFe success");
    }
}
