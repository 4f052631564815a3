/*
 * Lists private notes for one child, where the child arrives as a serialised UserEntity under
 * "intent_injury_child". onInitialize rejects a missing child, sets up the RecyclerView and
 * pull-to-refresh, and then calls fetchPrivateNotes. That method reads centre, user and token
 * values from shared preferences, requests the notes on an io thread and delivers the result on
 * the main thread to the presenter's success and error handlers. notesListing shows each list it
 * is given with a new adapter. The add button opens AddPrivateNoteActivity for a result, and any
 * RESULT_OK reply triggers a fresh fetch.
 */
package au.com.dortelio.ui.privatenotes.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ApiClient;
import app.decoration.DividerItemDecoration;
import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;
import app.market.ui.RefreshListener;
import app.mvp.BaseView;
import app.notes.ReportAdapter;
import app.notes.ReportListView;
import app.notes.ReportPresenter;
import app.resources.ViewIds;
import app.childcare.api.PrefsStore;
import api.ApiService2;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PrivateNoteActivity extends BaseViewModelActivity<ReportListView, ReportPresenter> implements ReportListView
{
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public static final int REQUEST_CODE;
    /**
     * fetchPrivateNotes and openReportListing both read this without a null check, so it must be
     * set before either one runs.
     */
    public UserEntity child;
    
    @Override
    public View findCachedViewById(final int n) {
        final Map<Integer, View> viewCache = this.viewCache;
        View v2;
        if ((v2 = viewCache.get(n)) == null) {
            final View found = this.getDelegate().findViewById(n);
            if (found == null) {
                return null;
            }
            v2 = found;
            viewCache.put(n, v2);
        }
        return v2;
    }
    
    @Override
    public void onInitialize(final Bundle bundle) {
        super.onInitialize(bundle);
        this.attachView(this);
        final UserEntity child = (UserEntity)this.getIntent().getSerializableExtra("intent_injury_child");
        // Finishing here also skips the refresh listener setup, so with no child no path reaches
        // fetchPrivateNotes.
        if (child == null) {
            this.finish();
            return;
        }
        this.child = child;
        final RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.private_note_recycler_view);
        final LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            // The size is not fixed because each fetch replaces the adapter with one holding a
            // list of a different length.
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(linearLayoutManagerWrapper);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
        }
        ((SwipeRefreshLayout)this.findCachedViewById(ViewIds.private_note_refresh)).setOnRefreshListener(new RefreshListener(this));
        this.fetchPrivateNotes();
    }
    
    /**
     * Precondition: child is non-null, because its id is read with no check and becomes the last
     * request argument.
     */
    public final void fetchPrivateNotes() {
        final ReportPresenter reportPresenter = this.getPresenter();
        final BaseEntity child = this.child;
        final String childId = child.getId();
        // The progress indicator goes through the presenter's attached view and is skipped if no
        // view is attached.
        final BaseView attachedView = reportPresenter.view;
        if (attachedView != null) {
            attachedView.showProgress();
        }
        final ApiService2 service = new ApiClient().reportService;
        // Missing preferences fall back to empty strings
        final SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // getString already defaults to "", so the explicit "" only matters when the store itself
        // is null or returns null; a store lacking pref_centre_id yields "".
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        final SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        String token = "";
        final SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            final String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // Arguments go in the order centre, user, token, child id. subscribeOn(io) keeps the
        // network call off the UI thread, and observeOn(mainThread) lets the handlers update
        // views. Successful emissions go to CallbackAdapter and errors go to DispatchHandler.
        service.getPrivateNotes(centreId, userId, token, childId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackAdapter(reportPresenter), new DispatchHandler(reportPresenter));
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_private_notes;
    }
    
    @Override
    public void openReportListing() {
        // The child is forwarded under the same key this screen reads, so the add screen receives
        // the same entity.
        final Intent intent = new Intent(this, AddPrivateNoteActivity.class);
        final UserEntity child = this.child;
        intent.putExtra("intent_injury_child", child);
        this.startActivityForResult(intent, 1);
    }
    
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setVisibility(View.VISIBLE);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.VISIBLE);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.manage_staff_private_notes);
    }
    
    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        // The superclass hook runs first, before the refetch decision.
        super.onActivityResult(n, n2, intent);
        // Any successful result, whatever its request code, triggers a full
        // refetch. Cancelled results leave the list as it is.
        if (n2 == RESULT_OK) {
            this.fetchPrivateNotes();
        }
    }
    
    @Override
    public void notesListing(final List<ReportEntity> list) {
        ((RecyclerView)this.findCachedViewById(ViewIds.private_note_recycler_view)).setAdapter(new ReportAdapter(this, list));
    }
    
    @Override
    public Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }
    
    static {
        REQUEST_CODE = 0;
    }
}
