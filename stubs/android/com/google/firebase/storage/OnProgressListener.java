package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's OnProgressListener (not served by the registry): told the
 * progress of a running upload.
 */
public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
