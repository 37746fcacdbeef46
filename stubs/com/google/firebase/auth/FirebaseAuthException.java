// Stand-in for Firebase's FirebaseAuthException, written for this project; in-memory. Failed
// auth Tasks carry one of these; the message says why, the error code names the case.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
