// Stand-in for Firebase's FirebaseStorage, written for this project. There is no storage server
// here: objects of the bucket are kept as files in a folder under java.io.tmpdir named after the
// bucket, <tmpdir>/firebase-storage/<bucket>/<object path>, so their file:// URLs can be loaded.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    static final String DEFAULT_BUCKET = "mooncalendar.appspot.com";

    private static FirebaseStorage instance;

    private final String bucket;
    private final File root;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
        this.root = new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), bucket);
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(DEFAULT_BUCKET);
        }
        return instance;
    }

    /** The reference to the bucket's root. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    String bucket() {
        return bucket;
    }

    /** Where the object at path is kept. */
    File fileFor(String path) {
        return new File(root, path);
    }
}
