/*
 * View contract that receives the loaded list of report entries.
 */
package app.notes;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

import app.mvp.BaseView;

public interface ReportListView extends BaseView {
    void notesListing(List<ReportEntity> list);
}
