package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's FirebaseStorage (not served by the registry): the storage of one
 * bucket. Uploads go by HTTP to the stand-in backend, whose base URL is the system property
 * "storage.base.url" (default http://127.0.0.1:8080); a file at path p is put to and read from
 * {base}/storage/{p}.
 */
public class FirebaseStorage {
    static final String BASE_URL_PROPERTY = "storage.base.url";
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

    private final String bucketUrl;

    private FirebaseStorage(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }

    /** The storage of the bucket with the given gs:// URL. */
    public static FirebaseStorage getInstance(String url) {
        if (url == null || !url.toLowerCase().startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        return new FirebaseStorage(url);
    }

    /** The reference to the root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The base URL of the backend that stores the files, without a trailing slash. */
    String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    String getBucketUrl() {
        return bucketUrl;
    }
}
