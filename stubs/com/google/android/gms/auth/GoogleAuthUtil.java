// Stand-in for GoogleAuthUtil of Google Play services (com.google.android.gms.auth,
// play-services-auth-base): a plain stand-in written for this project, with only the members that
// google-api-client-android's GoogleAccountCredential calls. No Google service is reached: the
// OAuth2 token for a Google account on this device is "standin-oauth2." followed by the account
// name in URL-safe Base64, the form the Google Tasks server stand-in
// (com.fendezo.mooncalendar.standin.TasksServer) accepts.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class GoogleAuthUtil {

    /** Account type of Google accounts on Android. */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * A token for the Google account of that name. As with Play services, the account must be on
     * the device (AccountManager, type "com.google"); an empty name is refused by Account itself.
     */
    @NonNull
    public static String getToken(@NonNull Context context, String accountName, @NonNull String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        return getToken(context, new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope);
    }

    @NonNull
    public static String getToken(@NonNull Context context, @NonNull Account account, @NonNull String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        for (Account onDevice : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (onDevice.equals(account)) {
                return "standin-oauth2." + Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(account.name.getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    /** Tokens are not cached here, so there is nothing to clear. */
    public static void clearToken(@NonNull Context context, @NonNull String token) {
    }
}
