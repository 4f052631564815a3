/*
 * Collects a family member's first name, surname, email, relationship and access level and submits
 * them as an invite. onInitialize fills and tints the two spinners from string arrays, and
 * setupToolbar sets the send and back icons and the title. The send path shows progress on the
 * presenter's view, builds a JSON body from stored token, user id and centre id plus the form
 * values, and subscribes to the invite call on an IO thread with results observed on the main
 * thread. DispatchHandler and CallbackAdapter both receive the presenter, which is how the outcome
 * gets back here.
 */
package au.com.dortelio.ui.invitefamilymembers;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import api.ApiClient;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonObject;

import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;

import app.api.NestedJsonHelper;

import progress.LoadingPresenter;
import progress.LoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.attendance.JsonParams;

import app.mvp.BaseView;

import app.childcare.api.PrefsStore;

import app.resources.ViewIds;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Form for inviting a family member. openReportListing sends the invite, and setLoading reports
 * the outcome.
 */
public final class InviteMembersActivity extends BaseViewModelActivity<LoadingView, LoadingPresenter> implements
        LoadingView {
    /**
     * Views already found, keyed by id; an id with no view is never stored, so it is looked up
     * again each time.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public InviteMembersActivity() {
    }

    @Override
    public View findCachedViewById(int viewId) {
        View cacheView = this.viewCache.get(viewId);
        if (cacheView != null) {
            return cacheView;
        }

        View view = this.findViewById(viewId);
        if (view == null) {
            return null;
        }

        this.viewCache.put(viewId, view);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_family_members;
    }

    @Override
    public Class<LoadingPresenter> getViewModelClass() {
        return LoadingPresenter.class;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        this.attachView(this);
        Spinner spinner = (Spinner) this.findCachedViewById(ViewIds.invite_members_spn_relationship);
        String[] entries = this.getResources().getStringArray(R.array.inviteMemberRelative);
        // Both spinners use the same item layout; the string array entries become the selectable
        // values and later the text sent to the server.
        spinner.setAdapter(new ArrayAdapter(this, R.layout.item_spn_reflection, entries));
        Drawable background = spinner.getBackground();
        // Tints the spinner background with the primary colour, SRC_ATOP keeping the drawable's
        // own shape.
        background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP));
        spinner = (Spinner) this.findCachedViewById(ViewIds.invite_members_spn_access);
        entries = this.getResources().getStringArray(R.array.inviteMemberAccess);
        spinner.setAdapter(new ArrayAdapter(this, R.layout.item_spn_reflection, entries));
        background = spinner.getBackground();
        background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void openReportListing() {
        // Field text is taken as typed, with no trimming before it is sent.
        String firstName = String.valueOf(((CustomEditText) this.findCachedViewById(ViewIds.invite_members_edt_first_name)).getText());
        String surname = String.valueOf(((CustomEditText) this.findCachedViewById(ViewIds.invite_members_edt_surname)).getText());
        String email = String.valueOf(((CustomEditText) this.findCachedViewById(ViewIds.invite_members_edt_email)).getText());
        // The selected item's text is sent as-is, so the relationship and access values are the
        // display strings from the arrays.
        String relationship = ((Spinner) this.findCachedViewById(ViewIds.invite_members_spn_relationship)).getSelectedItem().toString();
        String access = ((Spinner) this.findCachedViewById(ViewIds.invite_members_spn_access)).getSelectedItem().toString();
        LoadingPresenter presenter = this.getViewModel();
        // Index order matters: 0 first name, 1 surname, 2 email, 3 relationship, 4 access,
        // matching the properties set below.
        String[] params = new String[]{firstName, surname, email, relationship, access};
        // Progress shows only when a view is attached; onInitialize attaches this activity, so it
        // normally is.
        BaseView attachedView = presenter.view;
        if (attachedView != null) {
            attachedView.showProgress();
        }

        // The body starts from the object JsonParams returns; Token, Id and CentreId are then set
        // from stored preferences.
        JsonObject request = JsonParams.createJsonObject("pref_user_tkn", "preName", "", "defaultValue");
        SharedPreferences tokenPreferences = PrefsStore.sharedPreferences;
        String token;
        // Each stored value falls back to an empty string when the store or the value is missing,
        // so the request always carries all three keys.
        if (tokenPreferences == null || (token = tokenPreferences.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        request.addProperty("Token", token);
        SharedPreferences userPreferences = PrefsStore.sharedPreferences;
        String userId;
        if (userPreferences == null || (userId = userPreferences.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        request.addProperty("Id", userId);
        SharedPreferences centrePreferences = PrefsStore.sharedPreferences;
        String centreId;
        if (centrePreferences == null || (centreId = centrePreferences.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }

        request.addProperty("CentreId", centreId);
        request.addProperty("Firstname", params[0]);
        request.addProperty("Surname", params[1]);
        request.addProperty("Email", params[2]);
        request.addProperty("Relationship", params[3]);
        // The access value goes through NestedJsonHelper under the "family" key together with the
        // flat fields; the call then runs on an IO thread and delivers success and error on the
        // main thread.
        JsonObject body = NestedJsonHelper.buildNestedObject(request, "Access", params[4], "family", request);
        (new ApiClient()).familyService.inviteFamilyMember(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchHandler(presenter), new CallbackAdapter(presenter));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.invite_family_members);
    }

    @Override
    public void setLoading(boolean isSuccess) {
        if (isSuccess) {
            // finish only schedules the close, so the success message still shows as the screen
            // goes.
            this.finish();
            this.showMessage(R.string.family_member_invited);
        } else {
            // On failure the screen stays open with the form filled, so the user can send again.
            this.showMessage(R.string.booking_error);
        }

    }
}
