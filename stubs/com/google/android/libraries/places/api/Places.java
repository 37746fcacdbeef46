// Stand-in for the Places SDK for Android (com.google.android.libraries.places): a plain stand-in
// written for this project, with only the members the app calls. It reaches no service and does
// not check the key.
package com.google.android.libraries.places.api;

import android.content.Context;

import androidx.annotation.NonNull;

public final class Places {

    private static volatile boolean initialized;

    private Places() {
    }

    /** Marks Places as initialized; the key is neither checked nor kept. */
    public static void initialize(@NonNull Context context, @NonNull String apiKey) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
