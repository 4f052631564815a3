/*
 * Holds a target and a position and serves two roles, depending on which constructor built it.
 * With an ActionHost target, onActionResult gives the event's ActionResult that host and the
 * position. With a DiaryPresenter target, accept reads the value as a response entity, hides
 * progress and tells the view whether the update succeeded.
 */
package app.diary.staff;

import actions.ActionCodes;
import actions.ActionHost;
import actions.ActionResults;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import au.com.dortelio.entity.BaseEntity;

import cache.CacheDirProvider;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;

public final class DiaryUpdateCallback implements Consumer, CacheDirProvider.FunctionSource {
    public final int position;
    public final Object target;

    public DiaryUpdateCallback(DiaryPresenter diaryPresenter, int position) {
        this.target = diaryPresenter;
        this.position = position;
    }

    @Override // cache.CacheDirProvider.FunctionSource
    public final void onActionResult(Object event) {
        // Valid only for instances built with an ActionHost; the cast fails for a presenter
        // target.
        ActionHost actionHost = (ActionHost) this.target;
        int position = this.position;
        ActionResults.ActionResult actionResult = (ActionResults.ActionResult) event;
        int code = ActionCodes.DEFAULT;
        actionResult.onAction(actionHost, position);
    }

    @Override // Consumer
    public final void accept(Object value) {
        // Valid only for instances built with a DiaryPresenter.
        BasePresenter presenter = (DiaryPresenter) this.target;
        int position = this.position;
        BaseEntity baseEntity = (BaseEntity) value;
        BaseView baseView = (DiaryView) presenter.view;
        // The view may be absent, so each call on it is skipped when it is null; progress is
        // hidden before the outcome is reported.
        if (baseView != null) {
            baseView.hideProgress();
        }
        DiaryView diaryView = (DiaryView) presenter.view;
        if (diaryView != null) {
            // Success means the result is exactly "staffdiary_updated"; any other value, including
            // null, reports false with the stored position.
            diaryView.onDiaryUpdated(Objects.equals(baseEntity.getResult(), "staffdiary_updated"), position);
        }
    }

    public DiaryUpdateCallback(ActionHost actionHost, int position) {
        this.target = actionHost;
        this.position = position;
    }
}
