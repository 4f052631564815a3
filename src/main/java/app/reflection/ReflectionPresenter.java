/*
 * Runs the reflection screen's network work: fetching staff members for the team picker and
 * building the JSON body for saving a reflection. loadMembers reads centre id, user id and token
 * from shared preferences, shows progress, enqueues the staff request, and on either outcome hides
 * progress and passes the list, or null on failure, to whichever view is attached when the reply
 * arrives. buildRequestJson packs user details from UserPrefs with positional text fields and list
 * values into a reflection object wrapped under a "reflection" key.
 */
package app.reflection;

import android.content.SharedPreferences;

import app.mvp.BasePresenter;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;

import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import api.StaffApi;

import app.network.ApiCallback;
import app.network.ApiClient2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReflectionPresenter extends BasePresenter<ReflectionView> {

    public final void loadMembers() {
        // The view may be detached, so every view call checks for null, and the callbacks below
        // read the view again when the reply arrives.
        ReflectionView view = (ReflectionView)this.view;
        if (view != null) {
            view.showProgress();
        }

        StaffApi call = new ApiClient2().staffApi;

        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // A missing preferences store or a null stored value both fall back to an empty string, so
        // the request is still sent with empty parameters; the user id and token below follow the
        // same rule.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }

        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }

        String preName = "pref_user_tkn";
        String defaultValue = "";
        Intrinsics.checkNotNullParameter(preName, "preName");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token = "";
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString(preName, defaultValue);
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // The reply is handled asynchronously; the anonymous callback reads
        // ReflectionPresenter.this.view afresh, so a view detached in the meantime is skipped.
        call.getStaffMembers(centreId, userId, token).enqueue(new ApiCallback<List<UserEntity>>() {
            @Override
            public void onFailure(@NotNull retrofit2.Call<List<UserEntity>> call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                super.onFailure(call, t);
                ReflectionView membersView = (ReflectionView)ReflectionPresenter.this.view;
                if (membersView != null) {
                    // On failure showMembers receives null before progress is hidden, while on
                    // success progress is hidden first; views must accept a null list.
                    membersView.showMembers((List)null);
                }

                ReflectionView progressView = (ReflectionView)ReflectionPresenter.this.view;
                if (progressView != null) {
                    progressView.hideProgress();
                }

            }

            @Override
            public void onResponse(@NotNull retrofit2.Call<List<UserEntity>> call, @NotNull retrofit2.Response<List<UserEntity>> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ReflectionView progressView = (ReflectionView)ReflectionPresenter.this.view;
                if (progressView != null) {
                    progressView.hideProgress();
                }

                ReflectionView membersView = (ReflectionView)ReflectionPresenter.this.view;
                if (membersView != null) {
                    // response.body() is passed through unchanged.
                    membersView.showMembers((List)response.body());
                }

            }
        });
    }

    @NotNull
    public final JsonObject buildRequestJson(@Nullable String id, boolean draft, @NotNull List<String> teamMembers, @NotNull List<OutcomeEntity> outcomes, @NotNull String... fields) {
        JsonObject reflection = new JsonObject();
        // A null or empty id leaves the Id property out of the body entirely.
        if (!(id == null || id.length() == 0)) {
            reflection.addProperty("Id", id);
        }

        reflection.addProperty("StaffId", UserPrefs.getUserId());
        reflection.addProperty("Token", UserPrefs.getUserToken());
        reflection.addProperty("CentreId", UserPrefs.getCentreId());
        reflection.addProperty("Centre", UserPrefs.getCentreName());
        reflection.addProperty("StaffName", UserPrefs.fullName());
        reflection.addProperty("Title", fields[0]);
        reflection.addProperty("ReflectionType", fields[1]);
        reflection.addProperty("Reflection", fields[2]);
        reflection.addProperty("Notes", fields[3]);
        reflection.addProperty("MediaUrl", fields[4]);
        // Draft is added only when true; a non-draft request has no Draft key at all rather than a
        // "no" value.
        if (draft) {
            reflection.addProperty("Draft", "yes");
        }

        reflection.addProperty("Theorists", fields[7]);
        reflection.addProperty("LearningOutcomes", fields[5]);
        reflection.addProperty("Nqs", fields[6]);
        reflection.addProperty("Mtop", fields[8]);
        reflection.addProperty("KindyOutcomes", fields[9]);
        ArrayList<String> aboriginalsIds = new ArrayList<>();

        // Only each entity's outcome text is sent, and a null outcome throws a
        // NullPointerException via checkNotNull. Example: outcomes "A" and "B" become the JSON
        // array ["A","B"] under AboriginalWay.
        for (OutcomeEntity outcome : outcomes) {
            String value = outcome.getOutcome();
            Intrinsics.checkNotNull(value);
            aboriginalsIds.add(value);
        }

        reflection.add("AboriginalWay", (new Gson()).toJsonTree(aboriginalsIds));
        reflection.add("TeamMembers", (new Gson()).toJsonTree(teamMembers));
        JsonObject request = new JsonObject();
        request.add("reflection", reflection);
        return request;
    }
}
