package app.upload;

import android.os.ResultReceiver;

import au.com.dortelio.services.ProfileUploadService;
import au.com.dortelio.services.SignatureUploadService;

import ff.f_2;
import ff.g_2;
import ff.h_2;
import ff.i_2;
import ff.j_2;
import li.n_2;
import li.q_2;

/**
 * A single success callback selected by type. Type 0 handles profile uploads and type 1 signature
 * uploads, and both report filePath under the fixed image/ prefix. Type 2 runs a continuation and
 * chains its task.
 */
public final class MultiSuccessHandler implements f_2 {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiSuccessHandler(h_2 continuation, j_2 source, o0.b_2 token) {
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
    public final void a(Object obj) {
        switch (this.type) {
            case 0:
                {
                    String filePath = (String) this.first;
                    ProfileUploadService service = (ProfileUploadService) this.second;
                    ResultReceiver receiver = (ResultReceiver) this.third;
                    // filePath is appended directly after image/, so it must not start with a
                    // separator.
                    service.sendResult(receiver, "https://storage.googleapis.com/example-bucket/image/" + filePath);
                    return;
                }
            case 1:
                {
                    String filePath = (String) this.first;
                    SignatureUploadService service = (SignatureUploadService) this.second;
                    ResultReceiver receiver = (ResultReceiver) this.third;
                    service.sendResult(receiver, "https://storage.googleapis.com/example-bucket/image/" + filePath);
                    return;
                }
            default:
                {
                    h_2 continuation = (h_2) this.first;
                    j_2 source = (j_2) this.second;
                    o0.b_2 token = (o0.b_2) this.third;
                    // The continuation's result decides the next task. Any error it throws goes to
                    // source and ends this callback.
                    q_2.a_2 result = (q_2.a_2) obj;
                    i_2 task;
                    try {
                        task = continuation.a(result);
                    } catch (g_2 wrapped) {
                        // Unwrap the original exception where there is one
                        Exception error = wrapped;
                        if (wrapped.getCause() instanceof Exception) {
                            error = (Exception) wrapped.getCause();
                        }
                        source.a.s(error);
                        return;
                    } catch (Exception exc) {
                        source.a.s(exc);
                        return;
                    }
                    // The next task's success and failure both route back to source, and the token
                    // goes to its third registration, so the chain's outcome reaches the same
                    // place.
                    task.f(new n_2(source));
                    task.d(new FailureHandler(source));
                    task.a(new li.j_2(token));
                    return;
                }
        }
    }
}
