// Stand-in for Firebase's StorageException, written for this project; in-memory. Failed
// storage Tasks carry one of these; the message says why.
package com.google.firebase.storage;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
