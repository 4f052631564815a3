/*
 * Handles a pick in the roster filter popup, where each entry is a SettingEntity. A null pick only
 * closes the popup. An entry whose room id equals the leave-staff label opens a dialog listing the
 * activity's leaveStaffs. An empty or null room id switches to the whole-centre roster. Any other
 * room id filters the activity's rosters and staff for that room on an IO thread, then passes the
 * result to the presenter on the main thread. On every path the popup is dismissed when present.
 */
package app.roster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.casual.MultiCallback;
import app.decoration.DividerItemDecoration;
import app.handlers.ErrorHandler;
import app.quasadex.DispatchClickListener;
import io.reactivex.rxjava3.core.Single;
import app.resources.ViewIds;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.tasks.DispatchRunnable;

public final class RosterFilterItemListener implements AdapterView.OnItemClickListener {
    public final RosterActivity activity;

    public RosterFilterItemListener(RosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Adapter listAdapter;
        Object item;
        // With no parent or no adapter the item is null, and the click only closes the popup.
        if (parent != null && (listAdapter = parent.getAdapter()) != null) {
            item = listAdapter.getItem(index);
        } else {
            item = null;
        }
        SettingEntity entity = (SettingEntity) item;
        if (entity == null) {
            if (activity.filterPopup != null) {
                activity.filterPopup.dismiss();
            }
            return;
        }
        String roomId = entity.getRoomId();
        String leaveString = activity.getString(R.string.leave_staffs);
        // The leave entry is recognised by its room id matching the localized leave-staff string,
        // so that label must not equal a real room id.
        if (!Objects.equals(roomId, leaveString)) {
            // Progress is shown before both roster paths; the leave-dialog path does not show it.
            activity.showProgress();
            if (roomId == null || roomId.length() == 0) {
                ((CustomTextView) activity.findCachedViewById(ViewIds.roster_tv_filter)).setText(R.string.centre_roster);
                if (activity.filterPopup != null) {
                    activity.filterPopup.dismiss();
                }
                DispatchRunnable dispatchRunnable = new DispatchRunnable(activity);
                Handler handler = new Handler(Looper.getMainLooper());
                // DispatchRunnable is posted to the main looper and runs 200 ms later, after the
                // popup has been dismissed.
                handler.postDelayed(dispatchRunnable, 200L);
                return;
            }
            if (activity.filterPopup != null) {
                activity.filterPopup.dismiss();
            }
            ((CustomTextView) activity.findCachedViewById(ViewIds.roster_tv_filter)).setText(entity.getName());
            RosterPresenter presenter = activity.getPresenter();
            List<RosterEntity> rosters = activity.rosters;
            List<? extends UserEntity> staffList = activity.staffList;
            // filter the roster off the main thread, then hand the result to the presenter
            RosterTask task = new RosterTask(rosters, roomId, activity, staffList, presenter);
            // RosterTask is called on an IO thread, and MultiCallback gets its result on the main
            // thread along with the room id; any error goes to ErrorHandler instead.
            Single.fromCallable(task)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MultiCallback(presenter, roomId, activity), ErrorHandler.INSTANCE);
            return;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_roster_leave, null);
        ((CustomTextView) dialogView.findViewById(ViewIds.dialog_roster_leave_lb_title)).setText(R.string.leave_staffs);
        // The dialog's list gets a vertical layout and a primary divider before the leave adapter
        // is attached.
        RecyclerView leaveRecyclerView = (RecyclerView) dialogView.findViewById(ViewIds.dialog_roster_leave_recycler_view);
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false);
        if (leaveRecyclerView != null) {
            leaveRecyclerView.setHasFixedSize(true);
            leaveRecyclerView.setLayoutManager(linearLayoutManager);
            leaveRecyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.divider_line_primary));
        }
        RosterLeaveAdapter adapter = new RosterLeaveAdapter(activity, activity.leaveStaffs);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(ViewIds.dialog_roster_leave_recycler_view);
        recyclerView.setAdapter(adapter);
        alertBuilder.setView(dialogView);
        Dialog alert = alertBuilder.create();
        CustomClickTextView buttonDone = (CustomClickTextView) dialogView.findViewById(ViewIds.dialog_roster_leave_btn_ok);
        // The Done button's listener is given the created dialog, so the dialog has to be built
        // before the button is wired.
        DispatchClickListener dispatchClickListener = new DispatchClickListener(alert);
        buttonDone.setOnClickListener(dispatchClickListener);
        alert.show();
        // The popup is closed only after the leave dialog is shown.
        if (activity.filterPopup != null) {
            activity.filterPopup.dismiss();
        }
    }
}
