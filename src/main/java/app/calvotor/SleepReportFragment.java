/*
 * Sleep report screen listing the children of the chosen room with their sleep entries. Picking a
 * room or a refresh starts a parallel load of sleep reports and sleep checks for that room.
 * ReportZipFunction merges the two results, which reach the presenter on the main thread, and
 * showReports puts a child list into the adapter. A row click builds a request from the child, the
 * chosen option and the time field, submits it, and leaves the reply to CalvoTorCallback.
 * showRecorded shows a message and redraws the rows.
 */
package app.calvotor;

import android.view.View;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.JsonObjectHelper;
import app.childcare.api.UserPrefs;
import app.dispatch.ReportZipFunction;
import listener.ItemClickListener;
import api.ApiService2;
import app.network.ApiClient;
import app.presenter3.CallbackDispatcher;
import app.timepicker.ReportListFragment;
import app.attendance2.SleepReportConsumer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class SleepReportFragment extends ReportListFragment<SleepReportView, SleepReportPresenter> implements SleepReportView, ItemClickListener
{
    /**
     * Views found by findCachedView, keyed by id; cleared when the view hierarchy is destroyed, so
     * old views are not handed out.
     */
    public Map<Integer, View> viewCache;
    /**
     * Set in initViews; the methods below throw if it is still null.
     */
    public SleepReportAdapter adapter;
    
    public SleepReportFragment() {
        this.viewCache = new LinkedHashMap<Integer, View>();
    }
    
    @Override
    public void initViews() {
        super.initViews();
        this.setView(this);
        this.getRefreshLayout().setEnabled(true);
        // The fragment is the adapter's click listener, and the sytalio time TextView is passed in
        // as the adapter's header view.
        this.adapter = new SleepReportAdapter(this.getActivity(), this, this.getTvSytalio());
        final SwipeListView recyclerView = this.getRecyclerView();
        final SleepReportAdapter adapter = this.adapter;
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            this.getSytalioTimeLayout().setVisibility(View.VISIBLE);
            this.getRefreshLayout().setOnRefreshListener(this);
            // The hosting activity must be a ReportActivity; its rooms list is handed to setRooms
            // together with -1.
            this.setRooms(((ReportActivity)this.getActivity()).rooms, -1);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }
    
    @Override
    public void showReports(final List<UserEntity> list) {
        // Stops the refresh spinner that onRoomSelected started, before the rows change.
        this.getRefreshLayout().setRefreshing(false);
        final SleepReportAdapter adapter = this.adapter;
        if (adapter != null) {
            // The list is cast to ArrayList, so callers must pass one; the adapter is then redrawn
            // in full.
            adapter.setItems((ArrayList) list);
            adapter.notifyDataSetChanged();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }
    
    @Override
    public void onRoomSelected(final boolean refresh) {
        // Shows the refresh spinner at once; showReports turns it off.
        this.getRefreshLayout().setRefreshing(true);
        final int selectedItemPosition = this.getRoomSpinner().getSelectedItemPosition();
        final String s = "all";
        String id;
        // Spinner position 0 means all rooms and sends "all"; any other position n sends the id of
        // getRooms().get(n), so position 2 uses the third entry of that list.
        if (selectedItemPosition != 0) {
            id = ((RoomEntity)this.getRooms().get(selectedItemPosition)).getId();
        }
        else {
            id = s;
        }
        // Both requests run on the io scheduler, and zip emits only once both have produced a
        // value. The merged result is observed on the main thread. SleepReportConsumer receives it
        // with the presenter, and CallbackDispatcher receives any error.
        final SleepReportPresenter model = this.getModel();
        // sleep reports and sleep checks are loaded together and merged
        Observable.zip((Observable)ApiClient.create(ApiService2.class).getSleepReports(UserPrefs.getCentreId(), UserPrefs.getUserId(), UserPrefs.getUserToken(), id).subscribeOn(Schedulers.io()), (Observable)ApiClient.create(ApiService2.class).getSleepChecks(UserPrefs.getCentreId(), UserPrefs.getUserId(), UserPrefs.getUserToken(), id).subscribeOn(Schedulers.io()), ReportZipFunction.ZIP).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SleepReportConsumer(model), new CallbackDispatcher(model));
    }
    
    /**
     * A type equal to the localized sleep, woke or rest label gives, for example, "Sleep" plus a
     * space plus the sleep_time_recorded text. Any other type, such as a position, gets the
     * generic sleep check message. Both are shown through showError.
     */
    @Override
    public void showRecorded(final String s) {
        String message;
        if (Intrinsics.areEqual(s, this.getString(R.string.woke)) || Intrinsics.areEqual(s, this.getString(R.string.sleep)) || Intrinsics.areEqual(s, this.getString(R.string.rest))) {
            final String recorded = this.getString(R.string.sleep_time_recorded);
            Intrinsics.checkNotNullExpressionValue(recorded, "getString(R.string.sleep_time_recorded)");
            message = s + " " + recorded;
        }
        else {
            message = this.getString(R.string.msg_sleep_check_recorded);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.msg_sleep_check_recorded)");
        }
        this.showError(message);
        final SleepReportAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }
    
    /**
     * Returns the cached view, or finds it under the fragment's root view and caches it. A missing
     * root or id returns null and is not cached, so the search repeats on the next call.
     */
    @Override
    public View findCachedView(final int id) {
        final Map<Integer, View> map = this.viewCache;
        View view;
        if ((view = map.get(id)) == null) {
            final View root = this.getView();
            if (root != null && (view = root.findViewById(id)) != null) {
                map.put(id, view);
                return view;
            }
            view = null;
        }
        return view;
    }
    
    /**
     * A null item is ignored; otherwise the item must be a UserEntity.
     */
    @Override
    public void onItemClick(final Object o, final View view, final int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (o == null) {
            return;
        }
        final SleepReportPresenter model = this.getModel();
        final UserEntity userEntity = (UserEntity)o;
        // The time is sent as the text currently shown in the sytalio time field, without parsing.
        final String time = this.getTvSytalio().getText().toString();
        Intrinsics.checkNotNullParameter(userEntity, "user");
        Intrinsics.checkNotNullParameter(time, "time");
        final JsonObject jsonObject = new JsonObject();
        // Staff and centre details come from UserPrefs, and the child fields come from the clicked
        // entity.
        jsonObject.addProperty("Username", UserPrefs.getUsername());
        jsonObject.addProperty("Token", UserPrefs.getUserToken());
        jsonObject.addProperty("StaffId", UserPrefs.getUserId());
        jsonObject.addProperty("CentreId", UserPrefs.getCentreId());
        jsonObject.addProperty("Centre", UserPrefs.getCentreName());
        jsonObject.addProperty("ChildId", userEntity.getId());
        jsonObject.addProperty("RoomId", userEntity.getRoomId());
        jsonObject.addProperty("Child", userEntity.getName());
        jsonObject.addProperty("Time", time);
        // Comes from getSytalio, so the chosen option must be stored on the user before this call.
        jsonObject.addProperty("Position", userEntity.getSytalio());
        final JsonObject request = new JsonObject();
        // The body is wrapped as {"calvoTor": {...}}; CalvoTorCallback gets the user and time
        // to report the result.
        JsonObjectHelper.addObjectProperty(request, "calvoTor", jsonObject).service.submitCalvoTor(request).enqueue(new CalvoTorCallback(userEntity, time, model));
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report;
    }
    
    /**
     * Reloads the current room regardless of the flag passed in.
     */
    @Override
    public void setRefreshing2(final boolean refresh) {
        this.onRoomSelected(false);
    }
    
    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }
    
    @Override
    public Class<SleepReportPresenter> getModelClass() {
        return SleepReportPresenter.class;
    }
}
