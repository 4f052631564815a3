/*
 * Tracks progress for one file of a multi-file upload. The file's transferred byte count is
 * recorded in a map shared by the listeners. All entries are then summed and sent as a
 * whole-number percentage of the service's total bytes, with code 200, to the service's receiver.
 */
package app.upload;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.ArrayMap;

import au.com.dortelio.services.FileUploadService;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

import java.util.Map;
import java.util.Set;

public final class ProgressHandler implements OnProgressListener {
    public final ArrayMap uploadedBytes;
    public final String fileId;
    public final FileUploadService service;

    public ProgressHandler(ArrayMap uploadedBytes, String fileId, FileUploadService service) {
        this.uploadedBytes = uploadedBytes;
        this.fileId = fileId;
        this.service = service;
    }

    @Override
    public final void onProgress(final Object result) {
        UploadTask.TaskSnapshot snapshot = (UploadTask.TaskSnapshot) result;
        // Replaces this file's earlier count instead of adding to it, so repeated events do not
        // double-count.
        this.uploadedBytes.put(this.fileId, snapshot.getBytesTransferred());
        long total = this.service.getTotalBytes();
        long uploaded = 0L;
        // A zero total skips reporting, which avoids dividing by zero.
        if (total != 0L) {
            // Sum the bytes sent so far across all files and report the percentage
            for (Map.Entry entry : (Set<Map.Entry>) this.uploadedBytes.entrySet()) {
                uploaded += ((Number) entry.getValue()).longValue();
            }
            // Multiplying before dividing keeps integer precision: 250 of 1000 bytes gives 25.
            int progress = (int) (uploaded * 100 / this.service.getTotalBytes());
            Bundle bundle = new Bundle();
            bundle.putInt("intent_upload_service_progress", progress);
            ResultReceiver receiver = this.service.resultReceiver;
            receiver.send(200, bundle);
        }
    }
}
