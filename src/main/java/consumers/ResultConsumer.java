/*
 * Reacts to an InfoEntity answer for a presenter: when the presenter still has a view, progress is
 * hidden and any non-empty message in the answer goes to showError.
 */
package consumers;

import android.text.TextUtils;

import au.com.dortelio.entity.InfoEntity;

import app.mvp2.MvpPresenter;
import app.mvp2.MvpView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The CCS entitlements answer: progress stops, and a message the server sends is shown.
 */
public final class ResultConsumer implements Consumer<InfoEntity> {
    public final MvpPresenter presenter;

    public ResultConsumer(MvpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(InfoEntity entity) {
        MvpView view = presenter.view;
        // With no view attached, the answer is dropped.
        if (view == null) {
            return;
        }
        view.hideProgress();
        // A null entity or an empty message only ends the progress.
        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
            view.showError(entity.getMessage());
        }
    }
}
