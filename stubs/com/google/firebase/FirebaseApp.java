// Stand-in for Firebase's FirebaseApp, written for this project; in-memory. There is no Firebase
// project to connect to here, so initializing only records that the default app exists.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** Returns the default app, creating it on the first call; later calls return the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
