// Stand-in for Firebase's ListenerRegistration, written for this project; in-memory.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; events already posted but not yet run are dropped. */
    void remove();
}
