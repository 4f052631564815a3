package app.attendance2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Failure of an incident-list request: the screen hides its progress; the error is not shown.
 * Built with the add-staff-diary screen instead, it handles the staff list's first layout: once
 * the list's width is known it gets as many columns as member items fit, and the staff adapter.
 */
public final class StringExtensionsKt implements Consumer {
    public final IncidentListActivity activity;
    public final AddStaffDiaryActivity diaryActivity;

    public StringExtensionsKt(IncidentListActivity activity) {
        this.activity = activity;
        this.diaryActivity = null;
    }

    public StringExtensionsKt(AddStaffDiaryActivity diaryActivity) {
        this.activity = null;
        this.diaryActivity = diaryActivity;
    }

    @Override
    public final void accept(Object value) {
        if (diaryActivity == null) {
            activity.hideProgress();
            return;
        }
        RecyclerView staffList = (RecyclerView) diaryActivity.findCachedViewById(ViewIds.staff_diary_add_rv_staff);
        int itemSize = (int) diaryActivity.getResources().getDimension(R.dimen.item_refection_member);
        // A list laid out while hidden has no width; it still gets one column.
        staffList.setLayoutManager(new GridLayoutManager(diaryActivity, Math.max(1, staffList.getWidth() / itemSize)));
        staffList.setAdapter(diaryActivity.staffAdapter);
    }
}
