// Stand-in for Firebase's AuthResult, written for this project; in-memory. Holds the user that
// a sign-in, account creation or link produced.
package com.google.firebase.auth;

public final class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
