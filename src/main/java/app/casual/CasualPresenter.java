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

public final class CasualPresenter extends BasePresenter<CasualView> {


    /**
     * Both requests use the centre, user id and token read once here. CasualListMerger combines
     * their results, CasualLoadCallback receives the combined result and CallbackAdapter receives
     * errors.
     */
    public final void loadCasualEntities(final Context context) {

        String userId = UserPrefs.getUserId();
        String token = UserPrefs.getUserToken();

        ql.d_2<List<CasualEntity>> casualEntities = new ApiClient().service
                .getCasualEntities(UserPrefs.getCentreId(), userId, token);
        ql.g_2 io = Schedulers.io();

        final var casualSingle = casualEntities.n(io);


        final var pendingSingle = new ApiClient().service
                .getPendingCasualEntities(UserPrefs.getCentreId(), userId, token)
                .n(io);


        final var combined = ql.d_2.r(casualSingle, pendingSingle, new CasualListMerger(context, 0))
                .n(io)
                .observeOn(AndroidSchedulers.mainThread());


        rl.b_2 disposable = combined.l(
                new CasualLoadCallback(this, 0),
                new CallbackAdapter(this));


        new bm.e_2<>().a(disposable);
    }

}
