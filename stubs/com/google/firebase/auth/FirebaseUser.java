// Stand-in for Firebase's FirebaseUser, written for this project; in-memory. A FirebaseUser is
// a local view of an account in FirebaseAuth's registry: like the real one, it keeps the email
// and verified flag it last saw, and reload() refreshes them from the registry.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private volatile String email;
    private volatile boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, FirebaseAuth.Account account) {
        this.auth = auth;
        this.uid = account.uid;
        this.email = account.email;
        this.emailVerified = account.verified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** True while the account has no email/password attached. */
    public boolean isAnonymous() {
        return email == null;
    }

    /** Copies the account's current email and verified flag; fails if the account is gone. */
    public Task<Void> reload() {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accountByUid(uid);
            if (account == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
            email = account.email;
            emailVerified = account.verified;
            return Tasks.forResult(null);
        }
    }

    /**
     * There is no mail server here, so no mail is sent: the account's address is marked verified
     * at once, as if the user had followed the link. As with the real service, this user object
     * shows it only after reload() (or a new sign-in).
     */
    public Task<Void> sendEmailVerification() {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accountByUid(uid);
            if (account == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
            if (account.email == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_MISSING_EMAIL",
                        "The user has no email address to verify."));
            }
            account.verified = true;
            return Tasks.forResult(null);
        }
    }

    /**
     * Attaches an email/password credential to this account. Fails when the account already has
     * an email/password (as every account made by createUserWithEmailAndPassword has), or when the
     * email belongs to another account.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accountByUid(uid);
            if (account == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
            if (account.password != null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                        "User has already been linked to the given provider."));
            }
            FirebaseAuthException invalid = FirebaseAuth.checkEmailAndPassword(credential.email, credential.password);
            if (invalid != null) {
                return Tasks.forException(invalid);
            }
            if (auth.accountByEmail(credential.email) != null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account."));
            }
            auth.attachEmail(account, credential.email, credential.password);
            email = account.email;
            emailVerified = account.verified;
            return Tasks.forResult(new AuthResult(this));
        }
    }
}
