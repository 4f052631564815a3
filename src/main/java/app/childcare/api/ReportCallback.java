/*
 * Receives a loaded list of reports, or the error that stopped loading.
 */
package app.childcare.api;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface ReportCallback {
    
    void onReportsLoaded(List<ReportEntity> reports);
    
    void onError(Throwable error);
}
