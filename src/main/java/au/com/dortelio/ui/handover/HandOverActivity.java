/*
 * Screen for recording a handover for one of a parent's children: a room spinner picks the child,
 * and text fields hold woke time, breakfast, sytalio, bottle and comments. On initialize the
 * activity registers itself as the UserPresenter's view and requests the parent's children. Those
 * results come back through the UserView methods showUsers and showResult. openReportListing reads
 * the fields and posts a JSON handover only when something was entered. Views are looked up
 * through findCachedViewById, which memoizes them in viewCache.
 */
package au.com.dortelio.ui.handover;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import callback.ApiCallback;

import app.norrotia.RoomSpinnerAdapter;

import com.google.gson.JsonObject;

import app.api.NestedJsonHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.mvp.BaseView;

import network.ApiClient;

import app.resources.ViewIds;

import app.userlist.BaseEntityCallback;
import userlist.BottleBreakfastClickListener;
import userlist.TimeNappyClickListener;
import app.userlist.UserCallback;
import app.userlist.UserPresenter;
import app.userlist.UserView;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;

public final class HandOverActivity extends BaseViewModelActivity<UserView, UserPresenter> implements UserView {

    /**
     * Null until showUsers receives a non-empty list. The same list backs the spinner adapter, so
     * spinner positions index straight into it.
     */
    public List<UserEntity> userList;
    /**
     * Maps view id to View and is filled lazily by findCachedViewById. Only successful lookups are
     * stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_handover;
    }

    @Override
    public Class<UserPresenter> getViewModelClass() {
        return UserPresenter.class;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);


        // Registers this activity with the presenter. The progress call below goes through
        // viewModel.view and is skipped when that is null.
        attachView((UserView) this);

        // The tablet layout variant contains a view with id layout_tablet; hide the filter on phones
        boolean isTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                .findViewById(R.id.layout_tablet) != null;
        if (!isTablet) {
            findCachedViewById(ViewIds.report_list_spn_filter).setVisibility(View.GONE);
        }

        // The filter container is shown on both form factors; only its spinner is hidden on
        // phones.
        findCachedViewById(ViewIds.report_list_ll_filter).setVisibility(View.VISIBLE);
        // The listener class and int index identify the tapped control: indexes 0 and 1 go to
        // clear icons, 2 and 3 to time fields.
        findCachedViewById(ViewIds.handover_imv_clear_bottle).setOnClickListener(
                new BottleBreakfastClickListener(this, 0));
        findCachedViewById(ViewIds.handover_imv_clear_time).setOnClickListener(
                new TimeNappyClickListener(this,0));
        findCachedViewById(ViewIds.handover_imv_clear_bf).setOnClickListener(
                new BottleBreakfastClickListener(this, 1));
        findCachedViewById(ViewIds.handover_imv_clear_sytalio).setOnClickListener(
                new TimeNappyClickListener(this,1));
        findCachedViewById(ViewIds.handover_edt_time_bottle).setOnClickListener(
                new BottleBreakfastClickListener(this,2));
        findCachedViewById(ViewIds.handover_edt_time_sytalio).setOnClickListener(
                new TimeNappyClickListener(this,2));
        findCachedViewById(ViewIds.handover_edt_time_breakfast).setOnClickListener(
                new BottleBreakfastClickListener(this,3));
        findCachedViewById(ViewIds.handover_edt_time_woke).setOnClickListener(
               new TimeNappyClickListener(this,3));

        ((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_woke)).addTextChangedListener(new ClearIconWatcher(
                (CustomEditText) findCachedViewById(ViewIds.handover_edt_time_woke)));
        ((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_breakfast)).addTextChangedListener(new ClearIconWatcher(
                (CustomEditText) findCachedViewById(ViewIds.handover_edt_time_breakfast)));
        ((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_sytalio)).addTextChangedListener(new ClearIconWatcher(
                (CustomEditText) findCachedViewById(ViewIds.handover_edt_time_sytalio)));
        ((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_bottle)).addTextChangedListener(new ClearIconWatcher(
                (CustomEditText) findCachedViewById(ViewIds.handover_edt_time_bottle)));

        // Progress is shown before the children request is queued.
        UserPresenter viewModel = getViewModel();
        BaseView view = viewModel.view;
        if (view != null) {
            view.showProgress();
        }

        // Credentials are read from the stored preferences, falling back to empty values
        String centreId;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        // The assignment inside the condition reads the preference, and the null checks fall back
        // to an empty id.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        String userId;
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        // The token uses the same fallback pattern written as nested ifs.
        String token = "";
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }

        // The double cast through raw ApiCallback lets UserCallback stand in for the list-typed
        // callback. The check is unchecked and happens only at runtime.
        new ApiClient().service.getChildrenByParent(centreId, userId, token)
                .enqueue((ApiCallback<List<UserEntity>>) (ApiCallback) new UserCallback(viewModel));
    }

    @Override
    public void setupToolbar() {
        // After the base toolbar setup, this sets the title and replaces the left and right button
        // icons with back and send.
        super.setupToolbar();

        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.hand_over);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public void openReportListing() {

        // Does nothing while the children list has not arrived, or if it never arrived.
        if( userList == null)
            return;

        // The spinner position indexes userList because showUsers gave the adapter that same list.
        BaseEntity child = userList.get(((Spinner) findCachedViewById(ViewIds.report_list_spn_room))
                .getSelectedItemPosition());

        String wokeTime = String.valueOf(((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_woke)).getText());
        // Each of breakfast, sytalio and bottle joins the untrimmed time text and the trimmed
        // detail text with " - ". For example, "08:00" and "toast " give "08:00 - toast", while
        // two empty fields give exactly " - ".
        String breakfast = ((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_breakfast)).getText() + " - "
                + String.valueOf(((CustomEditText) findCachedViewById(ViewIds.handover_edt_breakfast)).getText()).trim();
        String sytalio = ((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_sytalio)).getText() + " - "
                + String.valueOf(((CustomEditText) findCachedViewById(ViewIds.handover_edt_sytalio)).getText()).trim();
        String bottle = ((CustomEditText) findCachedViewById(ViewIds.handover_edt_time_bottle)).getText() + " - "
                + String.valueOf(((CustomEditText) findCachedViewById(ViewIds.handover_edt_bottle)).getText()).trim();

        String comments = String.valueOf(((CustomEditText) findCachedViewById(ViewIds.handover_edt_comment)).getText()).trim();


        // Submits only if at least one field has content; a bare " - " counts as empty. Woke time
        // is not trimmed, so a lone space in it still counts. With nothing entered, the method
        // returns without any message.
        if (!wokeTime.isEmpty() || !comments.isEmpty() || !breakfast.equals(" - ") || !sytalio.equals(" - ") ||
                !bottle.equals(" - ")) {

            // The presenter is passed to BaseEntityCallback below, so the submit result reaches
            // showResult through it.
            UserPresenter viewModel = getViewModel();
            // The order here is relied on by the indexes read below: 0 woke, 1 breakfast, 2 sytalio,
            // 3 bottle, 4 comments, 5 child id.
            String[] params = new String[]{wokeTime, breakfast, sytalio, bottle, comments, child.getId()};
            BaseView view = viewModel.view;
            if (view != null) {
                view.showProgress();
            }

            JsonObject handover = new JsonObject();
            // Credentials here come from UserPrefs, not the PrefsStore reads used in onInitialize.
            handover.addProperty("CentreId", UserPrefs.getCentreId());
            handover.addProperty("ChildId", params[5]);
            handover.addProperty("ParentId", UserPrefs.getUserId());
            handover.addProperty("Parent", UserPrefs.getUsername());
            handover.addProperty("Token", UserPrefs.getUserToken());
            handover.addProperty("WokeTime", params[0]);
            handover.addProperty("Breakfast", params[1]);
            handover.addProperty("SytalioChange", params[2]);
            handover.addProperty("LastBottle", params[3]);
            // NestedJsonHelper.wrap builds the request body from the handover object, the comment
            // under "AdditionalComments" and the "handover" key.
            JsonObject request = NestedJsonHelper.wrap(handover, "AdditionalComments", params[4], "handover", handover);
            new ApiClient().service.addHandover(request).enqueue(new BaseEntityCallback(viewModel));

        }
    }

    @Override
    public void showUsers(List<UserEntity> users) {

        // An empty or null list closes the screen, because there is no child to hand over.
        if (users == null || users.isEmpty()) {
            finish();
        } else {
            this.userList = users;
            // item_spn_daily is the row layout for each child in the room spinner.
            RoomSpinnerAdapter adapter = new RoomSpinnerAdapter(this,
                    R.layout.item_spn_daily,
                    this.userList);

            ((Spinner) findCachedViewById(ViewIds.report_list_spn_room)).setAdapter(adapter);
        }
    }

    @Override
    public void showResult(String result) {
        // For "no_children_attending" a message is shown and the screen stays open; any other
        // result thanks the user and closes it.
        if("no_children_attending".equals(result)) {
            AppUtils.INSTANCE.showMessage(this, getString(R.string.handover_no_child_attendance));
        }
        else {
            showMessage(R.string.thank_you_for_submit_detail);
            finish();
        }
    }

    /**
     * Non-static inner class, so it can reach the activity's findCachedViewById and toggle the
     * clear icon that belongs to its field.
     */
    public final class ClearIconWatcher implements TextWatcher {

        public final EditText editText;

        public ClearIconWatcher (EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text hides the clear icon and any text shows it. For example, typing "7" into
            // woke time makes handover_imv_clear_time visible. The switch maps each time field's
            // id to its icon, and other ids are ignored.
            final int clearIconStatus = String.valueOf(s).length() == 0 ? View.GONE : View.VISIBLE;
            switch (this.editText.getId()) {
                case R.id.handover_edt_time_woke:
                    findCachedViewById(ViewIds.handover_imv_clear_time).setVisibility(clearIconStatus);
                    break;
                case R.id.handover_edt_time_breakfast:
                    findCachedViewById(ViewIds.handover_imv_clear_bf).setVisibility(clearIconStatus);
                    break;
                case R.id.handover_edt_time_sytalio:
                    findCachedViewById(ViewIds.handover_imv_clear_sytalio).setVisibility(clearIconStatus);
                    break;
                case R.id.handover_edt_time_bottle:
                    findCachedViewById(ViewIds.handover_imv_clear_bottle).setVisibility(clearIconStatus);
                    break;
            }

        }
    }
    /**
     * Checks viewCache first and calls findViewById only on a miss. A view that is not found is
     * not cached, so the next call looks it up again and null is returned meanwhile. Callers cast
     * and dereference the result without checking, so every id used must exist in
     * activity_handover.
     */
    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> view = this.viewCache;
        View result = view.get(id);
        if (result == null) {
            View inflateView = findViewById(id);
            if (inflateView == null) {
                result = null;
            } else {
                view.put(id, inflateView);
                result = inflateView;
            }
        }
        return result;
    }

}
