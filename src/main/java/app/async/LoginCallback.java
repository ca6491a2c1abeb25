package app.async;

import com.facebook.FacebookException;
import com.facebook.login.r_2;
import com.facebook.sdk.network.h_2;

/**
 * Error and cancel both go to h_2.OooO0o; a success with a null a() goes to OooO0Oo.
 */
public final class LoginCallback implements com.facebook.j_2 {
    public final h_2 owner;

    public LoginCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(FacebookException error) {
        h_2.OooO0o();
    }

    @Override
    public final void onCancel() {
        h_2.OooO0o();
    }

    @Override
    public final void onSuccess(Object loginResult) {
        r_2 result = (r_2) loginResult;
        if (result.a() != null) {
            // The value from result.a().n() is passed before OooO0O0 and OooO0OO run, in this
            // order.
            h_2.OooO0OO(this.owner, result.a().n());
            h_2.OooO0O0(this.owner);
            h_2.OooO0OO(this.owner);
        } else {
            h_2.OooO0Oo(this.owner);
        }
    }
}
