// Stand-in for Firebase's AuthCredential, written for this project; in-memory. Only the
// email/password kind exists here (made by EmailAuthProvider.getCredential).
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getProvider() {
        return EmailAuthProvider.PROVIDER_ID;
    }
}
