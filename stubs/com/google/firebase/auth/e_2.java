// Stand-in for Firebase Auth's FacebookAuthProvider (obfuscated com.google.firebase.auth.e_2):
// a(token) is getCredential(accessToken).
package com.google.firebase.auth;

public class e_2 {
    private e_2() {
    }

    public static AuthCredential a(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return new AuthCredential("facebook.com", accessToken);
    }
}
