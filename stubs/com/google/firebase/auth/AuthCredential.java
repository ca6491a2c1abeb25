// Stand-in for Firebase Auth's AuthCredential: what a provider (here e_2, the Facebook provider)
// hands to FirebaseAuth.i(...) to sign in with: the provider id and its token.
package com.google.firebase.auth;

public class AuthCredential {
    final String providerId;
    final String token;

    AuthCredential(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
