/*
 * Shows one injury report passed in the launch intent, hosted in a fragment under a customised
 * toolbar. onInitialize reads the report, sets up the toolbar and calls showDetailsAndMarkViewed.
 * That method swaps in the detail fragment, uses stored staff type, user id and the report's
 * parent signature to decide whether the edit button shows, and posts a viewed request for parent
 * or untyped users. An edited report returned through onActivityResult replaces the held entity
 * and runs the same method again. Leaving goes through hideKeyboardAndFinish, which opens
 * MainActivity after a push launch and otherwise just finishes.
 */
package au.com.dortelio.ui.injurydetails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import api.ApiClient;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonObject;

import app.api.NestedJsonHelper;
import app.api.SinglePropertyJsonHelper;
import app.api.ViewClickListener;

import app.diary.toggle.EmptyLoadCallback;
import app.diary.toggle.InjuryDetailFragment;
import app.diary.toggle.TogglePresenter;
import app.diary.toggle.ToggleView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;

import app.resources.ViewIds;

import kotlin.text.StringsKt;

public final class InjuryDetailActivity extends BaseViewModelActivity<ToggleView, TogglePresenter> implements
        ToggleView {
    public static final int NO_FLAGS = 0;
    /**
     * Views already found, keyed by id, so repeated lookups skip findViewById; an id with no view
     * is never stored, so it returns null on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public InjuryEntity injuryEntity;

    public InjuryDetailActivity() {
    }

    @Override
    public View findCachedViewById(int viewId) {
        View cacheView = this.viewCache.get(Integer.valueOf(viewId));
        if (cacheView != null) {
            return cacheView;
        }

        View view = this.findViewById(viewId);
        if (view == null) {
            return null;
        }

        this.viewCache.put(Integer.valueOf(viewId), view);
        return view;
    }

    @Override
    public int getLayoutResId() {
        // Side effect of asking for the layout: the window resizes for the soft keyboard rather
        // than keeping its size.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_injury_detail;
    }

    @Override
    public Class<TogglePresenter> getViewModelClass() {
        return TogglePresenter.class;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        this.attachView(this);
        // A missing extra closes the screen at once, before any toolbar setup or fragment work.
        this.injuryEntity = (InjuryEntity) this.getIntent().getSerializableExtra("intent_injury_detail");
        if (this.injuryEntity == null) {
            this.finish();
        } else {
            ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_filter)).setVisibility(View.GONE);
            ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.VISIBLE);
            ((CustomTextView) this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.injury_reports);
            ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_filter)).setImageResource(R.drawable.ic_action_edit);
            ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
            ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
            ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_filter)).setOnClickListener(new ViewClickListener(this));
            this.showDetailsAndMarkViewed();
        }

    }

    /**
     * Safe to call more than once: each run rebuilds the fragment from the current injuryEntity
     * and re-evaluates the edit button, so it also serves the refresh after an edit.
     */
    public final void showDetailsAndMarkViewed() {
        InjuryEntity entity = this.injuryEntity;
        Fragment fragment = new InjuryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_INJURY_REPORT", entity);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // replace rather than add, so a second run swaps out the old fragment instead of stacking
        // another in the container.
        transaction.replace(R.id.injury_detail_container, fragment, null);
        transaction.commit();

        SharedPreferences staffPreferences = PrefsStore.sharedPreferences;
        String staffType;
        // A missing preference store and a null stored value both fall back to an empty staff
        // type, which counts as non-admin below.
        if (staffPreferences == null || (staffType = staffPreferences.getString("pref_staff_type", "")) == null) {
            staffType = "";
        }
        ImageButton filterButton = (AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_filter);
        // Editing is offered only before the parent has signed, to admins or the reporting staff member.
        InjuryEntity signedEntity = this.injuryEntity;
        String parentSignature = signedEntity == null ? null : signedEntity.getParentSignature();
        int visibility;
        // An empty signature counts as unsigned. Example: unsigned report, staff type "staff",
        // stored user id "42": staff id "42" shows the button, staff id "7" hides it; any signed
        // report hides it even for admins.
        if (parentSignature == null || parentSignature.length() == 0) {
            if (!Objects.equals(staffType, "admin")) {
                SharedPreferences userPreferences = PrefsStore.sharedPreferences;
                String userId;
                if (userPreferences == null || (userId = userPreferences.getString("pref_user_id", "")) == null) {
                    userId = "";
                }
                InjuryEntity staffEntity = this.injuryEntity;
                // A report with no staff id keeps the button
                // hidden for non-admins.
                visibility = Objects.equals(userId, staffEntity == null ? null : staffEntity.getStaffId()) ? View.VISIBLE : View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
        } else {
            visibility = View.GONE;
        }
        filterButton.setVisibility(visibility);

        String userType = "";
        SharedPreferences typePreferences = PrefsStore.sharedPreferences;
        if (typePreferences != null) {
            String storedType = typePreferences.getString("pref_user_type", "");
            if (storedType != null) {
                userType = storedType;
            }
        }
        // Parents mark the report as viewed.
        if ((userType.length() == 0) || StringsKt.equals(userType, "parent", true)) {
            TogglePresenter pager = this.getViewModel();
            BaseEntity reportEntity = this.injuryEntity;
            JsonObject request = SinglePropertyJsonHelper.createSingleProperty("Id", reportEntity == null ? null : reportEntity.getId());
            request.addProperty("UserId", UserPrefs.getUserId());
            request.addProperty("Token", UserPrefs.getUserToken());
            request.addProperty("CentreId", UserPrefs.getCentreId());
            request.addProperty("ParentName", UserPrefs.fullName());
            // The flat fields plus Viewed set to "yes" are passed to NestedJsonHelper with the
            // "incident" key to form the body that is sent.
            request = NestedJsonHelper.buildNestedObject(request, "Viewed", "yes", "incident", request);
            // Queued asynchronously; EmptyLoadCallback gets the response and nothing on this
            // screen waits on it.
            new ApiClient().incidentService.markInjuryReportViewed(request).enqueue(new EmptyLoadCallback());
        }
    }

    /**
     * Forwards to the hosted fragment's onPostLoad; does nothing when the container holds no
     * fragment or a different type.
     */
    @Override
    public void openReportListing() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.injury_detail_container);
        if (fragment instanceof InjuryDetailFragment) {
            ((InjuryDetailFragment) fragment).onPostLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1 with an edited entity in the extras
        // triggers a refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // A null result intent is treated like one without the extra, leaving the current
            // report shown.
            InjuryEntity editedEntity = (InjuryEntity) (data == null ? null : data.getSerializableExtra("intent_injury_edit"));
            if (editedEntity != null) {
                this.injuryEntity = editedEntity;
                // Re-running re-checks the edit button against the edited report and, for parent
                // users, sends the viewed request again.
                this.showDetailsAndMarkViewed();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit as the toolbar, so a push launch opens MainActivity
        // instead of simply finishing.
        this.hideKeyboardAndFinish();
    }

    @Override
    public void onToggled(boolean isChecked, boolean fromUser) {
    }

    @Override
    public void hideKeyboardAndFinish() {
        Intent intent;
        if (this.getIntent().getBooleanExtra("intent_open_from_push", false)) {
            // Default arguments: empty timeline filter and a cleared task.
            String chatTest = null;
            // With 0x1e both bit tests are non-zero (0x1e & 8 is 8, 0x1e & 0x10 is 16), so the
            // filter is always the empty string and the task flags are always set.
            if ((0x1e & 8) != 0) {
                chatTest = "";
            }
            boolean flags = (0x1e & 0x10) != 0;
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", chatTest);
            if (flags) {
                // NEW_TASK with CLEAR_TASK clears the existing task, which also removes this
                // activity without an explicit finish.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            this.startActivity(intent);
        } else {
            this.finish();
        }

    }
}
