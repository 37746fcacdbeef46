// Stand-in for Firebase's StorageReference, written for this project. Points at an object path
// in the bucket; the object's bytes are a file kept by FirebaseStorage under java.io.tmpdir.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at a path below this one; "a/b" and surrounding slashes are allowed. */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.trim().isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Invalid path segment: " + segment);
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(segment);
        }
        return new StorageReference(storage, sb.toString());
    }

    /**
     * Stores a copy of the file at uri as this object, replacing any earlier one. Only file://
     * (or scheme-less) Uris can be read: this API gives no Context to open content:// Uris with.
     */
    public UploadTask putFile(Uri uri) {
        try {
            if (path.isEmpty()) {
                throw new StorageException("Cannot upload to the root of the bucket.");
            }
            if (uri == null) {
                throw new StorageException("uri cannot be null");
            }
            String scheme = uri.getScheme();
            if (scheme != null && !scheme.equals("file")) {
                throw new StorageException("Cannot read " + uri + ": only file:// Uris are supported.");
            }
            File source = new File(uri.getPath());
            if (!source.isFile()) {
                throw new StorageException("File does not exist: " + source);
            }
            File target = storage.fileFor(path);
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new StorageException("Cannot create " + parent);
            }
            try {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new StorageException("Upload of " + source + " failed: " + e.getMessage(), e);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this, target.length())));
        } catch (StorageException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    /** A file:// Uri of the stored copy; fails if nothing was uploaded here. */
    public Task<Uri> getDownloadUrl() {
        File file = storage.fileFor(path);
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location: " + this));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /** "gs://<bucket>/<path>". */
    @Override
    public String toString() {
        return "gs://" + storage.bucket() + "/" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
