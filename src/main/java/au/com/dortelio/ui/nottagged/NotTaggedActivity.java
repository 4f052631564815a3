/*
 * Lists untagged entries for the signed-in user. onInitialize sets up the vertical list, shows
 * progress through the presenter's view, reads the centre id, user id and token from PrefsStore's
 * shared preferences, and enqueues getUntaggedMedia with an UntaggedCallback that holds the
 * presenter. showUntagged then either shows the empty-state text or fills the list and puts the
 * entry count in the toolbar title. Every view lookup goes through findCachedViewById, which
 * memoises results in cachedViews.
 */
package au.com.dortelio.ui.nottagged;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import client.ApiClient;

import app.decoration.DividerItemDecoration;

import app.resources.ViewIds;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.ApiService;

import app.untagged.UntaggedAdapter;
import app.untagged.UntaggedCallback;
import app.untagged.UntaggedPresenter;
import app.untagged.UntaggedView;

import app.childcare.api.PrefsStore;

public final class NotTaggedActivity extends BaseViewModelActivity<UntaggedView, UntaggedPresenter> implements UntaggedView {
    /**
     * Maps a view id to its View so each id is found in the layout once; only non-null lookups are
     * stored.
     */
    public Map<Integer, View> cachedViews;

    public NotTaggedActivity() {
        this.cachedViews = new LinkedHashMap<Integer, View>();
    }

    @Override
    public View findCachedViewById(final int id) {
        final Map<Integer, View> mCachedViews = this.cachedViews;
        View view;
        // On a cache miss, asks the delegate; a missing view returns null without being cached, so
        // a later call tries again.
        if ((view = mCachedViews.get(id)) == null) {
            if ((view = this.getDelegate().findViewById(id)) == null) {
                return null;
            }
            mCachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onInitialize(final Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Runs before the presenter's view field is read below for the progress call.
        attachView(this);
        final RecyclerView mView = (RecyclerView)this.findCachedViewById(ViewIds.not_tagged_recycler_view);
        final LinearLayoutManagerWrapper mLayoutManager = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        // The recycler setup is skipped if the layout has no such view, but showUntagged casts and
        // uses it without this check.
        if (mView != null) {
            mView.setHasFixedSize(true);
            mView.setLayoutManager(mLayoutManager);
            mView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line));
        }
        final UntaggedPresenter mViewModel = this.getViewModel();
        final UntaggedView mUntaggedView = (UntaggedView)mViewModel.view;
        if (mUntaggedView != null) {
            mUntaggedView.showProgress();
        }
        final ApiService mApi = new ApiClient().api;
        String mCentreId = null;
        final SharedPreferences mSharedPreferences = PrefsStore.sharedPreferences;
        // A missing preference store or a null stored value both fall back to "", so the request
        // is still sent with empty ids or token.
        if (mSharedPreferences == null || (mCentreId = mSharedPreferences.getString("pref_centre_id", "")) == null) {
            mCentreId = "";
        }
        String mUserId = null;
        final SharedPreferences mSharedPreferences2 = PrefsStore.sharedPreferences;
        if (mSharedPreferences2 == null || (mUserId = mSharedPreferences2.getString("pref_user_id", "")) == null) {
            mUserId = "";
        }
        String mToken = "";
        final SharedPreferences mSharedPreferences3 = PrefsStore.sharedPreferences;
        if (mSharedPreferences3 != null) {
            final String str;
            mToken = ((str = mSharedPreferences3.getString("pref_user_tkn", "")) != null) ? str : "";
        }
        // enqueue makes the call asynchronous, so onInitialize returns before any result reaches
        // the presenter.
        mApi.getUntaggedMedia(mCentreId, mUserId, mToken).enqueue(new UntaggedCallback(mViewModel));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_not_tagged;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.not_tagged);
    }

    @Override
    public Class<UntaggedPresenter> getViewModelClass() {
        return UntaggedPresenter.class;
    }

    @Override
    public void showUntagged(final List<UserEntity> mList) {
        // An empty list shows the empty text and hides the recycler with INVISIBLE, which keeps
        // its layout space; the title keeps its plain text. A null list would throw here.
        if (mList.isEmpty()) {
            final CustomTextView mNotTaggedEmptyText = (CustomTextView)this.findCachedViewById(ViewIds.not_tagged_empty);
            mNotTaggedEmptyText.setVisibility(View.VISIBLE);
            final RecyclerView mNotTaggedRecycler = (RecyclerView)this.findCachedViewById(ViewIds.not_tagged_recycler_view);
            mNotTaggedRecycler.setVisibility(View.INVISIBLE);
            return;
        }
        final RecyclerView mNotTaggedRecycler2 = (RecyclerView)this.findCachedViewById(ViewIds.not_tagged_recycler_view);
        mNotTaggedRecycler2.setAdapter(new UntaggedAdapter(this, mList));
        final CustomTextView mToolbarTitle = (CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title);
        final String mContent = this.getString(R.string.not_tagged);
        // Title shows the number of untagged entries
        final Object[] mArgs = { mContent, Integer.valueOf(mList.size()) };
        // With the not_tagged string S and 3 entries this gives "S - #3"; Locale.US keeps the
        // count in ASCII digits.
        final String mText = String.format(Locale.US, "%s - #%s", Arrays.copyOf(mArgs, mArgs.length));
        mToolbarTitle.setText(mText);
    }
}
