// Stand-in for Firebase Auth's AuthCredential: what a provider (here FacebookAuthProvider)
// hands to FirebaseAuth.signInWithCredential(...) to sign in with: the provider id and its token.
package com.google.firebase.auth;

public class AuthCredential {
    final String providerId;
    final String token;

    AuthCredential(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
