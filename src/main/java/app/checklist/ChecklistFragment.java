/*
 * Shows one checklist, lets staff attach media, and saves the checklist report or signs it off.
 * initViews wires the click listeners and requests the checklist from the API. showChecklist then
 * builds the item adapter, the media view and the sign-off state from the loaded entity. Both
 * submit paths, the sign-off button and navigateToReports, go through uploadAndSubmit. It first
 * has FileUploadService upload mediaList, reporting through an UploadResultReceiver, and only a
 * successful upload result builds and posts the report. checklistId, checklistAdapter and
 * mediaList carry state between these steps, so showChecklist must run before any submit.
 */
package app.checklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.api.MvpFragment;
import app.board.card.BoardCardDismissListener;
import app.norrotia.JsonWrapUtil;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;
import app.clicks.DispatchClickListener;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;

import api.ApiService;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.MediaView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import loadingdialog.LoadingDialogFragment;

import network.ApiClient;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChecklistFragment extends MvpFragment<ChecklistView, AppPreferences> implements
        ChecklistView, ChecklistItemAdapter.ChecklistChangeListener {
    /**
     * Created by showChecklist. uploadAndSubmit and navigateToReports read its items, so it must
     * be set before either runs.
     */
    public ChecklistItemAdapter checklistAdapter;

    /**
     * Filled from the BUNDLE_CHECK_LIST_DATE argument in setupToolbarListeners and sent as the
     * date in initViews' getChecklist request; the request uses whatever value the field holds
     * when initViews runs.
     */
    public String date;

    /**
     * Taken from the loaded checklist and sent as Id in the report, where checkNotNullParameter
     * throws if it is null.
     */
    public String checklistId;

    /**
     * Once true, onCompletionChanged no longer touches the sign-off button. It is set by
     * showChecklist for a checklist already signed off and by showSaveResult after a sign-off
     * save.
     */
    public boolean signedOff;

    /**
     * Created in initViews and shown during the media upload; result code 200 updates its progress
     * and hideProgress2 dismisses it.
     */
    public LoadingDialogFragment uploadProgressDialog;
    /**
     * Media picked in EditMediaActivity, stored by onActivityResult and handed to
     * FileUploadService; null until a pick returns.
     */
    public List<MediaEntity> mediaList;
    /**
     * Read by the upload listener on success: when true, the dialog is dismissed and no report is
     * posted. uploadAndSubmit resets it to false before each upload.
     */
    public boolean isUploading;
    public static final int DEFAULT_CODE = 0;
    /**
     * Views cached by id for findCachedView. Cleared in clearViewCache and onDestroyView so views from an old
     * layout are not reused.
     */
    public Map<Integer, View> viewCache108 = new LinkedHashMap();

    /**
     * date and checklistId start as empty strings rather than null, so the toolbar title and the
     * first request have a value before arguments or data arrive.
     */
    public ChecklistFragment() {
        super();
        this.date = "";
        this.checklistId = "";
    }

    @Override
    public void clearViewCache() {
        viewCache108.clear();
    }

    @Override
    public Class<AppPreferences> getModelClass() {
        return AppPreferences.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_checklist;
    }

    @Override
    public void onCompletionChanged(boolean enabled) {
        if (signedOff) {
            return;
        }
        ((CustomClickTextView) findCachedView(ViewIds.checklist_btn_sign_off)).setEnabled(enabled);
        ((CustomClickTextView) findCachedView(ViewIds.checklist_btn_sign_off)).invalidate();
    }

    @Override
    public void initViews() {
        setView(this);
        // The progress dialog exists before any submit can run. In the listeners below, mode 0
        // handles sign-off and media picking. Mode 1, on the toolbar text and the filter button,
        // opens the cannot-complete note dialog.
        uploadProgressDialog = new LoadingDialogFragment();

        uploadProgressDialog.dismissListener = new BoardCardDismissListener(this);

        ((CustomClickTextView) findCachedView(ViewIds.checklist_btn_sign_off)).setOnClickListener(
                new SignOffClickListener(this, 0));
        ((RelativeLayout) findCachedView(ViewIds.checklist_rl_media)).setOnClickListener(
                new MediaClickListener(this, 0));
        ((CustomTextView) findCachedView(ViewIds.toolbar_tv_portfolio)).setOnClickListener(new SignOffClickListener(this, 1));
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setOnClickListener(new MediaClickListener(this, 1));

        final BaseActivity activity = getBaseActivity();
        final RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.checklist_recycler_view);
        final LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false);
        // Layout setup is skipped when the layout has no recycler view with this id.
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        // requireArguments throws if the fragment was created without arguments; a missing id
        // becomes an empty string.
        String cardid = requireArguments().getString("BUNDLE_CHECK_LIST_ID", "");
        AppPreferences presenter = getModel();
        String date_str = date;
        // Progress is shown only when the presenter already has a view attached.
        ChecklistView presenterView = presenter.view;
        if (presenterView != null) {
            presenterView.showProgress();
        }
        ApiService apiService = new ApiClient().apiService;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each of these three values falls back to an empty string when the shared preferences are
        // not set up or hold no string, so none of them reaches the request as null.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // The response goes to the presenter through SingleChecklistCallback, not straight to this
        // fragment.
        apiService.getChecklist(centreId, userId, token, cardid, date_str).enqueue(new SingleChecklistCallback(presenter));
    }

    @Override
    public void setupToolbarListeners() {
        // After the base setup, the right (check) button starts INVISIBLE and only
        // updateToolbar(true) shows it.
        super.setupToolbarListeners();
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);

        // The date is stored as well as shown, because initViews sends it in the getChecklist
        // request.
        date = requireArguments().getString("BUNDLE_CHECK_LIST_DATE", "");
        // The title joins type and date with " - "; for example, type Daily with an empty date
        // gives "Daily - ".
        String type = requireArguments().getString("BUNDLE_CHECK_LIST_TYPE", "");
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(String.format("%s - %s", new Object[]{type, date}));
    }

    @Override
    public void showChecklist(ChecklistEntity checklist) {
        // A null checklist leaves the screen unchanged.
        if (checklist == null) {
            return;
        }
        checklistId = checklist.getId();
        // The screen is locked only for a SignedOff status with a non-empty signOff list. Every
        // other case, including SignedOff with no entries, shows the toolbar actions through
        // updateToolbar(true).
        if (Intrinsics.areEqual(checklist.getStatus(), "SignedOff")) {
            List<ChecklistEntity> signOff = checklist.getSignOff();
            if (!(signOff == null || signOff.isEmpty())) {
                signedOff = true;
                ((CustomClickTextView) findCachedView(ViewIds.checklist_btn_sign_off)).setEnabled(false);
                TextView textView = (CustomClickTextView) findCachedView(ViewIds.checklist_btn_sign_off);
                Object[] args = new Object[2];
                // The first sign-off entry supplies the name and the date; without a date the
                // label reads "Sign Off: <name> (null)", since String.format prints a null
                // argument as null.
                args[0] = signOff.get(0).getStaffName();
                BaseEntity.DateEntity dateEntity = signOff.get(0).getDateAdded();

                // hh:mma is a 12-hour clock followed by the AM/PM marker.
                String toDateStr = (dateEntity != null) ? dateEntity.getDateString("yyyy-MM-dd hh:mma") : null;
                args[1] = toDateStr;
                textView.setText(String.format("Sign Off: %s (%s)", Arrays.copyOf(args, 2)));
            } else updateToolbar(true);
        } else updateToolbar(true);

        // The media view keeps its layout visibility unless the checklist carries a non-empty
        // media URL.
        String mediaUrl = checklist.getMediaUrl();
        if (!(mediaUrl == null || mediaUrl.length() == 0)) {
            ((MediaView) findCachedView(ViewIds.checklist_media_view)).setVisibility(View.VISIBLE);
            ((MediaView) findCachedView(ViewIds.checklist_media_view)).setMedia(getBaseActivity(), checklist.getMediaUrl());
        }

        // A new adapter replaces any earlier one, and this fragment receives its completion
        // changes.
        checklistAdapter = new ChecklistItemAdapter(checklist.getChecklist(), this);
        ((RecyclerView) findCachedView(ViewIds.checklist_recycler_view)).setAdapter(checklistAdapter);
    }

    /**
     * true shows the check button plus one way into the cannot-complete note dialog; false hides
     * all three toolbar actions.
     */
    public final void updateToolbar(boolean minimal) {
        if (minimal) {
            ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.VISIBLE);
            // Tablet layouts get the text label and others get the close-icon button; both reach
            // showNoteDialog through their mode 1 listeners.
            BaseActivity activity = getBaseActivity();
            // the tablet layout variant contains a view with this id
            if (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null)
                    .findViewById(R.id.layout_tablet) != null) {
                ((CustomTextView) findCachedView(ViewIds.toolbar_tv_portfolio)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedView(ViewIds.toolbar_tv_portfolio)).setText(R.string.cannot_complete);
            } else {
                ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setVisibility(View.VISIBLE);
                ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setImageResource(R.drawable.ic_action_close);
            }
        } else {
            ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
            ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setVisibility(View.GONE);
            ((CustomTextView) findCachedView(ViewIds.toolbar_tv_portfolio)).setVisibility(View.GONE);
        }
    }

    public final void showNoteDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getBaseActivity());
        View rootView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.dialog_edit_child_note, null);
        // Cancelable, so the back button closes the dialog without any submit.
        alertBuilder.setCancelable(true);
        alertBuilder.setView(rootView);
        ((CustomTextView) rootView.findViewById(ViewIds.dialog_child_note_lb_title)).setText(R.string.cannot_complete);
        ((CustomEditText) rootView.findViewById(ViewIds.dialog_child_note_edt)).setHint(R.string.cannot_complete_hint);
        // The dialog is created before the OK listener is set, so DispatchClickListener can
        // receive it along with the root view and this fragment.
        AlertDialog dialog = alertBuilder.create();
        ((CustomClickTextView) rootView.findViewById(ViewIds.dialog_child_note_btn_ok)).setOnClickListener(
                new DispatchClickListener(rootView, dialog, this));
        dialog.show();
    }

    /**
     * toggleSign true adds SignOffName to the report. A non-empty note is sent as CannotComplete.
     */
    public final void uploadAndSubmit(boolean toggleSign, String note) {
        // The isAdded check keeps the same dialog fragment from being shown twice when a submit
        // starts while it is still up.
        if (!uploadProgressDialog.isAdded()) {
            ((LoadingDialogFragment) uploadProgressDialog).show(getParentFragmentManager(), "");
        }

        isUploading = false;
        UploadResultReceiver.ResultListener resultListener = new UploadResultReceiver.ResultListener() {
            @Override
            public void onResult(int resultCode, Bundle resultData) {
                String filePath;
                // Without result data there is nothing to read, so the call is handled as a failed
                // upload.
                if (resultData == null) {
                    showMessage(R.string.injury_report_media_fails);
                    hideProgress2();
                    return;
                }

                // 200 carries upload progress and 201 the final outcome; other codes fall through
                // the switch and do nothing.
                switch (resultCode) {
                    case 200:
                        int progress = resultData.getInt("intent_upload_service_progress");
                        ((LoadingDialogFragment) uploadProgressDialog).setProgress(progress);
                        break;
                    case 201:
                        boolean success = resultData.getBoolean("intent_upload_service_success");
                        if (!success) {
                            showMessage(R.string.injury_report_media_fails);
                            hideProgress2();
                            break;
                        } else {
                            if (isUploading) {
                                hideProgress2();
                                break;
                            } else {

                                // MediaUrl is added below only when this URL is non-empty.
                                filePath = resultData.getString("intent_upload_service_media_url");

                                String u = filePath;
                                boolean toggle = toggleSign;
                                String cannotComplete = note;
                                AppPreferences presenter = getModel();
                                BaseListAdapter mAdapter = checklistAdapter;
                                // The Checklist field is the adapter's current items turned into
                                // JSON by Gson, so it reflects what was changed in the list.
                                List checklistItems = mAdapter.getItems();

                                String id = checklistId;

                                // Throws if checklistId is null, for example when showChecklist
                                // stored a null id.
                                Intrinsics.checkNotNullParameter(id, "id");
                                JsonObject checklistReport = new JsonObject();
                                checklistReport.addProperty("Id", id);
                                // Credentials come from UserPrefs here, while initViews reads them
                                // straight from PrefsStore.
                                checklistReport.addProperty("Token", UserPrefs.getUserToken());
                                checklistReport.addProperty("UserId", UserPrefs.getUserId());
                                checklistReport.addProperty("CentreId", UserPrefs.getCentreId());
                                if (!(u == null || u.length() == 0)) {
                                    checklistReport.addProperty("MediaUrl", u);
                                }

                                if (!(cannotComplete == null || cannotComplete.length() == 0)) {
                                    checklistReport.addProperty("CannotComplete", cannotComplete);
                                }
                                checklistReport.add("Checklist", new Gson().toJsonTree(checklistItems));

                                // Only a sign-off carries SignOffName; toggle is also passed to
                                // ChecklistUpdateCallback with the presenter.
                                if (toggle) {
                                    checklistReport.addProperty("SignOffName", UserPrefs.fullName());
                                }
                                JsonObject request = JsonWrapUtil.wrap("checklistReport", checklistReport);
                                new ApiClient().apiService.updateChecklist(request).enqueue(new ChecklistUpdateCallback(presenter, toggle));
                            }
                        }
                }
            }
        };
        new DecimalFormat("#.##");
        BaseActivity activity = getBaseActivity();
        List<MediaEntity> mediaList = this.mediaList;
        Intrinsics.checkNotNullParameter(activity, "ctx");
        Intrinsics.checkNotNullParameter(resultListener, "receiver");
        Intrinsics.checkNotNullParameter("", "subFolder");
        FileUploadService.cancelled = false;
        // The Handler is bound to the looper of the calling thread.
        UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
        receiver.listener = resultListener;
        // The ids extra is an empty string, and the media list goes as a Serializable extra, null
        // if nothing was picked.
        Intent intent = IntentFactory.newIntentWithExtra((BaseActivity) activity, (Class) FileUploadService.class, "intent_upload_service_ids", "");
        intent.putExtra("intent_upload_service_sub_folder", "");
        intent.putExtra("intent_upload_service_receiver", receiver);
        intent.putExtra("intent_upload_service_medias", (Serializable) mediaList);
        intent.putExtra("intent_upload_service_need_alias", true);
        activity.startService(intent);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The base hiding is paired with setProgressVisible(false), so both indicators go away
        // together.
        setProgressVisible(false);
    }

    @Override
    public void showChecklists(List<ChecklistEntity> checklistList) {}

    @Override
    public void hideProgress2() {

        // Any exception from the null check or from dismiss is caught and dropped, so every error
        // path can call this without a guard.
        try {
            Intrinsics.checkNotNull(uploadProgressDialog);
            ((LoadingDialogFragment) uploadProgressDialog).dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void navigateToReports() {
        // Submits without a sign-off, and only when the loaded checklist has items; a null or
        // empty item list does nothing.
        BaseListAdapter mAdapter = checklistAdapter;
        Collection items = mAdapter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        uploadAndSubmit(false, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 108 is the request code MediaClickListener uses when it opens EditMediaActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            // A RESULT_OK that arrives without data throws here.
            Intrinsics.checkNotNull(data);
            // The returned selection replaces mediaList. The counter shows its size, so three
            // picked items show 3, and a null selection shows the zero string.
            mediaList = (List<MediaEntity>) data.getSerializableExtra("intent_injury_media");
            if (mediaList != null) {
                TextView mediaCountView = ((CustomClickTextView) findCachedView(ViewIds.checklist_tv_media));
                List<MediaEntity> selectedMedia = mediaList;
                Intrinsics.checkNotNull(selectedMedia);
                mediaCountView.setText(String.valueOf(selectedMedia.size()));
            } else ((CustomClickTextView) findCachedView(ViewIds.checklist_tv_media)).setText(R.string.zero);

        }
    }

    @Override
    public void showSaveResult(boolean signedOff) {
        // The parameter shadows the field, so the field is written through this.
        if (signedOff) {
            this.signedOff = true;
            ((CustomClickTextView) findCachedView(ViewIds.checklist_btn_sign_off)).setEnabled(false);
            ((CustomClickTextView) findCachedView(ViewIds.checklist_btn_sign_off)).invalidate();
            showMessage(R.string.checklist_signed_off);

            // Hiding the toolbar actions removes the way into the cannot-complete dialog once the
            // checklist is signed off.
            updateToolbar(false);
            setProgressVisible(false);
        } else {
            showMessage(R.string.checklist_updated);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache108.clear();
    }

    @Override
    public View findCachedView(int id) {
        Map<Integer, View> cachedView = viewCache108;
        View view = (View) cachedView.get(id);
        // On a cache miss the lookup falls back to getView().findViewById. Null results are not cached,
        // so they are retried on the next call.
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            if (view != null) {
                cachedView.put(id, view);
            }
        }
        // Null when the fragment has no view yet or the id is not in it.
        return view;
    }
}
