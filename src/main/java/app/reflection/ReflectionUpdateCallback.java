/*
 * Handles the reply to a reflection update and, on success, copies the submitted values into the
 * local ReflectionEntity before telling the view. The callback holds the same positional fields
 * array and team member list that were sent, so the entity mirrors the request without a reload.
 * Success means a reply result of exactly "reflection_updated"; transport failures reach the view
 * through onReflectionSavedDefault with a null reflection.
 */
package app.reflection;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReflectionEntity;

import app.network.ApiCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class ReflectionUpdateCallback extends ApiCallback<BaseEntity> {
    public final ReflectionEntity reflection;
    /**
     * Same positional layout as buildRequestJson's fields; only indices 0 to 4 are read, so the
     * tag values in 5 to 9 are not copied to the entity.
     */
    public final String[] fields;
    public final List<String> teamMembers;
    public final boolean draft;
    public final ReflectionPresenter presenter;

    @Override
    public void onFailure(@NotNull retrofit2.Call<BaseEntity> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Unlike onResponse, a transport failure gives the view a null reflection rather than the
        // entity.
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
        BaseEntity body = response.body();
        boolean success = StringsKt.equals(body == null ? null : body.getResult(), "reflection_updated", false);
        if (success) {
            this.reflection.setTitle(this.fields[0]);
            this.reflection.setReflection(this.fields[2]);
            this.reflection.setReflectionType(this.fields[1]);
            this.reflection.setNotes(this.fields[3]);
            this.reflection.setMediaUrls(this.fields[4]);
            this.reflection.setTeamMembers(this.teamMembers);
            this.reflection.setDraft(this.draft);
        }
        // The entity is updated only when the result check passes, even if no view is attached.
        ReflectionView view = this.presenter.view;
        if (view != null) {
            // The entity is passed on both outcomes; on a failed result check it still holds its
            // earlier values.
            view.onReflectionSaved(success, this.reflection);
        }

    }

    public ReflectionUpdateCallback(@NotNull ReflectionEntity reflection, @NotNull String[] fields, @NotNull List<String> teamMembers, boolean draft, @NotNull ReflectionPresenter presenter) {
        this.reflection = reflection;
        this.fields = fields;
        this.teamMembers = teamMembers;
        this.draft = draft;
        this.presenter = presenter;
    }
}
