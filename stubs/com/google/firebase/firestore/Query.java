// Stand-in for Firebase's Firestore Query, written for this project; in-memory. A query is a
// collection path plus equality filters; it is run against FirebaseFirestore's in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> filterFields;
    private final List<Object> filterValues;

    Query(FirebaseFirestore firestore, String collectionPath, List<String> filterFields, List<Object> filterValues) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
    }

    /**
     * Keeps documents whose top-level field equals value. Numbers match by value whatever their
     * boxed type (a Long 5 matches a Double 5.0); other values match by equals().
     */
    public Query whereEqualTo(String field, Object value) {
        if (field == null || field.isEmpty()) {
            throw new IllegalArgumentException("Field name must not be empty");
        }
        List<String> fields = new ArrayList<>(filterFields);
        List<Object> values = new ArrayList<>(filterValues);
        fields.add(field);
        values.add(FirebaseFirestore.copyValue(value));
        return new Query(firestore, collectionPath, Collections.unmodifiableList(fields),
                Collections.unmodifiableList(values));
    }

    /** Runs the query now; the returned Task is already complete. */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.run(this));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    /**
     * The listener gets the current result once (posted to the main looper), then again after
     * writes to this collection: with EXCLUDE only when the result changed; with INCLUDE after
     * every write to the collection (standing in for the metadata events a real store sends).
     */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges,
                                                    EventListener<QuerySnapshot> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        return firestore.listen(this, metadataChanges == null ? MetadataChanges.EXCLUDE : metadataChanges, listener);
    }

    boolean matches(Map<String, Object> data) {
        for (int i = 0; i < filterFields.size(); i++) {
            String field = filterFields.get(i);
            if (!data.containsKey(field) || !FirebaseFirestore.valuesEqual(data.get(field), filterValues.get(i))) {
                return false;
            }
        }
        return true;
    }
}
