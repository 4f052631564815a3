package utils;

import app.childcare.api.ApiHelper;
import app.childcare.api.ReportListCallback;

/**
 * The report-list callback under this name; see app.childcare.api.ReportListCallback.
 */
public final class ApiCallback extends ReportListCallback {
    public ApiCallback(ApiHelper.ReportListener reportListener) {
        super(reportListener);
    }
}
