package app.async;

import com.facebook.FacebookException;
import com.facebook.login.r_2;
import com.facebook.m.t.s.h_2;

/**
 * Error and cancel both go to h_2.notifyFacebookLoginFailed; a success with a null a() goes to
 * loginFailedFrom.
 */
public final class LoginCallback implements com.facebook.j_2 {
    public final h_2 owner;

    public LoginCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(FacebookException error) {
        h_2.notifyFacebookLoginFailed();
    }

    @Override
    public final void onCancel() {
        h_2.notifyFacebookLoginFailed();
    }

    @Override
    public final void onSuccess(Object loginResult) {
        r_2 result = (r_2) loginResult;
        if (result.a() != null) {
            // The value from result.a().n() is passed before requestMeFrom and loginSucceededFrom
            // run, in this order.
            h_2.setFacebookUserId(this.owner, result.a().n());
            h_2.requestMeFrom(this.owner);
            h_2.loginSucceededFrom(this.owner);
        } else {
            h_2.loginFailedFrom(this.owner);
        }
    }
}
