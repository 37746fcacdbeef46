// Stand-in for Firebase's MetadataChanges, written for this project; in-memory. See
// Query.addSnapshotListener for what each value does here.
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
