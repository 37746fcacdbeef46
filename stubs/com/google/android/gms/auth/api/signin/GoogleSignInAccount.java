// Stand-in for Google Sign-In of Google Play services (com.google.android.gms.auth.api.signin): a
// plain stand-in written for this project, with only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A signed-in Google account, known by its email address. */
public final class GoogleSignInAccount {

    /** Account type of Google accounts on Android. */
    static final String ACCOUNT_TYPE = "com.google";

    @NonNull
    private final String email;

    GoogleSignInAccount(@NonNull String email) {
        this.email = email;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /** A stable id derived from the email address. */
    @Nullable
    public String getId() {
        return Integer.toHexString(email.toLowerCase(java.util.Locale.ROOT).hashCode());
    }

    @Nullable
    public Account getAccount() {
        return new Account(email, ACCOUNT_TYPE);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GoogleSignInAccount && email.equals(((GoogleSignInAccount) o).email);
    }

    @Override
    public int hashCode() {
        return email.hashCode();
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + email + "}";
    }
}
