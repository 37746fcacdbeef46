// Stand-in for Firebase's FirebaseAuth, written for this project; in-memory. Accounts live in a
// registry in this process (email -> password, verified flag, uid) and are lost when it ends.
// Results come as completed Google Play services Tasks; auth state listeners run on the main
// looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public final class FirebaseAuth {

    /** Told about the signed-in user once when added, then after every sign-in and sign-out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** One registered account. */
    static final class Account {
        final String uid;
        String email;
        String password;
        boolean verified;

        Account(String uid) {
            this.uid = uid;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static FirebaseAuth instance;

    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByUid = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates an unverified account and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            FirebaseAuthException invalid = checkEmailAndPassword(email, password);
            if (invalid != null) {
                return Tasks.forException(invalid);
            }
            if (accountByEmail(email) != null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account."));
            }
            String uid;
            do {
                uid = newUid();
            } while (accountsByUid.containsKey(uid));
            Account account = new Account(uid);
            accountsByUid.put(uid, account);
            attachEmail(account, email, password);
            user = new FirebaseUser(this, account);
            currentUser = user;
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    /** Signs in an existing account when the password matches. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                        "Email and password must not be empty."));
            }
            if (!EMAIL.matcher(email.trim()).matches()) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL",
                        "The email address is badly formatted."));
            }
            Account account = accountByEmail(email);
            if (account == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
            if (!password.equals(account.password)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password."));
            }
            user = new FirebaseUser(this, account);
            currentUser = user;
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    /** Signs the current user out; listeners are told only if someone was signed in. */
    public void signOut() {
        boolean wasSignedIn;
        synchronized (this) {
            wasSignedIn = currentUser != null;
            currentUser = null;
        }
        if (wasSignedIn) {
            notifyListeners();
        }
    }

    /**
     * There is no mail server here, so nothing is sent and the password stays as it is: the Task
     * succeeds for a registered email and fails for any other.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (this) {
            if (email == null || !EMAIL.matcher(email.trim()).matches()) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL",
                        "The email address is badly formatted."));
            }
            if (accountByEmail(email) == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
            return Tasks.forResult(null);
        }
    }

    /** The listener is called once soon after (on the main looper), then on every change. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        postToMain(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    /** The listener is told nothing more, not even a call already posted for it. */
    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            postToMain(() -> {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(this);
                }
            });
        }
    }

    // --- registry, used by FirebaseUser too; callers hold this object's lock ---

    Account accountByEmail(String email) {
        return email == null ? null : accountsByEmail.get(normalise(email));
    }

    Account accountByUid(String uid) {
        return accountsByUid.get(uid);
    }

    void attachEmail(Account account, String email, String password) {
        account.email = email.trim();
        account.password = password;
        account.verified = false;
        accountsByEmail.put(normalise(email), account);
    }

    /** The checks the service makes on a new email/password; null when both are acceptable. */
    static FirebaseAuthException checkEmailAndPassword(String email, String password) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        if (password == null || password.length() < 6) {
            return new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]");
        }
        return null;
    }

    private static String normalise(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        StringBuilder sb = new StringBuilder(28);
        for (int i = 0; i < 28; i++) {
            sb.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        }
        return sb.toString();
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
