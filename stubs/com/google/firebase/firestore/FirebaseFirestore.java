// Stand-in for Firebase's FirebaseFirestore, written for this project; in-memory. Documents are
// kept in this process, per collection path ("<uid>/data/intentions"), and are lost when it
// ends. There is no server: writes apply at once, and the network switches only answer
// completed Tasks. Snapshot listeners run on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {

    private static final String ID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static FirebaseFirestore instance;

    private final Object lock = new Object();
    /** collection path -> (document id -> fields), documents ordered by id. */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    /** collection path -> snapshot listeners on that collection or a query of it. */
    private final Map<String, List<Registration>> registrations = new HashMap<>();
    private long idCounter;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * Takes a single segment only: a slash in collectionPath throws IllegalArgumentException in
     * this stub, while Firestore accepts a slash-separated path with an odd number of segments
     * such as "users/abc/entries". Here a nested collection has to be reached through
     * DocumentReference.collection.
     */
    public CollectionReference collection(String collectionPath) {
        checkSegment(collectionPath, "collection id");
        return new CollectionReference(this, collectionPath);
    }

    /** Nothing to connect: an in-memory store has no network. */
    public Task<Void> enableNetwork() {
        return Tasks.forResult(null);
    }

    /** Nothing to disconnect: an in-memory store has no network. */
    public Task<Void> disableNetwork() {
        return Tasks.forResult(null);
    }

    /** Writes are applied at once, so none is ever pending. */
    public Task<Void> waitForPendingWrites() {
        return Tasks.forResult(null);
    }

    // --- store ---

    private static final class Registration implements ListenerRegistration {
        final Query query;
        final MetadataChanges metadataChanges;
        final EventListener<QuerySnapshot> listener;
        final FirebaseFirestore owner;
        volatile boolean removed;
        List<Object> lastResult;

        Registration(FirebaseFirestore owner, Query query, MetadataChanges metadataChanges,
                     EventListener<QuerySnapshot> listener) {
            this.owner = owner;
            this.query = query;
            this.metadataChanges = metadataChanges;
            this.listener = listener;
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (owner.lock) {
                List<Registration> list = owner.registrations.get(query.collectionPath);
                if (list != null) {
                    list.remove(this);
                }
            }
        }
    }

    QuerySnapshot run(Query query) {
        synchronized (lock) {
            List<DocumentSnapshot> docs = new ArrayList<>();
            TreeMap<String, Map<String, Object>> collection = collections.get(query.collectionPath);
            if (collection != null) {
                for (Map.Entry<String, Map<String, Object>> e : collection.entrySet()) {
                    if (query.matches(e.getValue())) {
                        docs.add(new DocumentSnapshot(
                                new DocumentReference(this, query.collectionPath + "/" + e.getKey()),
                                copyMap(e.getValue())));
                    }
                }
            }
            return new QuerySnapshot(docs);
        }
    }

    DocumentSnapshot snapshotOf(DocumentReference ref) {
        synchronized (lock) {
            TreeMap<String, Map<String, Object>> collection = collections.get(ref.parentPath());
            Map<String, Object> data = collection == null ? null : collection.get(ref.getId());
            return new DocumentSnapshot(ref, data == null ? null : copyMap(data));
        }
    }

    ListenerRegistration listen(Query query, MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        Registration reg = new Registration(this, query, metadataChanges, listener);
        synchronized (lock) {
            registrations.computeIfAbsent(query.collectionPath, k -> new CopyOnWriteArrayList<>()).add(reg);
            deliver(reg, run(query));
        }
        return reg;
    }

    String addDocument(String collectionPath, Map<String, Object> fields) {
        synchronized (lock) {
            TreeMap<String, Map<String, Object>> collection =
                    collections.computeIfAbsent(collectionPath, k -> new TreeMap<>());
            String id;
            do {
                id = newId();
            } while (collection.containsKey(id));
            collection.put(id, fields);
            changed(collectionPath);
            return id;
        }
    }

    boolean updateDocument(String collectionPath, String id, Map<String, Object> fields) {
        synchronized (lock) {
            TreeMap<String, Map<String, Object>> collection = collections.get(collectionPath);
            if (collection == null || !collection.containsKey(id)) {
                return false;
            }
            Map<String, Object> updated = new LinkedHashMap<>(collection.get(id));
            updated.putAll(fields);
            collection.put(id, updated);
            changed(collectionPath);
            return true;
        }
    }

    void deleteDocument(String collectionPath, String id) {
        synchronized (lock) {
            TreeMap<String, Map<String, Object>> collection = collections.get(collectionPath);
            if (collection != null && collection.remove(id) != null) {
                changed(collectionPath);
            }
        }
    }

    /** Called with the lock held after a write to collectionPath. */
    private void changed(String collectionPath) {
        List<Registration> list = registrations.get(collectionPath);
        if (list == null) {
            return;
        }
        for (Registration reg : list) {
            QuerySnapshot snapshot = run(reg.query);
            if (reg.metadataChanges == MetadataChanges.INCLUDE || !resultKey(snapshot).equals(reg.lastResult)) {
                deliver(reg, snapshot);
            }
        }
    }

    private void deliver(Registration reg, QuerySnapshot snapshot) {
        reg.lastResult = resultKey(snapshot);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!reg.removed) {
                reg.listener.onEvent(snapshot, null);
            }
        });
    }

    private static List<Object> resultKey(QuerySnapshot snapshot) {
        List<Object> key = new ArrayList<>();
        for (DocumentSnapshot doc : snapshot.getDocuments()) {
            key.add(doc.getId());
            key.add(doc.getData());
        }
        return key;
    }

    /** 20 characters; the first 8 count up, so documents added later sort after earlier ones. */
    private String newId() {
        StringBuilder sb = new StringBuilder(20);
        // Firestore's generated ids are random and carry no order. This stub instead writes the
        // counter in base 62 into the first 8 characters, so run() lists added documents in the
        // order they were added. For example, the third id starts "00000003", and digits sort
        // before letters in the TreeMap.
        long n = ++idCounter;
        char[] counter = new char[8];
        for (int i = 7; i >= 0; i--) {
            counter[i] = ID_CHARS.charAt((int) (n % ID_CHARS.length()));
            n /= ID_CHARS.length();
        }
        sb.append(counter);
        for (int i = 0; i < 12; i++) {
            sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    // --- values ---

    static void checkSegment(String segment, String what) {
        if (segment == null || segment.isEmpty() || segment.contains("/")) {
            throw new IllegalArgumentException("Invalid " + what + ": '" + segment + "'");
        }
    }

    /** The fields of a document to add: a Map as given, or a plain object's fields via Gson. */
    static Map<String, Object> toDocumentData(Object data) {
        if (data == null) {
            throw new IllegalArgumentException("Document data must not be null");
        }
        Object value = copyValue(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid document data: " + data.getClass().getName()
                    + " is not a Map or an object with fields");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) value;
        return map;
    }

    static Map<String, Object> copyMap(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            copy.put(String.valueOf(e.getKey()), copyValue(e.getValue()));
        }
        return copy;
    }

    /**
     * A deep copy of a field value. Strings, numbers, booleans and null are kept as they are,
     * Dates are copied, maps and lists are copied element by element, enums become their names,
     * and any other object becomes a map of its fields through Gson.
     */
    static Object copyValue(Object value) {
        // Values keep the boxed type they were given, so an Integer stays an Integer and a Date
        // stays a Date. Firestore instead reads integers back as Long, floating-point numbers as
        // Double and dates as Timestamp.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            return copyMap((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) value) {
                list.add(copyValue(o));
            }
            return list;
        }
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Object[]) value) {
                list.add(copyValue(o));
            }
            return list;
        }
        return copyValue(GSON.fromJson(GSON.toJsonTree(value), Object.class));
    }

    /** equals(), except that numbers compare by value whatever their boxed type. */
    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
