/*
 * Shows the daily reports for a room, with a filter spinner of meal and care items, a select-all
 * checkbox that sets one item to yes or no for every listed report, and a tap action that either
 * looks up a child or deletes a report. initViews builds the filter labels from feature flags and
 * preferences, preselects one by the hour of day, and hands the room list to the base class. Room
 * changes and load-more go through fetchReports, whose callback is bound to the presenter. The
 * filter spinner and the checkbox share the adapter: the filter sets adapter.type, and
 * onCheckedChanged writes answers into adapter.dataList, which onPostLoad serialises off the main
 * thread.
 */
package app.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import androidx.core.content.ContextCompat;

import app.attendance.DismissDialogClickListener;
import app.childcare.api.FeatureConfig;
import app.childcare.api.PrefsStore;
import app.childcare.api.ReportListCallback;
import app.failure.SubmitErrorConsumer;
import listener.ItemClickListener;
import app.mvp.BaseView;
import app.network.ApiClient;
import app.resources.ViewIds;
import app.success.SubmitSuccessConsumer;

import api.ApiService;

import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ReportListFragment extends app.timepicker.ReportListFragment<ReportView, ReportPresenter> implements ReportView, ItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cache behind findCachedView. It holds only views that were found, and onDestroyView and clearViewCache
     * empty it so no view outlives its layout.
     */
    public Map<Integer, View> viewCache4 = new LinkedHashMap<>();

    /**
     * Null until showReports receives a first non-load-more list, so every reader here except the
     * load-more branch of showReports checks for null first.
     */
    public DailyReportAdapter adapter;

    /**
     * Holds the serialisation subscriptions started by onPostLoad; clearing it in onDestroyView
     * disposes them, so no result is delivered to a destroyed view.
     */
    private final CompositeDisposable submitDisposables = new CompositeDisposable();

    public static final int INITIAL_POSITION = 0;

    @Override
    public void initViews() {
        super.initViews();
        setView(this);

        getRefreshLayout().setEnabled(true);
        getRefreshLayout().setOnRefreshListener(this);
        ReportPresenter reportPresenter = getModel();
        Context ctx = getBaseActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Filter labels in display order; each optional entry depends on a FeatureConfig flag or a
        // preference. For example, with every flag off, sunscreen off and insect repellent not
        // hidden, the list is just [lunch, insect repellent].
        ArrayList item = new ArrayList();
        boolean show = false;
        if (FeatureConfig.isBreakfastShown()) {
            String breakfast = ctx.getString(R.string.breakfast);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(breakfast, "ctx.getString(R.string.breakfast)");
            item.add(breakfast);
        }
        if (FeatureConfig.isMorningTeaShown()) {
            String morning_tea = ctx.getString(R.string.morning_tea);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(morning_tea, "ctx.getString(R.string.morning_tea)");
            item.add(morning_tea);
        }
        // Lunch is always present: either a single "lunch" label, or "lunch 1" followed by "lunch
        // 2" when the second lunch is enabled.
        String lunch;
        if (FeatureConfig.isLunch2Shown()){
            String lunch_1 = ctx.getString(R.string.lunch_1);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lunch_1, "ctx.getString(R.string.lunch_1)");
            item.add(lunch_1);
            lunch = ctx.getString(R.string.lunch_2);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lunch, "ctx.getString(R.string.lunch_2)");
        } else {
            lunch = ctx.getString(R.string.lunch);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lunch, "ctx.getString(R.string.lunch)");
        }
        item.add(lunch);
        if (FeatureConfig.isAfternoonTeaShown()) {
            String afternoon_tea = ctx.getString(R.string.afternoon_tea);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(afternoon_tea, "ctx.getString(R.string.afternoon_tea)");
            item.add(afternoon_tea);
        }
        if (FeatureConfig.isLateSnackShown()) {
            String late_snack = ctx.getString(R.string.late_snack);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(late_snack, "ctx.getString(R.string.late_snack)");
            item.add(late_snack);
        }
        if (FeatureConfig.isDinnerShown()){
            String dinner = ctx.getString(R.string.dinner);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dinner, "ctx.getString(R.string.dinner)");
            item.add(dinner);
        }
        if (FeatureConfig.isWaterShown()) {
            String water = ctx.getString(R.string.water);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(water, "ctx.getString(R.string.water)");
            item.add(water);
        }
        if (FeatureConfig.isMilkShown()) {
            String milk = ctx.getString(R.string.milk);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(milk, "ctx.getString(R.string.milk)");
            item.add(milk);
        }
        if (FeatureConfig.isBottleOnDailyInfoShown()) {
            String daily_bottle = ctx.getString(R.string.daily_bottle);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(daily_bottle, "ctx.getString(R.string.daily_bottle)");
            item.add(daily_bottle);
        }
        // Sunscreen adds two entries, AM and PM, and is off when the preference is missing or the
        // preference store is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", "preName");
        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        if (sharedPreferences != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(sharedPreferences);
            show = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", false);
        } else {
            show = false;
        }
        if (show) {
            String daily_sunscreen_am = ctx.getString(R.string.daily_sunscreen_am);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(daily_sunscreen_am, "ctx.getString(R.string.daily_sunscreen_am)");
            item.add(daily_sunscreen_am);
            String daily_sunscreen_pm = ctx.getString(R.string.daily_sunscreen_pm);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(daily_sunscreen_pm, "ctx.getString(R.string.daily_sunscreen_pm)");
            item.add(daily_sunscreen_pm);
        }
        // Insect repellent is shown by default and removed only when the hide preference is true.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("PREF_CONFIG_HIDE_INSECT_REPELLENT", "preName");
        SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
        boolean hideInsectRepellent;
        if (sharedPreferences2 != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(sharedPreferences2);
            hideInsectRepellent = sharedPreferences2.getBoolean("PREF_CONFIG_HIDE_INSECT_REPELLENT", false);
        } else {
            hideInsectRepellent = false;
        }
        if (!hideInsectRepellent) {
            String report_insect_repellent = ctx.getString(R.string.report_insect_repellent);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(report_insect_repellent, "ctx.getString(R.string.report_insect_repellent)");
            item.add(report_insect_repellent);
        }

        Spinner filterSpinner = getFilterSpinner();
        filterSpinner.setVisibility(View.VISIBLE);
        BaseActivity ctx2 = getBaseActivity();
        getFilterSpinner();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx2, "ctx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filterSpinner, "spinner");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        // Spinner entries are the plain label strings, so later code identifies the selected item
        // by comparing its text with string resources.
        filterSpinner.setAdapter(new ArrayAdapter(ctx2, R.layout.item_spn_daily, item));

        // Tints the spinner background with the primary colour; SRC_ATOP keeps the drawable's
        // shape and replaces its colour.
        Drawable background = filterSpinner.getBackground();
        int primaryColor = ContextCompat.getColor(ctx2, R.color.colorPrimary);
        background.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Preselect the meal matching the current time of day
        int report_type = R.string.breakfast;
        // Picks a label by hour: before 8 breakfast, 8 to 10 morning tea, 11 to 13 lunch; from 14
        // on, afternoon tea before 16, then late snack before 18, then dinner, each only if its
        // preference is on. For example, at 15 with afternoon tea off and late snack on, the
        // choice is late snack; at 19 with dinner off it stays breakfast.
        if (hour >= 8) {
            if (hour < 11) {
                report_type = R.string.morning_tea;
            } else if (hour < 14) {
                report_type = R.string.lunch;
            } else {
                // These branches read the SHOW_* preferences, not the FeatureConfig flags used to
                // build the list, so the chosen label may be absent from the spinner.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("PREF_CONFIG_SHOW_AFTERNOON_TEA", "preName");
                SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
                boolean showAfternoonTea;
                if (sharedPreferences3 != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(sharedPreferences3);
                    showAfternoonTea = sharedPreferences3.getBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", false);
                } else {
                    showAfternoonTea = false;
                }
                if (showAfternoonTea && hour < 16) {
                    report_type = R.string.afternoon_tea;
                } else {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("PREF_CONFIG_SHOW_LATE_SNACK", "preName");
                    SharedPreferences sharedPreferences4 = PrefsStore.sharedPreferences;
                    boolean showLateSnack;
                    if (sharedPreferences4 != null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(sharedPreferences4);
                        showLateSnack = sharedPreferences4.getBoolean("PREF_CONFIG_SHOW_LATE_SNACK", false);
                    } else {
                        showLateSnack = false;
                    }
                    if (showLateSnack && hour < 18) {
                        report_type = R.string.late_snack;
                    } else {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("PREF_CONFIG_SHOW_DINNER", "preName");
                        SharedPreferences sharedPreferences5 = PrefsStore.sharedPreferences;
                        boolean showDinner;
                        if (sharedPreferences5 != null) {
                            kotlin.jvm.internal.Intrinsics.checkNotNull(sharedPreferences5);
                            showDinner = sharedPreferences5.getBoolean("PREF_CONFIG_SHOW_DINNER", false);
                        } else {
                            showDinner = false;
                        }
                        if (showDinner && hour >= 18) {
                            report_type = R.string.dinner;
                        }
                    }
                }
            }
        }
        // Finds the first entry matching the chosen label; when lunch is chosen but the list holds
        // "lunch 1", that entry counts as a match. If nothing matches, setSelection is never
        // called and the spinner keeps its current selection.
        int count = item.size();
        for (int i = 0; i < count; i++) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(item.get(i), getString(report_type)) || (report_type == R.string.lunch && kotlin.jvm.internal.Intrinsics.areEqual(item.get(i), getString(R.string.lunch_1)))) {
                getFilterSpinner().setSelection(i);
                break;
            }
        }
        // Gives the room spinner the same primary-colour tint as the filter spinner.
        Drawable drawable = getRoomSpinner().getBackground();
        BaseActivity ctx3 = getBaseActivity();
        drawable.setColorFilter(ContextCompat.getColor(ctx3, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((Spinner) findCachedView(ViewIds.report_list_spn_filter)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            // Runs on each filter change: it clears select-all so a checked state never carries
            // over to another item, updates the checkbox visibility and repoints the adapter at
            // the new item.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                resetSelectAll();
                String mealTime = getFilterSpinner().getSelectedItem().toString();
                SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                boolean z = false;
                if (sharedPreferences != null) {
                    z = sharedPreferences.getBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", false);
                }
                // Without the portions preference, select-all is shown for the meal labels and
                // hidden for water, milk, bottle, sunscreen and insect repellent. With the
                // preference on, it is shown only for sunscreen AM and PM.
                if (!z) {
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.breakfast))
                            && !kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.morning_tea))
                            && !kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.lunch_1))
                            && !kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.lunch))
                            && !kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.lunch_2))
                            && !kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.afternoon_tea))
                            && !kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.late_snack))
                            && !kotlin.jvm.internal.Intrinsics.areEqual(mealTime, getString(R.string.dinner))
                    ) {
                        ((CheckBox) findCachedView(ViewIds.report_list_cb_all)).setVisibility(View.GONE);
                    } else {
                        ((CheckBox) findCachedView(ViewIds.report_list_cb_all)).setVisibility(View.VISIBLE);
                    }
                } else if (!kotlin.jvm.internal.Intrinsics.areEqual(
                                mealTime,
                                getString (R.string.daily_sunscreen_am)
                        ) && !kotlin.jvm.internal.Intrinsics.areEqual (mealTime, getString (R.string.daily_sunscreen_pm))) {
                    ((CheckBox) findCachedView (ViewIds.report_list_cb_all)).setVisibility (View.GONE);
                } else  {
                    ((CheckBox) findCachedView (ViewIds.report_list_cb_all)).setVisibility (View.VISIBLE);
                }
                // adapter.type holds the label text, so the adapter switches to the selected
                // item's column. The change only takes effect once a report list has arrived.
                if (adapter != null) {
                    adapter.type = (String) getFilterSpinner().getSelectedItem().toString();
                    adapter.notifyDataSetChanged();
                    resetSelectAll();
                }
            }
        });
        resetSelectAll();
        // Passes -1 as the selected position for the first room load; setRefreshing2 passes the
        // current position instead.
        setRooms(((ReportActivity) getBaseActivity()).rooms, -1);
    }

    /**
     * Serialises the loaded reports for the selected item. Progress is shown before the work
     * starts, and the two consumers built from the presenter receive the JsonArray or the error.
     */
    @Override
    public void onPostLoad() {
        if (adapter != null) {
            ReportPresenter presenter = getModel();
            BaseActivity activity = getBaseActivity();
            String mealType = getFilterSpinner().getSelectedItem().toString();
            ArrayList dataList = adapter.dataList;
            BaseView baseView = (ReportView) presenter.view;
            if (baseView != null) {
                baseView.showProgress();
            }
            ReportJsonCallable callable = new ReportJsonCallable(activity, mealType, dataList);
            // subscribeOn puts the Gson work on the io scheduler, and observeOn delivers the
            // result to the consumers on the main thread, where the view can be touched.
            Disposable disposable = Observable.fromCallable(callable).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new SubmitSuccessConsumer(presenter), new SubmitErrorConsumer(presenter));
            try {
                submitDisposables.add(disposable);
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Stops the refresh spinner, then either appends a page or replaces the adapter.
     */
    @Override
    public void showReports(List<ReportEntity> list, boolean loadMore) {
        getRefreshLayout().setRefreshing(false);
        // The load-more branch needs an adapter from an earlier non-load-more call.
        if (loadMore) {
            adapter.addItems(list);
            adapter.notifyDataSetChanged();
            return;
        }
        // A fresh adapter starts with the current filter label as its type, so a reload keeps the
        // selected item.
        adapter = new DailyReportAdapter(getBaseActivity(), list, getFilterSpinner().getSelectedItem().toString(), this);
        SwipeListView listView = getRecyclerView();
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        submitDisposables.clear();
        viewCache4.clear();
    }

    /**
     * Requests the daily reports for the selected room, with centre id, user id and session token
     * read from preferences.
     */
    public final void fetchReports(boolean loadMore) {
        int selectedPosition = getRoomSpinner().getSelectedItemPosition();
        getRefreshLayout().setRefreshing(true);
        // Spinner position 0 stands for every room and sends the literal "all"; any other position
        // indexes getRooms() directly, so that list must line up with the spinner entries.
        String roomId = selectedPosition == 0 ? "all" : ((RoomEntity) getRooms().get(selectedPosition)).getId();
        resetSelectAll();
        ReportPresenter reportPresenter = getModel();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(roomId, "roomId");
        // The loadMore flag travels with the callback, so the presenter can tell a page append
        // from a full replace.
        ReportCallback callback = new ReportCallback(reportPresenter, loadMore);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(roomId, "roomId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        ApiService service = new ApiClient().service;
        // Each preference falls back to an empty string when the store is null or the key is
        // missing, and the request is still sent.
        String sessionCentreId = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionCentreId, "defaultValue");
        SharedPreferences sharedPreferencesInstance = PrefsStore.sharedPreferences;
        if (sharedPreferencesInstance != null) {
            String centreId = sharedPreferencesInstance.getString("pref_centre_id", sessionCentreId);
            if (centreId != null) {
                sessionCentreId = centreId;
            }
        }
        String sessionUserId = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_id", "preName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionUserId, "defaultValue");
        if (sharedPreferencesInstance != null) {
            String userId = sharedPreferencesInstance.getString("pref_user_id", sessionUserId);
            if (userId != null) {
                sessionUserId = userId;
            }
        }
        String sessionToken = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_tkn", "preName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionToken, "defaultValue");
        if (sharedPreferencesInstance != null) {
            String token = sharedPreferencesInstance.getString("pref_user_tkn", sessionToken);
            if (token != null) {
                sessionToken = token;
            }
        }
        service.getDailyReports(sessionCentreId, roomId, sessionUserId, sessionToken).enqueue(new ReportListCallback(callback));
    }

    /**
     * Applies the select-all state to every loaded report. The answer is read from the checkbox
     * itself, as "yes" or "no", and written to the field that matches the current filter label.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compoundButton, "compoundButton");
        if (adapter == null) {
            return;
        }
        String currentMealTime = getFilterSpinner().getSelectedItem().toString();
        Iterator<ReportEntity> it = adapter.dataList.iterator();
        while (it.hasNext()) {
            ReportEntity next = it.next();
            String response2 = ((CheckBox) findCachedView(ViewIds.report_list_cb_all)).isChecked() ? "yes" : "no";
            if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.morning_tea))) {
                next.setMorningTea(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.lunch_1)) || kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.lunch))) {
                next.setLunch1(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.lunch_2))) {
                next.setLunch2(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.afternoon_tea))) {
                next.setAfternoonTea(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.dinner))) {
                next.setDinner(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.daily_sunscreen_am))) {
                next.setSunScreenAm(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.daily_sunscreen_pm))) {
                next.setSunScreenPm(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.breakfast))) {
                next.setBreakfast(response2);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(currentMealTime, getString(R.string.late_snack))) {
                next.setLateSnake(response2);
            }
        }
        // Water, milk, bottle and insect repellent match no branch, so for them the loop changes
        // nothing but the list is still redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks the id up in viewCache4, then under the fragment's root view. It returns null when
     * there is no root view or no match, and a null result is never cached, so a later call
     * searches again.
     */
    @Override
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache4;
        View view = map.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * Reloads the room list while keeping the room spinner's current position.
     */
    @Override
    public void setRefreshing2(boolean refresh) {
        setRooms(((ReportActivity) getBaseActivity()).rooms, getRoomSpinner().getSelectedItemPosition());
    }

    /**
     * A tap on the name asks for the child's details only when the name contains "*"; a tap
     * anywhere else deletes that report.
     */
    @Override
    public void onItemClick(Object item, View view, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        ReportEntity entity = (ReportEntity) item;
        if (entity == null) {
            return;
        }
        if (view.getId() == R.id.item_report_tv_name) {
            String name = entity.getChild();
            kotlin.jvm.internal.Intrinsics.checkNotNull(name);
            if (kotlin.text.StringsKt.contains(name, "*", false)) {
                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                // The detail request is for today, formatted as yyyy-MM-dd, e.g. 2 March gives
                // "-03-02" after the year.
                String date = DateFormat.format("yyyy-MM-dd", today.getTime()).toString();
                ReportPresenter model = getModel();
                String childId = entity.getChildId();
                kotlin.jvm.internal.Intrinsics.checkNotNull(childId);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(childId, "childId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
                BaseView baseView = (ReportView) model.view;
                if (baseView != null) {
                    baseView.showProgress();
                }
                ApiService apiService = new ApiClient().service;
                String defaultValue = "";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
                SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                if (sharedPreferences != null) {
                    String string = sharedPreferences.getString("pref_centre_id", defaultValue);
                    if (string != null) {
                        defaultValue = string;
                    }
                }
                String defaultValue2 = "";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_id", "preName");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultValue2, "defaultValue");
                if (sharedPreferences != null) {
                    String string2 = sharedPreferences.getString("pref_user_id", defaultValue2);
                    if (string2 != null) {
                        defaultValue2 = string2;
                    }
                }
                String defaultValue3 = "";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_tkn", "preName");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultValue3, "defaultValue");
                if (sharedPreferences != null) {
                    String string3 = sharedPreferences.getString("pref_user_tkn", defaultValue3);
                    if (string3 != null) {
                        defaultValue3 = string3;
                    }
                }
                // The response is handled by AttendanceOrder, which is bound to the presenter.
                apiService
                        .getChildDetail(defaultValue, defaultValue2, defaultValue3, childId, date)
                        .enqueue(new AttendanceOrder(model));
            }
        } else {
            // The delete payload is an array with one object holding the report Id and the centre
            // id from preferences, or "" when none is stored.
            showProgress();
            JsonArray read = new JsonArray();
            JsonObject jo = new JsonObject();
            jo.addProperty("Id", entity.getId());
            String str = "";
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "defaultValue");
            SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
            if (sharedPreferences2 != null) {
                String str2 = sharedPreferences2.getString("pref_centre_id", str);
                if (str2 != null) {
                    str = str2;
                }
            }
            jo.addProperty("CentreId", str);
            read.add(jo);
            getModel().deleteReports(read, true);
        }
    }

    @Override
    public Class<ReportPresenter> getModelClass() {
        return ReportPresenter.class;
    }

    /**
     * Every room selection reloads from the first page, whether or not the room changed.
     */
    @Override
    public void onRoomSelected(boolean changed) {
        fetchReports(false);
    }

    /**
     * The listener is removed before unchecking, because setChecked would otherwise call
     * onCheckedChanged and write "no" into every report; it is attached again afterwards.
     */
    public final void resetSelectAll() {
        ((CheckBox) findCachedView(ViewIds.report_list_cb_all)).setOnCheckedChangeListener(null);
        ((CheckBox) findCachedView(ViewIds.report_list_cb_all)).setChecked(false);
        ((CheckBox) findCachedView(ViewIds.report_list_cb_all)).setOnCheckedChangeListener(this);
    }

    /**
     * Requests the reports again with loadMore set, so showReports appends the result to the
     * adapter.
     */
    public void onLoadMore() {
        fetchReports(true);
    }

    @Override
    public void clearViewCache() {
        viewCache4.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report;
    }

    /**
     * Shows a non-cancelable dialog with the child's allergies description and does nothing when
     * the entity, its child or the description is null or empty.
     */
    @Override
    public void showAllergiesDialog(ChildDetailEntity entity) {
        CharSequence allergiesDescription = null;
        UserEntity child;
        if (entity != null && (child = entity.getChild()) != null) {
            allergiesDescription = child.getAllergiesDescription();
        }
        if (allergiesDescription == null || allergiesDescription.length() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        View v =
                LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.dialog_allergies, null);
        builder.setCancelable(false);
        builder.setView(v);
        CustomTextView txtAllergies =
                v.findViewById(ViewIds.dialog_allergies_txt);
        kotlin.jvm.internal.Intrinsics.checkNotNull(entity);
        UserEntity entityChild = entity.getChild();
        kotlin.jvm.internal.Intrinsics.checkNotNull(entityChild);
        txtAllergies.setText(entityChild.getAllergiesDescription());
        // The dialog can't be cancelled, so the OK button's listener is the way to close it.
        AlertDialog alert = builder.create();
        ((CustomClickTextView) v.findViewById(ViewIds.dialog_allergies_btn_ok))
                .setOnClickListener(new DismissDialogClickListener(alert, 3));
        alert.show();
    }
}
