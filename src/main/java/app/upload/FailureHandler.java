package app.upload;

import au.com.dortelio.services.FileUploadService;

import ff.e_2;
import ff.j_2;

/**
 * A single failure callback serving two owners, chosen by type. Type 0 reports a failed upload to
 * the service with empty values. Type 1 passes the exception on through target.a.s.
 */
public final class FailureHandler implements e_2 {
    public final int type;
    public final Object target;

    @Override
    public final void e(Exception exc) {
        switch (this.type) {
            case 0:
                {
                    FileUploadService service = (FileUploadService) this.target;
                    service.sendResult(false, "", "");
                    return;
                }
            default:
                ((j_2) this.target).a.s(exc);
                return;
        }
    }

    public FailureHandler(FileUploadService service) {
        this.type = 0;
        this.target = service;
    }

    public FailureHandler(j_2 source) {
        this.type = 1;
        this.target = source;
    }
}
