package mibeno;

import app.mvp.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter of the parents' sign-in screen. The requests' callbacks read its view and check it for
 * null; AttendanceObserver takes the answer to a sign in or out.
 */
public final class SignInPresenter extends BasePresenter<MibeNoView> {

    public final class AttendanceObserver implements SingleObserver<BaseEntity> {

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onSuccess(@NonNull BaseEntity baseEntity) {
            MibeNoView view = SignInPresenter.this.view;
            if (view != null) {
                view.hideProgress();
                view.showSignResult(baseEntity);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            MibeNoView view = SignInPresenter.this.view;
            if (view != null) {
                view.hideProgress();
                view.showError(e.getMessage());
            }
        }
    }
}
