/*
 * Shows one page of the staff diary in a refreshable list and lets a tap on an entry open a
 * completion dialog. Its lists arrive through showDiaries, from the presenter's setDiaryEntries or
 * from the host, and each call filters the list and rebuilds the adapter. On the calendar page the
 * sync button leads, once calendar permission is granted, to a background fetch of the centre's
 * events. The results come back on the main thread and are written one by one into the device
 * calendar.
 */
package app.diary.staff;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MvpFragment;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.clicks.DialogClickListener;
import app.market.ui.RefreshListener;
import app.presenter3.CallbackDispatcher;
import app.resources.ViewIds;
import app.timepicker.ClickDispatcher;

import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import listener.ItemClickListener;
import network.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the staff diary: the calendar page (BUNDLE_IS_TASK_SCREEN false) or the task page.
 * The host activity fetches the diaries and hands them to every page; the calendar page can also
 * copy the centre's events into the device calendar.
 */
public final class CalendarSyncFragment extends MvpFragment<DiaryView, DiaryPresenter> implements DiaryView, ItemClickListener {
    public static final int MODE = 0;
    public static final int DEFAULT_FLAG = 0;
    public static final int defaultIndex = 0;
    public static final int initCode = 0;

    /**
     * Stays false unless the fragment arguments carry BUNDLE_IS_TASK_SCREEN as true; initViews
     * reads it before it sets the sync button's visibility.
     */
    public boolean isTaskScreen;
    /**
     * The entries of this page, before any filter of the menu.
     */
    public List<DiaryEntity> diaries;
    public List<CalendarEntity> calendars;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_staff_diary;
    }

    @Override
    public Class<DiaryPresenter> getModelClass() {
        return DiaryPresenter.class;
    }

    @Override
    public void initViews() {
        super.initViews();
        setView(this);
        if (getArguments() != null) {
            // Read here rather than in a constructor, so arguments set at any time before the
            // views are built are honoured.
            isTaskScreen = getArguments().getBoolean("BUNDLE_IS_TASK_SCREEN", false);
        }
        ((SwipeRefreshLayout) findCachedView(ViewIds.staff_diary_rl)).setOnRefreshListener(new RefreshListener(this));
        ((RecyclerView) findCachedView(R.id.staff_diary_recycler_view)).setLayoutManager(
                new LinearLayoutManagerWrapper(getBaseActivity(), RecyclerView.VERTICAL, false));
        View syncButton = findCachedView(R.id.staff_diary_btn_sync);
        // Only the calendar page offers the sync.
        syncButton.setVisibility(isTaskScreen ? View.GONE : View.VISIBLE);
        syncButton.setOnClickListener(new ClickDispatcher(this));
    }

    /**
     * Shows the entries of this page. A list from the host holds every entry; the page keeps its
     * own kind (tasks or the rest). The task page reports its count for the tab badge.
     */
    public final void showDiaries(List<DiaryEntity> list) {
        // The same callback object both filters the entries and, on the task page, receives the
        // stored list further down.
        DiaryTaskCallback pageFilter = new DiaryTaskCallback(this, 0);
        List<DiaryEntity> entries = new ArrayList<>();
        if (list != null) {
            for (DiaryEntity entry : list) {
                if (pageFilter.test(entry)) {
                    entries.add(entry);
                }
            }
        }
        // A smaller filtered result does not overwrite the stored list. With 5 stored and a new
        // list yielding 3, diaries keeps the 5 while the adapter shows the 3. A null list, or a
        // first call, always replaces it, and a null list leaves it empty.
        if (diaries == null || list == null || entries.size() >= diaries.size()) {
            diaries = entries;
        }
        // Before the views exist the list is only stored; nothing is bound or reported.
        if (getView() == null) {
            return;
        }
        ((RecyclerView) findCachedView(R.id.staff_diary_recycler_view)).setAdapter(
                new DiaryAdapter(getBaseActivity(), entries, true, this));
        // This is a reference comparison, true only when the branch above has just stored this
        // very list, so a result that was not stored is never reported.
        if (isTaskScreen && entries == diaries) {
            pageFilter.accept((Object) entries);
        }
    }

    @Override
    public void setDiaryEntries(List<DiaryEntity> entries) {
        showDiaries(entries);
    }

    @Override
    public void onDiaryUpdated(boolean result, int position) {
        // Only a successful update on a StaffDiaryActivity host triggers a reload; a false result
        // or any other host leaves the list unchanged.
        if (result && getActivity() instanceof au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity) {
            ((au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity) getActivity()).loadDiary();
        }
    }

    /**
     * A tap on an open task asks for a comment and, once the box is ticked, marks it done.
     */
    @Override
    public void onItemClick(Object item, View view, int position) {
        // Taps that carry no DiaryEntity, such as a null item, open no dialog.
        if (!(item instanceof DiaryEntity)) {
            return;
        }
        View dialogView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.dialog_diary_complete, null);
        AlertDialog dialog = new AlertDialog.Builder(getBaseActivity()).setView(dialogView).create();
        CustomClickTextView submit = (CustomClickTextView) dialogView.findViewById(ViewIds.dialog_diary_complete_btn_submit);
        // Submit starts disabled; the checkbox listener, given the dialog's view, changes that
        // when the box is toggled.
        submit.setEnabled(false);
        ((CustomCheckbox) dialogView.findViewById(R.id.dialog_diary_complete_cb)).setOnCheckedChangeListener(new ToggleEnabledListener(dialogView, 0));
        // The submit listener gets the item, its position and the dialog itself, so it has the
        // dialog to close once it acts.
        submit.setOnClickListener(new DialogClickListener(this, item, dialogView, position, dialog));
        dialog.show();
    }

    /**
     * Write access to the calendar is held: the centre's events are fetched and added to it.
     */
    public final void onCalendarPermissionGranted() {
        // Each value falls back to an empty string while the shared preferences are not loaded,
        // and the request is still sent.
        String centreId = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("pref_centre_id", "") : "";
        String userId = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("pref_user_id", "") : "";
        String token = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("pref_user_tkn", "") : "";
        // Progress is shown before the fetch; showCalendars hides it again, and it does so even
        // for a null list.
        showProgress();
        Single.fromCallable(() -> {
            // execute() blocks, which is why the callable runs on the io scheduler; a null body
            // becomes an empty list.
            List<CalendarEntity> body = new ApiClient().service.getCalendarEvents(centreId, userId, token).execute().body();
            return body != null ? body : new ArrayList<CalendarEntity>();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.rxjava3.functions.BiConsumer) new CallbackDispatcher(this));
    }

    public final void showCalendars(List<CalendarEntity> list) {
        hideProgress();
        // Progress has already been hidden at this point, so a null list returns without leaving
        // the spinner up.
        if (list == null) {
            return;
        }
        for (CalendarEntity event : list) {
            // Events that lack a start or an end date are skipped rather than added.
            if (event.getStartDate() != null && event.getEndDate() != null) {
                AppUtils.INSTANCE.addEventToCalendar(getBaseActivity(), event);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only its first result is checked. An empty result
        // array, as when the request is cancelled, does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCalendarPermissionGranted();
        }
    }
}
