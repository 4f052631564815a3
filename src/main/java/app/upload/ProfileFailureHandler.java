package app.upload;

import android.os.ResultReceiver;

import au.com.dortelio.services.ProfileUploadService;

import ff.e_2;

/**
 * Any failure sends an empty result to the receiver. The exception itself is not passed on.
 */
public final class ProfileFailureHandler implements e_2 {
    public final ProfileUploadService service;
    public final ResultReceiver receiver;

    public ProfileFailureHandler(ProfileUploadService service, ResultReceiver receiver) {
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public final void e(final Exception exc) {
        this.service.sendResult(this.receiver, "");
    }
}
