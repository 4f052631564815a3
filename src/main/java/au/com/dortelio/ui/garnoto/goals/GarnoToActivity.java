/*
 * Fetches a child's goals and shows them one per page in a pager, with the toolbar title following
 * the current goal. onInitialize shows progress and queues getChildGoals with the child id from
 * the intent and the centre, user and token read from shared preferences, handing the response to
 * GarnoToCallback with the view model. showChildGoals reverses the received list, builds the pager
 * adapter on it and enables paging. updateArrows then sets the title and the left and right
 * arrows, and it runs again on every page selection.
 */
package au.com.dortelio.ui.garnoto.goals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import app.childcare.api.PrefsStore;
import app.pager.ItemPagerAdapter;
import app.resources.ViewIds;

import api.ApiService;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.garnoto.addgoal.AddGarnoToActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DisablePagingViewPager;

import garnoto.GarnoToCallback;
import garnoto.GarnoToPagerAdapter;
import garnoto.GarnoToPresenter;
import garnoto.GarnoToView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;

public final class GarnoToActivity extends BaseViewModelActivity<GarnoToView, GarnoToPresenter> implements GarnoToView {
    public static final int FIRST_PAGE = 0;
    /**
     * Set only by showChildGoals, and only from a non-null list. updateArrows reads it at the
     * pager's current index.
     */
    public List<GarnoToEntity> goals;
    public Map<Integer, View> viewCache;

    public GarnoToActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view == null) {
                view = null;
            } else {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_child_goal;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        attachView(this);
        ((DisablePagingViewPager)findCachedViewById(ViewIds.child_goal_view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                GarnoToActivity activity = GarnoToActivity.this;
                int firstPage = GarnoToActivity.FIRST_PAGE;
                activity.updateArrows();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Null when the launch intent lacks this extra.
        String childId = getIntent().getStringExtra("intent_injury_child");
        GarnoToPresenter viewModel = getViewModel();
        // Progress is shown only when a view is attached to the view model.
        GarnoToView goalView = (GarnoToView) viewModel.view;
        if (goalView != null) {
            goalView.showProgress();
        }
        ApiService service = new ApiClient().service;
        String token = "";
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each preference falls back to an empty string when the store is null or getString
        // returns null, so the request always receives non-null centre, user and token values.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // Goals are fetched for the centre, user and child, and the response is handed to
        // GarnoToCallback with the view model.
        service.getChildGoals(centreId, userId, token, childId).enqueue(new GarnoToCallback(viewModel));
    }

    @Override
    public void openReportListing() {
        // Starts the add-goal screen with no extras, so no child or goal is passed to it.
        startActivity(new Intent(this, AddGarnoToActivity.class));
    }

    @Override
    public void setupToolbar() {
        // The base toolbar is set up first. The right button then gets the add icon but is made
        // INVISIBLE, so it keeps its layout space while hidden.
        super.setupToolbar();
        ((CustomTextView)findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.child_goal);
        ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
        ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
    }

    @Override
    public Class<GarnoToPresenter> getViewModelClass() {
        return GarnoToPresenter.class;
    }

    /**
     * Shows the arrows on the sides where more pages exist. With three goals, index 0 hides the
     * left arrow, index 1 shows both, and index 2 hides the right. A single goal hides both with
     * GONE, while the end cases use INVISIBLE so the hidden arrow keeps its space. The pager index
     * is also used on goals, so the adapter's count must match goals.size().
     */
    public final void updateArrows() {
        // An empty list returns before the pager is read, leaving the title and arrows as they
        // were.
        if (goals.isEmpty()) {
            return;
        }
        int currentItem = ((DisablePagingViewPager)findCachedViewById(ViewIds.child_goal_view_pager)).getCurrentItem();
        ((CustomTextView)findCachedViewById(ViewIds.toolbar_txt_title)).setText(((GarnoToEntity)goals.get(currentItem)).getTitle());
        if (goals.size() == 1) {
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_left)).setVisibility(View.GONE);
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_right)).setVisibility(View.GONE);
            return;
        }
        PagerAdapter adapter = ((DisablePagingViewPager)findCachedViewById(ViewIds.child_goal_view_pager)).getAdapter();
        if (currentItem == adapter.getCount() - 1) {
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_right)).setVisibility(View.INVISIBLE);
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_left)).setVisibility(View.VISIBLE);
            return;
        }
        if (currentItem == 0) {
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_left)).setVisibility(View.INVISIBLE);
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_right)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_left)).setVisibility(View.VISIBLE);
            ((ImageView)findCachedViewById(ViewIds.child_goal_imv_right)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showChildGoals(List<GarnoToEntity> list) {
        if (list != null) {
            // The list is reversed in place: with [A, B, C] the first page shows C, and the
            // caller's list is changed too.
            Collections.reverse(list);
                goals=(list);
        }
        // When list is null, the adapter is built on the previously stored goals.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        GarnoToPagerAdapter garnoToPagerAdapter = new GarnoToPagerAdapter(supportFragmentManager, goals, 0);
        ((DisablePagingViewPager)findCachedViewById(ViewIds.child_goal_view_pager)).setAdapter(garnoToPagerAdapter);
        ((DisablePagingViewPager)findCachedViewById(ViewIds.child_goal_view_pager)).setPagingEnabled(true);
        // Runs after the adapter is set, so the current item and count it reads belong to the new
        // goals.
        updateArrows();
    }
}
