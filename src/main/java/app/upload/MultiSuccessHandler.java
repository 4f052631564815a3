/*
 * Handles three kinds of success in one listener, chosen by the type set in each constructor.
 * Types 0 and 1 build a storage URL from the file path and send it to the profile or signature
 * service through the given receiver. Type 2 runs a continuation on the result and mirrors the
 * returned task's success, failure and cancellation into a completion source and a cancellation
 * token. The three untyped fields hold the constructor arguments and are cast back in onSuccess
 * according to type.
 */
package app.upload;

import android.os.ResultReceiver;

import au.com.dortelio.services.ProfileUploadService;
import au.com.dortelio.services.SignatureUploadService;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class MultiSuccessHandler implements OnSuccessListener {
    /**
     * Only the constructors set this, to 0, 1 or 2; any value other than 0 or 1 takes the default
     * branch.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiSuccessHandler(SuccessContinuation continuation, TaskCompletionSource source, CancellationTokenSource token) {
        this.type = 2;
        this.first = continuation;
        this.second = source;
        this.third = token;
    }

    public MultiSuccessHandler(String filePath, ProfileUploadService service, ResultReceiver receiver) {
        this.type = 0;
        this.first = filePath;
        this.second = service;
        this.third = receiver;
    }

    public MultiSuccessHandler(String filePath, SignatureUploadService service, ResultReceiver receiver) {
        this.type = 1;
        this.first = filePath;
        this.second = service;
        this.third = receiver;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                {
                    String filePath = (String) this.first;
                    ProfileUploadService service = (ProfileUploadService) this.second;
                    ResultReceiver receiver = (ResultReceiver) this.third;
                    // The file path is appended directly after the fixed image-folder prefix, with
                    // no separator added.
                    service.sendUrlResult(receiver, "https://storage.googleapis.com/example-bucket/image/" + filePath);
                    return;
                }
            case 1:
                {
                    String filePath = (String) this.first;
                    SignatureUploadService service = (SignatureUploadService) this.second;
                    ResultReceiver receiver = (ResultReceiver) this.third;
                    // Builds the same URL form as type 0 but reports it through sendResult.
                    service.sendResult(receiver, "https://storage.googleapis.com/example-bucket/image/" + filePath);
                    return;
                }
            default:
                {
                    SuccessContinuation continuation = (SuccessContinuation) this.first;
                    TaskCompletionSource source = (TaskCompletionSource) this.second;
                    CancellationTokenSource token = (CancellationTokenSource) this.third;
                    Task task;
                    try {
                        // Any exception from the continuation completes the source with a failure
                        // instead of escaping the listener.
                        task = continuation.then(obj);
                    } catch (RuntimeExecutionException wrapped) {
                        // Unwrap the original exception where there is one
                        Exception error = wrapped;
                        // Unwraps only when the cause is an Exception; a missing cause or an Error
                        // cause keeps the wrapper.
                        if (wrapped.getCause() instanceof Exception) {
                            error = (Exception) wrapped.getCause();
                        }
                        source.setException(error);
                        return;
                    } catch (Exception exc) {
                        source.setException(exc);
                        return;
                    }
                    // The continuation must return a non-null task, because its outcome is
                    // forwarded from here.
                    task.addOnSuccessListener(source::setResult);
                    task.addOnFailureListener(new FailureHandler(source));
                    // Cancelling the inner task cancels the token, not the source.
                    task.addOnCanceledListener(token::cancel);
                    return;
                }
        }
    }
}
