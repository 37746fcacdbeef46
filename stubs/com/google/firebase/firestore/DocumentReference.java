// Stand-in for Firebase's DocumentReference, written for this project; in-memory. Addressed by
// its slash-separated path, e.g. "<uid>/data"; writes apply to the store at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    String parentPath() {
        return path.substring(0, path.lastIndexOf('/'));
    }

    public CollectionReference collection(String collectionPath) {
        FirebaseFirestore.checkSegment(collectionPath, "collection id");
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.snapshotOf(this));
    }

    /** Sets the given top-level fields, keeping the others; fails if the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        if (data == null) {
            throw new IllegalArgumentException("data must not be null");
        }
        if (!firestore.updateDocument(parentPath(), getId(), FirebaseFirestore.copyMap(data))) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        return Tasks.forResult(null);
    }

    /** Removes the document (its subcollections stay); succeeds also if it did not exist. */
    public Task<Void> delete() {
        firestore.deleteDocument(parentPath(), getId());
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path)
                && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
