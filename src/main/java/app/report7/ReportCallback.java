/*
 * Takes a report list response, sorts it by child name and inserts a header entry before each run
 * of reports for the same child id. It passes the result to the view's showChildReports and hides
 * progress. A null or empty body still sends an empty list to the view.
 */
package app.report7;

import app.network.ApiCallback;

import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ReportCallback extends ApiCallback {
    public ReportCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    public final ReportPresenter presenter;

    @Override
    public void onResponse(Call call, Response response) {
        // The raw body is cast to a List, so any other response type throws ClassCastException
        // here.
        List body = (List) response.body();
        ArrayList<ReportEntity> list = new ArrayList<>();
        if (body != null && !body.isEmpty()) {
            // Sorting brings each child's reports together so they share one header; if two
            // children have the same name but different ids, their reports may interleave and get
            // several headers.
            body = CollectionsKt.sortedWith(body, new ChildNameComparator<>());
            // insert a header row before the reports of each child
            String childId = "";
            for (ReportEntity entity : (List<ReportEntity>) body) {
                // A header is added whenever the child id changes from the previous report. For
                // example, reports for child ids 1, 1, 2 produce header 1, report, report, header
                // 2, report.
                if (!Objects.equals(entity.getChildId(), childId)) {
                    ReportEntity header = new ReportEntity();
                    childId = entity.getChildId();
                    // A report with a null child id throws NullPointerException here.
                    Objects.requireNonNull(childId);
                    header.setChild(entity.getChild());
                    header.setChildId(entity.getChildId());
                    header.setRoomName(entity.getRoomName());
                    header.setHeader(true);
                    list.add(header);
                }
                list.add(entity);
            }
        }
        ReportView view = presenter.view;
        if (view != null) {
            view.showChildReports(list);
        }

        ReportView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        ReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
