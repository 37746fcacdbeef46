// Stand-in for Google Sign-In of Google Play services (com.google.android.gms.auth.api.signin): a
// plain stand-in written for this project, with only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    /**
     * An intent for the sign-in screen. Its action ({@link GoogleSignIn#ACTION_SIGN_IN}) is
     * handled by nothing; a result intent carrying an "email" extra completes the sign-in (see
     * {@link GoogleSignIn#getSignedInAccountFromIntent}).
     */
    @NonNull
    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.isEmailRequested())
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, scopes);
    }

    /** Forgets the signed-in account; the task succeeds at once. */
    @NonNull
    public Task<Void> signOut() {
        GoogleSignIn.forget(context);
        return Tasks.forResult(null);
    }
}
