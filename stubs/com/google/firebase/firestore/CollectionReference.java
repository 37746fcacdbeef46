// Stand-in for Firebase's CollectionReference, written for this project; in-memory. Addressed
// by its slash-separated path, e.g. "<uid>/data/journal_entries".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList(), Collections.emptyList());
    }

    public DocumentReference document(String documentId) {
        FirebaseFirestore.checkSegment(documentId, "document id");
        return new DocumentReference(firestore, collectionPath + "/" + documentId);
    }

    /**
     * Stores a new document with a generated id. data is a Map, or a plain object whose fields
     * become the document's fields (converted with Gson, so a kotlin.Pair becomes {first, second}
     * and its numbers become Doubles).
     */
    public Task<DocumentReference> add(Object data) {
        Map<String, Object> fields = FirebaseFirestore.toDocumentData(data);
        String id = firestore.addDocument(collectionPath, fields);
        return Tasks.forResult(new DocumentReference(firestore, collectionPath + "/" + id));
    }

    @Override
    public String toString() {
        return "CollectionReference(" + collectionPath + ")";
    }
}
