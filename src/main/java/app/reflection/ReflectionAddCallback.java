/*
 * Handles the server reply to an add-reflection request and reports to the presenter's view
 * whether the reflection was saved. Both outcomes go through
 * ReflectionViewKt.onReflectionSavedDefault, so the view always receives a null reflection.
 * Success is only a reply body whose result equals "reflection_added".
 */
package app.reflection;

import au.com.dortelio.entity.BaseEntity;

import app.network.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class ReflectionAddCallback extends ApiCallback<BaseEntity> {
    public final ReflectionPresenter presenter;

    @Override
    public void onFailure(@NotNull retrofit2.Call<BaseEntity> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The base class handles the failure first, then the view is told the save failed if one
        // is still attached.
        super.onFailure(call, t);
        ReflectionView view = this.presenter.view;
        if (view != null) {
            ReflectionView.ReflectionViewKt.onReflectionSavedDefault(view, false, null, 2, null);
        }

    }

    @Override
    public void onResponse(@NotNull retrofit2.Call<BaseEntity> call, @NotNull retrofit2.Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ReflectionView view = this.presenter.view;
        if (view != null) {
            BaseEntity body = response.body();
            // A null body, a null result or any other string, including a different letter case,
            // counts as failure.
            boolean success = StringsKt.equals(body == null ? null : body.getResult(), "reflection_added", false);
            ReflectionView.ReflectionViewKt.onReflectionSavedDefault(view, success, null, 2, null);
        }

    }

    public ReflectionAddCallback(@NotNull ReflectionPresenter presenter) {
        this.presenter = presenter;
    }
}
