package app.async;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.m.t.s.h_2;

/**
 * Error and cancel both go to h_2.notifyPublishPermissionFailed; any success goes to
 * h_2.notifyPublishPermissionSuccess, whatever the result
 * holds.
 */
public final class GraphLoginCallback implements com.facebook.FacebookCallback {
    public final h_2 owner;

    public GraphLoginCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(FacebookException error) {
        h_2.notifyPublishPermissionFailed();
    }

    @Override
    public final void onCancel() {
        h_2.notifyPublishPermissionFailed();
    }

    @Override
    public final void onSuccess(Object loginResult) {
        LoginResult result = (LoginResult) loginResult;
        h_2.notifyPublishPermissionSuccess();
    }
}
