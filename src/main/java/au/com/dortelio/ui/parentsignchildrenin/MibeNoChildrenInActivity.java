/*
 * Runs the screen where a parent signs one or more children in or out for today. On initialisation
 * it wires the form controls and requests today's attendances, sending the centre id, user id and
 * token read from shared preferences, with a callback that receives the view model. The view model
 * is attached to this activity as its view, and showChildren, showNotesDialog and showSignResult
 * present what comes back. showChildren fills both child lists and fetches each child's notes in
 * one combined request. A local broadcast, received only between onStart and onStop, switches the
 * form between sign-in and sign-out layouts, and every method finds views through the shared view
 * cache.
 */
package au.com.dortelio.ui.parentsignchildrenin;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import app.attendance.AttendanceModeAdapter;
import app.attendance.CheckedChangeListener;
import app.attendance.ChildNotesAdapter;
import app.attendance.DialogClickListener;
import app.attendance.DismissDialogClickListener;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.SignatureView;
import consumers.ChildNotesConsumer;
import app.decoration.DividerItemDecoration;
import app.quasadex.DispatchClickListener;
import app.resources.ViewIds;
import api.ApiService;
import api.ApiService2;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;

import mibeno.ChildListHelper;
import mibeno.ParentAttendanceCallback;
import mibeno.MibeNoClickListener;
import mibeno.MibeNoErrorHandler;
import mibeno.MibeNoView;
import mibeno.SignInPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;

public final class MibeNoChildrenInActivity extends BaseViewModelActivity<MibeNoView, SignInPresenter>
    implements MibeNoView {

    /**
     * Null until showChildren succeeds. The broadcast receiver reads its selectedEntities to
     * decide whether the medication list shows in sign-in mode.
     */
    public AttendanceModeAdapter childAdapter;
    /**
     * Keeps the last non-empty list passed to showChildren; openReportListing builds its child
     * list from it and does nothing while it is null or empty.
     */
    public List<ReportEntity> reports;
    // Switches the form between sign-in and sign-out mode
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as sign-in, because the default is false.
            boolean isSignOut = intent.getBooleanExtra("intent_attendance_sign_out", false);
            ((CustomClickTextView) findCachedViewById(ViewIds.parent_signature_btn_sign_in)).setSelected(isSignOut);
            if (isSignOut) {
                ((RelativeLayout) findCachedViewById(ViewIds.parent_signature_rl_pickup_time)).setVisibility(View.GONE);
                ((CustomTextView) findCachedViewById(ViewIds.parent_signature_lb_pickup_time)).setVisibility(View.GONE);
                ((CustomEditText) findCachedViewById(ViewIds.parent_signature_edt_person_name)).setVisibility(View.GONE);
                ((CustomTextView) findCachedViewById(ViewIds.parent_signature_lb_person_name)).setVisibility(View.GONE);
                ((LinearLayout) findCachedViewById(ViewIds.parent_attendance_ll_sunscreen)).setVisibility(View.GONE);
                ((LinearLayout) findCachedViewById(ViewIds.parent_attendance_ll_medication)).setVisibility(View.GONE);
                ((CustomEditText) findCachedViewById(ViewIds.parent_signature_edt_medication_name)).setVisibility(View.GONE);
                // Sign-out mode always hides the medication list, whatever is selected.
                setMedicationVisible(false);
                ((CustomClickTextView) findCachedViewById(ViewIds.parent_signature_btn_sign_in)).setText(R.string.sign_out);
            } else {
                ((CustomClickTextView) findCachedViewById(ViewIds.parent_signature_btn_sign_in)).setText(R.string.sign_in);
                ((RelativeLayout) findCachedViewById(ViewIds.parent_signature_rl_pickup_time)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedViewById(ViewIds.parent_signature_lb_pickup_time)).setVisibility(View.VISIBLE);
                ((LinearLayout) findCachedViewById(ViewIds.parent_attendance_ll_sunscreen)).setVisibility(View.VISIBLE);
                ((LinearLayout) findCachedViewById(ViewIds.parent_attendance_ll_medication)).setVisibility(View.VISIBLE);
                ((CustomEditText) findCachedViewById(ViewIds.parent_signature_edt_person_name)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedViewById(ViewIds.parent_signature_lb_person_name)).setVisibility(View.VISIBLE);
                // In sign-in mode the medication list shows only when at least two children are
                // selected and the medication box is checked. For example, one selected child with
                // the box checked leads to the hide call at the end, while two selected children
                // with the box checked show the list and return early.
                if (childAdapter != null
                        && childAdapter.selectedEntities != null
                        && !childAdapter.selectedEntities.isEmpty()) {
                    int selectedReports = childAdapter.selectedEntities.size();
                    if (selectedReports >= 2 && ((CustomCheckbox) findCachedViewById(ViewIds.parent_attendance_cb_medication)).isChecked()) {
                        setMedicationVisible(true);
                        return;
                    }
                }
                setMedicationVisible(false);
            }
        }

    };

    @Override
    public void showNotesDialog(List<? extends BaseEntity> baseEntities) {
        // An empty list returns before any dialog is built, so nothing appears.
        if (baseEntities.isEmpty()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewNotesDialog = LayoutInflater.from(this).inflate(R.layout.dialog_child_notes, null);
        builder.setCancelable(true);
        builder.setView(viewNotesDialog);
        RecyclerView rcvNotes = viewNotesDialog.findViewById(ViewIds.dialog_notes_recycler_view);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        // The recycler view is given a vertical layout with divider lines. setHasFixedSize(false)
        // lets its size follow the number of notes.
        if (rcvNotes != null) {
            rcvNotes.setHasFixedSize(false);
            rcvNotes.setLayoutManager(linearLayoutManagerWrapper);
            rcvNotes.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line));
        }
        ChildNotesAdapter adapter = new ChildNotesAdapter(baseEntities);
        ((RecyclerView) viewNotesDialog.findViewById(ViewIds.dialog_notes_recycler_view)).setAdapter(adapter);
        // The dialog is created before the OK button's listener, because that listener is built
        // around this dialog instance.
        AlertDialog alertDialog = builder.create();
        ((CustomClickTextView) viewNotesDialog.findViewById(ViewIds.dialog_notes_btn_ok)).setOnClickListener(new DismissDialogClickListener(alertDialog, 1));
        alertDialog.show();
    }

    /**
     * Maps a view resource id to the view found for it. Only successful lookups are stored, so an
     * id that finds nothing is searched again on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public static final int DEFAULT_VALUE = 0x0;

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = viewCache;
        // A cache hit returns at once; otherwise the lookup goes through the activity's delegate
        // and the result is stored only when it is non-null.
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View foundView = getDelegate().findViewById(i);
            if (foundView == null)
                view = null;
            else {
                map.put(Integer.valueOf(i), foundView);
                view = foundView;
            }
        }
        return view;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // The view model is attached before any request is sent, so results that arrive later have
        // a view to reach.
        presenter.attachView(this);
        RecyclerView rcvAttendance = (RecyclerView) findCachedViewById(ViewIds.parent_attendance_rl);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (rcvAttendance != null) {
            // Both lists use vertical layout managers and the primary divider.
            // setHasFixedSize(true) tells each recycler view that adapter changes do not alter its
            // own size.
            rcvAttendance.setHasFixedSize(true);
            rcvAttendance.setLayoutManager(linearLayoutManagerWrapper);
            rcvAttendance.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
        }
        RecyclerView rcvMedication = (RecyclerView) findCachedViewById(ViewIds.parent_attendance_rv_medication_applied);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper2 = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (rcvMedication != null) {
            rcvMedication.setHasFixedSize(true);
            rcvMedication.setLayoutManager(linearLayoutManagerWrapper2);
            rcvMedication.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
        }


        ((ImageView) findCachedViewById(ViewIds.parent_signature_imv_clear_time)).setOnClickListener(new MibeNoClickListener(this, 0));
        ((CustomCheckbox) findCachedViewById(ViewIds.parent_attendance_cb_medication)).setOnCheckedChangeListener(new CheckedChangeListener(this));
        ((CustomClickTextView) findCachedViewById(ViewIds.parent_signature_btn_sign_in)).setOnClickListener(new MibeNoClickListener(this, 1));
        ((CustomEditText) findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup)).setOnClickListener(new DispatchClickListener(this));
        ((CustomEditText) findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear icon next to the pickup-time field is hidden whenever the field is empty
            // and shown as soon as it holds any text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((ImageView) findCachedViewById(ViewIds.parent_signature_imv_clear_time)).setVisibility(String.valueOf(s).length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        long time = Calendar.getInstance().getTimeInMillis();
        // The yyyy-MM-dd pattern with Locale.US gives a zero-padded, ASCII-digit date for today,
        // whatever the device locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        SignInPresenter viewModel = getViewModel();
        ApiService apiService = new ApiClient().apiService;
        String token = "";
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // A missing preference store or value falls back to an empty string, so the request is
        // still sent with empty parameters and never receives null.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userIdPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userIdPrefs == null || (userId = userIdPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String savedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (savedToken != null) {
                token = savedToken;
            }
        }
        // The call is enqueued, so it runs asynchronously. Its callback is given the view model,
        // not this activity.
        apiService.getParentAttendances(centreId, userId, token, date).enqueue(new ParentAttendanceCallback(viewModel));
    }


    @Override
    public void setupToolbar() {
        // The base toolbar is set up first, and then its title and icons are replaced. The right
        // button gets a red tint.
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(getString(R.string.sign_in_out));
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_add_medication);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageTintList(ColorStateList.valueOf(Color.RED));
    }

    @Override
    public void showChildren(List<ReportEntity> reports) {
        // With no children, a dialog reports that there is no attendance today and the method
        // returns. The adapters and the reports field stay as they were.
        if (reports == null || reports.isEmpty()) {
            AppUtils.INSTANCE.showDialog(this, "",
                    getString(R.string.no_children_attendance_today), getString(R.string.ok), "", new DialogClickListener(this),null,false);
            return;
        }
        ((CustomTextView) findCachedViewById(ViewIds.parent_attendance_rl_title)).setText(reports.size() > 1 ? R.string.my_children : R.string.my_child);
        this.reports = reports;
        Locale locale = Locale.US;
        // The signature hint is built from a format string resource filled with the stored
        // username, using Locale.US formatting.
        String signature = String.format(locale, getString(R.string.signature_of), UserPrefs.getUsername());
        ArrayList<String> childIds = new ArrayList<>();
        for (ReportEntity item : reports) {
            childIds.add(String.valueOf(item.getChildId()));
        }
        long time = Calendar.getInstance().getTimeInMillis();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        SignInPresenter viewModel = getViewModel();
        ArrayList noteRequests = new ArrayList();
        ApiService2 apiService2 = new ApiClient().apiService2;
        // One notes request is built per child id, for today's date, and the preferences are read
        // again on each pass with the same empty-string fallback as onInitialize.
        for (String childId : childIds) {
            SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
            String centreId;
            if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
                centreId = "";
            }
            SharedPreferences userIdPrefs = PrefsStore.sharedPreferences;
            String userId;
            if (userIdPrefs == null || (userId = userIdPrefs.getString("pref_user_id", "")) == null) {
                userId = "";
            }
            SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
            String token;
            if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
                token = "";
            }
            // The list is raw-typed, so nothing checks at compile time that each element is an
            // observable. zip needs every element to be one.
            noteRequests.add(apiService2.getChildNotes(centreId, userId, token, childId, date));
        }
        // Loads the notes of every child together and hands the combined result to the view model
        Observable.zip(noteRequests, ChildListHelper.DEFAULT_RESTORER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChildNotesConsumer(viewModel), MibeNoErrorHandler.INSTANCE);
        ((SignatureView) findCachedViewById(ViewIds.parent_attendance_signature_view)).setHint(signature);
        // Both adapters wrap the same reports list and differ only in their boolean argument. This
        // one is kept in a field because the receiver reads its selection.
        childAdapter = new AttendanceModeAdapter(this, null, reports, true);
        ((RecyclerView) findCachedViewById(ViewIds.parent_attendance_rl)).setAdapter(childAdapter);
        AttendanceModeAdapter medicationAdapter = new AttendanceModeAdapter(this, null, reports, false);
        ((RecyclerView) findCachedViewById(ViewIds.parent_attendance_rv_medication_applied)).setAdapter(medicationAdapter);
    }

    @Override
    public void showSignResult(BaseEntity baseEntity) {
        // A null entity or a null result does nothing, and so does any result string not listed
        // below.
        if (baseEntity == null) return;
        String result = baseEntity.getResult();
        int messageResId = 0;
        if (result != null) {
            switch (result) {
                case "signed_in_already":
                    messageResId = R.string.attendance_already_singed_in;
                    break;
                case "signed_out_already":
                    messageResId = R.string.attendance_already_singed_out;
                    break;
                case "signed_out":
                    messageResId = R.string.attendance_singed_out;
                    break;
                case "signed_in":
                    messageResId = R.string.attendance_singed_in;
                    break;
            }
        }
        // Zero stands for no match. Only a recognised result shows its message and hides the
        // progress dialog.
        if (messageResId != 0x0) {
            showMessage(messageResId);
            getProgressDialog().hide();
        }
    }

    @Override
    public int getLayoutResId() {
        // SOFT_INPUT_ADJUST_NOTHING makes the keyboard cover the layout without resizing or
        // panning it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return R.layout.activity_parent_sign_children_in;
    }

    @Override
    public void openReportListing() {
        if (reports == null || reports.isEmpty()) return;

        // Each report becomes a UserEntity with the child's id and name. Its parent id, parent
        // name and token come from the stored user preferences, so every entry shares the same
        // parent data.
        ArrayList<UserEntity> children = new ArrayList<>();
        for (ReportEntity report : reports) {
            UserEntity user = new UserEntity();
            user.setId(report.getChildId());
            user.setName(report.getChild());
            user.setParentId(UserPrefs.getUserId());
            user.setParentName(UserPrefs.getUsername());
            user.setToken(UserPrefs.getUserToken());
            children.add(user);
        }
        Intent intent = new Intent(this, MedicationFormActivity.class);
        // The whole list travels as a single intent extra to the medication form.
        intent.putExtra("intent_injury_child", children);
        startActivity(intent);
    }

    @Override
    public Class<SignInPresenter> getViewModelClass() {
        return SignInPresenter.class;
    }

    /**
     * The label and the list always change visibility together. true shows both and false removes
     * both from the layout.
     */
    public final void setMedicationVisible(boolean isSign) {
        findCachedViewById(ViewIds.parent_attendance_lb_medication_applied).setVisibility(isSign ? View.VISIBLE : View.GONE);
        findCachedViewById(ViewIds.parent_attendance_rv_medication_applied).setVisibility(isSign ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering on start and unregistering on stop means mode switches arrive only while the
        // activity is visible. Each registration has exactly one matching unregister.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("intent_filter_attendance"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
