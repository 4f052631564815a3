/*
 * Shows staff profiles either as one popup or as a scrollable list. If the launching intent
 * carries a UserEntity under "intent_check_list_certain_staff", that user is wrapped in a one-item
 * list and StaffWindowFragment opens at index 0, with no list setup and no network call. Otherwise
 * the recycler is prepared, progress is shown through the presenter's attached view, and
 * getAllStaff is enqueued with credentials read from PrefsStore and a StaffCallback bound to the
 * presenter. showStaff stores a delivered list and binds it to a StaffAdapter, and onItemClick
 * opens the same fragment at the tapped row.
 */
package au.com.dortelio.ui.staffprofile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import api.StaffService;
import client.StaffApiClient;
import app.mvp.BaseView;
import app.resources.ViewIds;
import app.staff.StaffAdapter;
import app.staff.StaffCallback;
import app.staff.StaffPresenter;
import app.staff.StaffView;
import app.staff.StaffWindowFragment;
import app.childcare.api.PrefsStore;

import network.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listener.ItemClickListener;

public final class StaffProfileActivity extends
        BaseViewModelActivity<StaffView, StaffPresenter> implements StaffView,
        ItemClickListener {
    /**
     * Shared by showStaff and onItemClick, so the fragment receives the same list the adapter
     * displays and the clicked position indexes into it.
     */
    public ArrayList<UserEntity> staffList;
    /**
     * Memoizes view lookups by id so repeated calls for the same id skip findViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i);
        if (view == null) {
            view = getDelegate().findViewById(i);
            // Only non-null results are cached, so a missing id is looked up again on every call
            // and returns null each time.
            if (view == null) {
                return null;
            }
            map.put(i, view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_staff_profile;
    }

    @Override
    public void setupToolbar() {
        // Runs first so the toolbar changes below are applied after the base setup.
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.staff_profile);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public Class<StaffPresenter> getViewModelClass() {
        return StaffPresenter.class;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Registers this activity as the presenter's view, which the progress step below reads
        // back through viewModel.view.
        attachView(this);
        UserEntity userEntity = (UserEntity) getIntent().getSerializableExtra("intent_check_list_certain_staff");
        if (userEntity != null) {
            this.staffList = new ArrayList();
            ArrayList arrayList = this.staffList;
            Intrinsics.checkNotNull(arrayList);
            arrayList.add(userEntity);
            // Index 0 is the only entry, and the flag is false here but true from onItemClick; the
            // return skips recycler setup and the staff request entirely.
            StaffWindowFragment.newInstance(this.staffList, 0, false).show(getSupportFragmentManager(), "");
            return;
        }
        ((RecyclerView) findCachedViewById(ViewIds.staff_profile_recycler_view)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        StaffPresenter viewModel = getViewModel();
        // The null check skips the progress indicator when the presenter holds no view.
        BaseView baseView = (StaffView) viewModel.view;
        if (baseView != null) {
            baseView.showProgress();
        }
        StaffService service = new StaffApiClient().service;
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each value falls back to "" both when PrefsStore has no SharedPreferences and when
        // getString yields null, so the request is always sent with non-null strings.
        if (prefs == null || (centreId = prefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences prefs1 = PrefsStore.sharedPreferences;
        String userId;
        if (prefs1 == null || (userId = prefs1.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        String token = "";
        SharedPreferences prefs2 = PrefsStore.sharedPreferences;
        if (prefs2 != null) {
            String storedToken = prefs2.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // StaffCallback is cast through the raw ApiCallback type to fit the enqueue parameter, and
        // it holds the presenter rather than this activity.
        service.getAllStaff(centreId, userId, token).enqueue((ApiCallback<List<UserEntity>>) (ApiCallback) new StaffCallback(viewModel));
    }

    @Override
    public void showStaff(List<UserEntity> staffs) {
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        this.staffList = (ArrayList) staffs;
        ((RecyclerView) findCachedViewById(ViewIds.staff_profile_recycler_view)).setAdapter(new StaffAdapter(this, this, this.staffList));
    }

    @Override
    public void onItemClick(Object obj, View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        // position indexes into staffList, the list this activity passed to the adapter.
        StaffWindowFragment.newInstance(this.staffList, position, true).show(getSupportFragmentManager(), "");
    }
}
