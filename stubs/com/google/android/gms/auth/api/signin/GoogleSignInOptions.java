// Stand-in for Google Sign-In of Google Play services (com.google.android.gms.auth.api.signin): a
// plain stand-in written for this project, with only the members the app calls.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** What a sign-in asks for: the email address and extra OAuth scopes. */
public final class GoogleSignInOptions {

    /** Options for a default sign-in (the user's id and basic profile). */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(false, Collections.<Scope>emptySet());

    private final boolean requestEmail;
    private final Set<Scope> scopes;

    private GoogleSignInOptions(boolean requestEmail, Set<Scope> scopes) {
        this.requestEmail = requestEmail;
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
    }

    boolean isEmailRequested() {
        return requestEmail;
    }

    @NonNull
    Set<Scope> getScopes() {
        return scopes;
    }

    public static final class Builder {
        private boolean requestEmail;
        private final Set<Scope> scopes = new LinkedHashSet<>();

        public Builder(@NonNull GoogleSignInOptions options) {
            this.requestEmail = options.requestEmail;
            this.scopes.addAll(options.scopes);
        }

        @NonNull
        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        @NonNull
        public Builder requestScopes(@NonNull Scope scope, @NonNull Scope... scopes) {
            this.scopes.add(scope);
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        @NonNull
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail, scopes);
        }
    }
}
