// Stand-in for the activity behind Google Sign-In's sign-in intent: it signs the local user in
// with the scopes the intent asks for and finishes with RESULT_OK and an intent carrying the
// account (read back by GoogleSignIn.getSignedInAccountFromIntent). The manifest declares it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class SignInHubActivity extends Activity {
    static final String EXTRA_SCOPES = "scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Scope> scopes = new ArrayList<>();
        ArrayList<String> asked = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        if (asked != null) {
            for (String uri : asked) {
                scopes.add(new Scope(uri));
            }
        }
        GoogleSignInAccount account = GoogleSignIn.signInLocalUser(this, scopes);
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account.toJson()));
        finish();
    }
}
