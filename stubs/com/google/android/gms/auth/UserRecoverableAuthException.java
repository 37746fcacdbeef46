// Stand-in for UserRecoverableAuthException of Google Play services (com.google.android.gms.auth):
// a plain stand-in written for this project (see GoogleAuthUtil); the intent is the screen that
// lets the user recover.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
