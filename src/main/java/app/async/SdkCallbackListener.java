package app.async;

import com.facebook.FacebookException;
import com.facebook.FacebookCallback;
import com.facebook.m.t.s.h_2;
import com.facebook.share.a_2;

/**
 * Error and cancel both end in notifyShareFailed; only success reaches notifyShareSuccess. The
 * manager field is never read here.
 */
public final class SdkCallbackListener implements FacebookCallback {
    public final h_2 manager;

    public SdkCallbackListener(h_2 gameSdkBridge) {
        manager = gameSdkBridge;
    }

    @Override // com.facebook.FacebookCallback
    public final void onError(FacebookException e) {
        h_2.notifyShareFailed();
    }

    @Override // com.facebook.FacebookCallback
    public final void onCancel() {
        h_2.notifyShareFailed();
    }

    @Override // com.facebook.FacebookCallback
    public final void onSuccess(Object obj) {
        // A result that is neither null nor a_2 throws ClassCastException.
        a_2 result = (a_2) obj;
        h_2.notifyShareSuccess();
    }
}
