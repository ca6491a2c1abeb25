package app.async;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.m.t.s.h_2;

/**
 * Error and cancel both go to h_2.notifyFacebookLoginFailed; a success with a null getAccessToken() goes to
 * loginFailedFrom.
 */
public final class LoginCallback implements com.facebook.FacebookCallback {
    public final h_2 owner;

    public LoginCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(FacebookException error) {
        h_2.notifyFacebookLoginFailed();
    }

    @Override
    public final void onCancel() {
        h_2.notifyFacebookLoginFailed();
    }

    @Override
    public final void onSuccess(Object loginResult) {
        LoginResult result = (LoginResult) loginResult;
        if (result.getAccessToken() != null) {
            // The value from result.getAccessToken().getUserId() is passed before requestMeFrom and loginSucceededFrom
            // run, in this order.
            h_2.setFacebookUserId(this.owner, result.getAccessToken().getUserId());
            h_2.requestMeFrom(this.owner);
            h_2.loginSucceededFrom(this.owner);
        } else {
            h_2.loginFailedFrom(this.owner);
        }
    }
}
