/*
 * Final step of the sytalio load chain started by ReportFetchCallback. It merges the user list it
 * was built with and the fetched reports into one list and shows it. Progress is hidden instead on
 * failure or when no user list arrived.
 */
package app.report.sytalio;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Builds the flat list the sytalio adapter shows: each child's header row, followed by that child's
 * reports.
 */
public final class ReportAssembleCallback extends ApiCallback<List<ReportEntity>> {
    public final List<UserEntity> users;
    public final SytalioReportPresenter presenter;

    public ReportAssembleCallback(List<UserEntity> users, SytalioReportPresenter presenter) {
        super();
        this.users = users;
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<List<ReportEntity>> call, Throwable t) {
        super.onFailure(call, t);

        SytalioReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<List<ReportEntity>> call, Response<List<ReportEntity>> response) {
        // users is null when the user request returned no body; only progress is hidden and no
        // list is shown.
        if (users == null) {
            SytalioReportView view = presenter.view;
            if (view != null) {
                view.hideProgress();
            }
            return;
        }

        List<ReportEntity> reports = response.body();
        ArrayList<ReportEntity> list = new ArrayList<>();
        // A null report body leaves the list empty, and showing an empty list clears the screen.
        if (reports != null) {
            // Sorts in place by room name, so each child's reports appear in room-name order.
            // Collections.sort is stable, so equal room names keep the server's order.
            Collections.sort(reports, ReportComparator.ROOM_NAME_ORDER);
            // one header row per child, followed by that child's reports
            for (UserEntity user : users) {
                ReportEntity header = new ReportEntity();
                header.setChild(user.getName());
                header.setChildId(user.getId());
                String sytalioType = user.getSytalioType();
                if (sytalioType == null) {
                    sytalioType = "";
                }
                header.setSytalioType(sytalioType);
                header.setHeader(true);
                list.add(header);
                // Scans all reports for each user. Reports whose childId matches no user are left
                // out, and a user with no reports still gets a header. For example, users A and B
                // with reports r1 (B) and r2 (A) give [A header, r2, B header, r1].
                for (ReportEntity report : reports) {
                    if (Objects.equals(report.getChildId(), user.getId())) {
                        list.add(report);
                    }
                }
            }
        }

        SytalioReportView view = presenter.view;
        if (view != null) {
            view.showReports(list);
        }
    }
}
