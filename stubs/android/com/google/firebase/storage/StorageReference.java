package com.google.firebase.storage;

import android.net.Uri;

import java.io.InputStream;

/**
 * Stand-in for Firebase Storage's StorageReference (not served by the registry): a path in the
 * bucket, to which bytes, a file or a stream are uploaded through an {@link UploadTask}.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at the given path below this one; extra slashes are dropped. */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    /** The path of this reference, starting with a slash. */
    public String getPath() {
        return "/" + path;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public UploadTask putBytes(byte[] bytes) {
        return putBytes(bytes, null);
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes cannot be null");
        }
        return UploadTask.start(this, metadata, UploadTask.Source.of(bytes));
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        if (uri == null) {
            throw new IllegalArgumentException("uri cannot be null");
        }
        return UploadTask.start(this, metadata, UploadTask.Source.of(uri));
    }

    public UploadTask putStream(InputStream stream) {
        return putStream(stream, null);
    }

    public UploadTask putStream(InputStream stream, StorageMetadata metadata) {
        if (stream == null) {
            throw new IllegalArgumentException("stream cannot be null");
        }
        return UploadTask.start(this, metadata, UploadTask.Source.of(stream));
    }

    /** The URL from which the file at this reference is read again. */
    public Uri getDownloadUri() {
        return Uri.parse(storage.getBaseUrl() + "/storage/" + Uri.encode(path, "/"));
    }

    @Override
    public String toString() {
        return storage.getBucketUrl() + getPath();
    }
}
