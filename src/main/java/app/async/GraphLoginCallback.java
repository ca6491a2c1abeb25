package app.async;

import com.facebook.FacebookException;
import com.facebook.login.r_2;
import com.facebook.m.t.s.h_2;

/**
 * Error and cancel both go to h_2.notifyPublishPermissionFailed; any success goes to
 * h_2.notifyPublishPermissionSuccess, whatever the result
 * holds.
 */
public final class GraphLoginCallback implements com.facebook.j_2 {
    public final h_2 owner;

    public GraphLoginCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(FacebookException error) {
        h_2.notifyPublishPermissionFailed();
    }

    @Override
    public final void onCancel() {
        h_2.notifyPublishPermissionFailed();
    }

    @Override
    public final void onSuccess(Object loginResult) {
        r_2 result = (r_2) loginResult;
        h_2.notifyPublishPermissionSuccess();
    }
}
