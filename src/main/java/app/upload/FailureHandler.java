package app.upload;

import au.com.dortelio.services.FileUploadService;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A single failure callback serving two owners, chosen by type. Type 0 reports a failed upload to
 * the service with empty values. Type 1 passes the exception on to the task source.
 */
public final class FailureHandler implements OnFailureListener {
    public final int type;
    public final Object target;

    @Override
    public final void onFailure(Exception exc) {
        switch (this.type) {
            case 0:
                {
                    FileUploadService service = (FileUploadService) this.target;
                    service.sendResult(false, "", "");
                    return;
                }
            default:
                ((TaskCompletionSource) this.target).setException(exc);
                return;
        }
    }

    public FailureHandler(FileUploadService service) {
        this.type = 0;
        this.target = service;
    }

    public FailureHandler(TaskCompletionSource source) {
        this.type = 1;
        this.target = source;
    }
}
