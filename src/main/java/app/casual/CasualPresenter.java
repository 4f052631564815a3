/*
 * Loads the casual entity list for the stored centre and user by sending two service requests, the
 * casual list and the pending casual list, each with the same centre id, user id and token. Both
 * run on the IO scheduler. Observable.zip combines their results through CasualListMerger, and the
 * outcome reaches CasualLoadCallback on the Android main thread, with errors going to
 * CallbackAdapter.
 */
package app.casual;

import android.content.Context;

import au.com.dortelio.entity.CasualEntity;

import api.ApiClient;
import app.dispatch.CallbackAdapter;
import app.mvp.BasePresenter;
import app.childcare.api.UserPrefs;

import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Scheduler;

public final class CasualPresenter extends BasePresenter<CasualView> {


    public final void loadCasualEntities(final Context context) {

        String userId = UserPrefs.getUserId();
        String token = UserPrefs.getUserToken();

        Observable<List<CasualEntity>> casualEntities = new ApiClient().service
                .getCasualEntities(UserPrefs.getCentreId(), userId, token);
        Scheduler io = Schedulers.io();

        final var casualSingle = casualEntities.subscribeOn(io);


        final var pendingSingle = new ApiClient().service
                .getPendingCasualEntities(UserPrefs.getCentreId(), userId, token)
                .subscribeOn(io);


        // zip emits only once both sources have emitted, pairing the nth item of each, so if
        // either request emits nothing the callback never runs.
        final var combined = Observable.zip(casualSingle, pendingSingle, new CasualListMerger(context, 0))
                .subscribeOn(io)
                .observeOn(AndroidSchedulers.mainThread());


        Disposable disposable = combined.subscribe(
                new CasualLoadCallback(this, 0),
                new CallbackAdapter(this));


        new CompositeDisposable().add(disposable);
    }

}
