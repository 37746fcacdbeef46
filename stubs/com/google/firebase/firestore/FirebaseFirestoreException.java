// Stand-in for Firebase's FirebaseFirestoreException, written for this project; in-memory.
// Failed Firestore Tasks carry one of these (e.g. updating a document that does not exist).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
