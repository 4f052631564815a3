/*
 * Presenter for a program detail view that submits a curriculum evaluation to the API and reports
 * the outcome on that view. submitEvaluation shows progress, builds a JSON body from its arguments
 * and from values stored in PrefsStore, and subscribes to the submission. On success,
 * onEvaluationSubmitted hides progress and shows the recorded message. On failure,
 * CallbackDispatcher kind 0 hides progress and turns loading off.
 */
package app.presenter3;

import android.content.SharedPreferences;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import com.google.gson.JsonObject;

import app.api.SinglePropertyJsonHelper;
import app.norrotia.JsonWrapUtil;
import app.childcare.api.PrefsStore;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.network.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class EvaluationPresenter extends BasePresenter<ProgramDetailView> {

    /**
     * Success handler. The returned entity is not inspected, so any value the submission emits is
     * reported as recorded.
     */
    private static void onEvaluationSubmitted(EvaluationPresenter evaluationPresenter, BaseEntity baseEntity) {
        BaseView programDetailView = (ProgramDetailView) evaluationPresenter.view;
        if (programDetailView != null) {
            programDetailView.hideProgress();
        }
        BaseView programDetailView2 = (ProgramDetailView) evaluationPresenter.view;
        if (programDetailView2 != null) {
            programDetailView2.showMessage(R.string.recorded);
        }
    }

    /**
     * Sends one evaluation. Token, user id and centre id come from PrefsStore.sharedPreferences and become
     * empty strings when the preferences or the stored value are missing. The view is null-checked
     * because it can be absent.
     */
    public final void submitEvaluation(String programId, String categoryId, String day, String evaluation,
            String mediaUrl) {
        BaseView programDetailView = (ProgramDetailView) view;
        if (programDetailView != null) {
            programDetailView.showProgress();
        }
        // The object returned here becomes the request body, and every later property is added to
        // it.
        JsonObject createSingleProperty = SinglePropertyJsonHelper.createSingleProperty("Day", day);
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String centreId = "";
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        createSingleProperty.addProperty("Token", token);
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        createSingleProperty.addProperty("UserId", userId);
        createSingleProperty.addProperty("ProgramId", programId);
        createSingleProperty.addProperty("CategoryId", categoryId);
        createSingleProperty.addProperty("Evaluation", evaluation);
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        if (centrePrefs != null) {
            String savedCentreId = centrePrefs.getString("pref_centre_id", "");
            if (savedCentreId != null) {
                centreId = savedCentreId;
            }
        }
        createSingleProperty.addProperty("CentreId", centreId);
        // A null URL and an empty URL are treated alike: the body then has no EvaluationMediaUrl
        // key at all, rather than an empty one.
        if (!(mediaUrl == null || mediaUrl.length() == 0)) {
            createSingleProperty.addProperty("EvaluationMediaUrl", mediaUrl);
        }
        // JsonWrapUtil wraps the body under "curriculum". subscribeOn takes effect wherever it
        // sits in the chain, so the request runs on the io scheduler while both handlers run on
        // the main thread.
        Disposable disposable = new ApiClient().service.submitCurriculum(JsonWrapUtil.wrap("curriculum", createSingleProperty))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer() {

            @Override
            public void accept(Object obj) {
                EvaluationPresenter.onEvaluationSubmitted(EvaluationPresenter.this, (BaseEntity) obj);
            }
        }, new CallbackDispatcher(this));
        new CompositeDisposable().add(disposable);
    }
}
