// Stand-in for Google Sign-In of Google Play services (com.google.android.gms.auth.api.signin): a
// plain stand-in written for this project, with only the members the app calls. No Google service
// is reached: the sign-in screen is an intent nothing handles, and the signed-in account is the
// "email" extra of the result intent, remembered in the app's private preferences until
// GoogleSignInClient.signOut().
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Action of {@link GoogleSignInClient#getSignInIntent()}; no activity handles it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";
    /** Extra of a sign-in result intent: the signed-in account's email address. */
    public static final String EXTRA_EMAIL = "email";
    /** Extras of the sign-in intent: whether the email was asked for, and the scope URIs. */
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_SCOPES = "scopes";

    private static final String PREFS = "google_sign_in_stand_in";
    private static final String KEY_EMAIL = "email";

    /** The application context seen last, where a sign-in from a result intent is remembered. */
    @Nullable
    private static volatile Context lastContext;

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return getClient((Context) activity, options);
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        remember(context);
        return new GoogleSignInClient(context, options);
    }

    /** The account signed in last on this device (this app's data), or null. */
    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(@NonNull Context context) {
        remember(context);
        String email = prefs(context).getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /**
     * The account in a sign-in result intent: its "email" extra. The account is remembered as the
     * last signed-in one. A missing intent or email gives a failed task.
     */
    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.trim().isEmpty()) {
            return Tasks.forException(new IllegalStateException("Sign-in result has no account (no \"email\" extra)"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email.trim());
        Context context = lastContext;
        if (context != null) {
            prefs(context).edit().putString(KEY_EMAIL, account.getEmail()).commit();
        }
        return Tasks.forResult(account);
    }

    static void forget(@NonNull Context context) {
        remember(context);
        prefs(context).edit().remove(KEY_EMAIL).commit();
    }

    private static void remember(@NonNull Context context) {
        Context app = context.getApplicationContext();
        lastContext = app != null ? app : context;
    }

    private static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
