/*
 * Reads the whole source into memory on a shared thread pool, then sends it as one plain PUT and
 * reports progress after each 256 KiB written. Unlike Firebase Storage's UploadTask, it has no
 * resumable upload session and no pause, resume or cancel.
 */
package com.google.firebase.storage;

import android.app.AppGlobals;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Storage's UploadTask (not served by the registry): puts the bytes by HTTP
 * PUT to {base}/storage/{path} on a background thread, then tells its listeners on the main
 * thread; a listener added after the end is told at once.
 */
public class UploadTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int CHUNK = 256 * 1024;

    private final StorageReference reference;
    private final StorageMetadata metadata;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private boolean done;
    private TaskSnapshot result;
    private Exception error;

    private UploadTask(StorageReference reference, StorageMetadata metadata) {
        this.reference = reference;
        this.metadata = metadata;
    }

    static UploadTask start(StorageReference reference, StorageMetadata metadata, Source source) {
        UploadTask task = new UploadTask(reference, metadata);
        EXECUTOR.execute(() -> task.run(source));
        return task;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            if (!done) {
                successListeners.add(listener);
                return this;
            }
        }
        if (result != null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!done) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (error != null) {
            mainHandler.post(() -> listener.onFailure(error));
        }
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            progressListeners.add(listener);
        }
        return this;
    }

    private void run(Source source) {
        TaskSnapshot last = new TaskSnapshot(reference, 0L, -1L);
        try {
            byte[] bytes = source.read();
            long total = bytes.length;
            last = new TaskSnapshot(reference, 0L, total);
            URL url = new URL(reference.getDownloadUri().toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (metadata != null) {
                if (metadata.getCacheControl() != null) {
                    connection.setRequestProperty("Cache-Control", metadata.getCacheControl());
                }
                for (String key : metadata.getCustomMetadataKeys()) {
                    String value = metadata.getCustomMetadata(key);
                    if (value != null) {
                        connection.setRequestProperty("x-meta-" + key, value);
                    }
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                int sent = 0;
                while (sent < bytes.length) {
                    int n = Math.min(CHUNK, bytes.length - sent);
                    out.write(bytes, sent, n);
                    sent += n;
                    last = new TaskSnapshot(reference, sent, total);
                    notifyProgress(last);
                }
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code < 200 || code >= 300) {
                // Failures reach the failure listeners as this IOException, or as whatever the
                // read or the connection threw. Firebase Storage would hand them a
                // StorageException instead.
                throw new IOException("Upload of " + reference.getPath() + " failed with HTTP " + code);
            }
            finish(last, null);
        } catch (Exception e) {
            finish(null, e);
        }
    }

    private void notifyProgress(TaskSnapshot snapshot) {
        List<OnProgressListener<? super TaskSnapshot>> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(progressListeners);
        }
        for (OnProgressListener<? super TaskSnapshot> listener : listeners) {
            mainHandler.post(() -> listener.onProgress(snapshot));
        }
    }

    private void finish(TaskSnapshot snapshot, Exception exception) {
        List<OnSuccessListener<? super TaskSnapshot>> onSuccess;
        List<OnFailureListener> onFailure;
        synchronized (this) {
            result = snapshot;
            error = exception;
            done = true;
            onSuccess = new ArrayList<>(successListeners);
            onFailure = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        if (exception == null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : onSuccess) {
                mainHandler.post(() -> listener.onSuccess(snapshot));
            }
        } else {
            for (OnFailureListener listener : onFailure) {
                mainHandler.post(() -> listener.onFailure(exception));
            }
        }
    }

    /** The state of an upload: bytes sent so far of the total. */
    public class TaskSnapshot {
        private final StorageReference storage;
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(StorageReference storage, long bytesTransferred, long totalByteCount) {
            this.storage = storage;
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public StorageReference getStorage() {
            return storage;
        }

        public UploadTask getTask() {
            return UploadTask.this;
        }
    }

    /** Where the bytes of an upload come from: read once, on the upload thread. */
    interface Source {
        byte[] read() throws IOException;

        static Source of(byte[] bytes) {
            return () -> bytes;
        }

        static Source of(InputStream stream) {
            return () -> {
                try (InputStream in = stream) {
                    return readAll(in);
                }
            };
        }

        static Source of(Uri uri) {
            return () -> {
                InputStream in;
                if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                    in = new FileInputStream(new File(uri.getPath()));
                } else {
                    Context context = AppGlobals.getInitialApplication();
                    in = context.getContentResolver().openInputStream(uri);
                    if (in == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                }
                try (InputStream opened = in) {
                    return readAll(opened);
                }
            };
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
