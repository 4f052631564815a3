/*
 * Loads the centre's children through the shared ApiClient service, using the centre id, user id
 * and token from the app preferences, and reports them to the attached view. loadData shows
 * progress and calls loadUsers, whose callback hides it again. setSelectedChildren sends the same
 * request but routes the reply through UserCheckCallback into selectUsers and then
 * onUsersSelected.
 */
package privitix;

import android.content.SharedPreferences;

import java.util.List;

import app.childcare.api.PrefsStore;
import app.childcare.api.UserCheckCallback;
import app.mvp.BasePresenter;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UserEntity;
import network.ApiCallback;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter of the tagging screens: loads the centre's children and hands on the children chosen
 * for tagging (selectedChildren keeps the caller's earlier choice).
 */
public final class PriviTixViewModel extends BasePresenter<EditMediaView> {

    /**
     * Null until setSelectedChildren is called.
     */
    private List<UserEntity> selectedChildren;

    public final List<UserEntity> getSelectedChildren() {
        return selectedChildren;
    }

    /**
     * Keeps the earlier choice and loads the centre's children with it checked; they go on to the
     * view through selectUsers.
     */
    public final void setSelectedChildren(List<UserEntity> selectedChildren) {
        this.selectedChildren = selectedChildren;
        // Missing preferences give empty strings for all three request values.
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        // UserCheckCallback gets selectUsers as its target and the earlier choice to check the
        // loaded children against.
        new ApiClient().service.getChilds(prefs == null ? "" : prefs.getString("pref_centre_id", ""),
                prefs == null ? "" : prefs.getString("pref_user_id", ""),
                prefs == null ? "" : prefs.getString("pref_user_tkn", ""))
                .enqueue(new UserCheckCallback(this::selectUsers, selectedChildren));
    }

    public final void loadData() {
        EditMediaView view = this.view;
        if (view != null) {
            view.showProgress();
        }
        loadUsers();
    }

    public final void loadUsers() {
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        String centreId = prefs == null ? "" : prefs.getString("pref_centre_id", "");
        String userId = prefs == null ? "" : prefs.getString("pref_user_id", "");
        String token = prefs == null ? "" : prefs.getString("pref_user_tkn", "");
        new ApiClient().service.getChilds(centreId, userId, token)
                .enqueue(new ApiCallback<List<UserEntity>>() {
                    @Override
                    public void onResponse(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
                        // The view is read when the reply arrives, so a detached screen receives
                        // nothing.
                        EditMediaView view = PriviTixViewModel.this.view;
                        if (view != null) {
                            view.hideProgress();
                            // Progress is hidden even when the body is empty; only a non-null body
                            // reaches onUsersLoaded.
                            if (response.body() != null) {
                                view.onUsersLoaded(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserEntity>> call, Throwable t) {
                        // A failed request only hides the progress; the view gets no list.
                        super.onFailure(call, t);
                        EditMediaView view = PriviTixViewModel.this.view;
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                });
    }

    /** True when one of the child's tags has one of the given tag ids. */
    public final boolean matchesTags(UserEntity user, List<String> tagIds) {
        // A child with no tags never matches. For example, tags with ids a and b match the list
        // [b] on b.
        if (user.getTags() != null) {
            for (OutcomeEntity tag : user.getTags()) {
                if (tagIds.contains(tag.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void selectUsers(List<UserEntity> users) {
        EditMediaView view = this.view;
        // A null list is dropped rather than passed to the view.
        if (view != null && users != null) {
            view.onUsersSelected(users);
        }
    }
}
