/*
 * Shows the response of getCcsEntitlements, loaded when the screen initializes. onInitialize
 * attaches the activity as the presenter's view, shows progress, reads the centre id, user id and
 * token from PrefsStore, and starts the request on a background thread. The result and any error
 * are delivered on the main thread to ResultConsumer and ErrorConsumer, both built around the
 * presenter. The subscription is held in a CompositeDisposable that onDestroy clears, so callbacks
 * stop once the activity is destroyed.
 */
package au.com.dortelio.ui.ccsentitlements;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import api.ApiClient;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;

import app.mvp2.MvpPresenter;
import app.mvp2.MvpView;

import consumers.ErrorConsumer;
import consumers.ResultConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import app.mvp.BaseView;

import app.resources.ViewIds;

import api.ApiService2;

import app.childcare.api.PrefsStore;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class CcsActivity extends BaseViewModelActivity<MvpView, MvpPresenter> implements MvpView {
    /**
     * Maps view ids to views already found. Only successful lookups are stored, so an id with no
     * view is searched again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i);
        if (view != null) {
            return view;
        }
        view = getDelegate().findViewById(i);
        if (view == null) {
            return null;
        }
        map.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        attachView(this);
        MvpPresenter viewModel = getViewModel();
        // The presenter's view can be null, so progress is shown only when a view is attached.
        BaseView view = viewModel.view;
        if (view != null) {
            view.showProgress();
        }
        ApiService2 service = new ApiClient().apiService2;
        String token = "";
        SharedPreferences centrePreferences = PrefsStore.sharedPreferences;
        String centreId;
        // Each preference falls back to "" when the store is not set up or the stored value is
        // null, so the request always gets non-null strings.
        if (centrePreferences == null || (centreId = centrePreferences.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPreferences = PrefsStore.sharedPreferences;
        String userId;
        if (userPreferences == null || (userId = userPreferences.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPreferences = PrefsStore.sharedPreferences;
        if (tokenPreferences != null) {
            String storedToken = tokenPreferences.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // lets the consumers update the UI.
        Disposable disposable = service.getCcsEntitlements(centreId, userId, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(viewModel), new ErrorConsumer(viewModel));
        try {
            // Registering the disposable lets onDestroy cancel a request that is still pending.
            disposables.add(disposable);
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending subscription, so neither consumer fires after the activity
        // is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ccs_entitlements;
    }

    @Override
    public void setupToolbar() {
        // INVISIBLE hides the right toolbar button but keeps its space in the layout. The left
        // button becomes a back arrow.
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public Class<MvpPresenter> getViewModelClass() {
        return MvpPresenter.class;
    }

}
