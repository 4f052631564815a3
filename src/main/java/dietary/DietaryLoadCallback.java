/*
 * Parses the raw response body of the children request into a list of UserEntity with Gson and
 * hands it to the presenter's view after hiding progress. The success and failure paths end the
 * same way, so the view learns of every outcome through onAllergiesLoaded, with null standing for
 * any failure.
 */
package dietary;

import au.com.dortelio.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import network.ApiCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * The centre's children with their allergies. Progress is hidden; a failed request or an
 * unreadable body reaches the view as null.
 */
public final class DietaryLoadCallback extends ApiCallback<ResponseBody> {
    public final DietaryViewModel presenter;

    public DietaryLoadCallback(DietaryViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        List<UserEntity> users = null;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // The TypeToken carries the generic list type, which a plain class literal cannot
                // give Gson.
                users = new Gson().fromJson(body.string(), new TypeToken<List<UserEntity>>() { }.getType());
            }
        } catch (Exception e) {
            // A read error or malformed JSON lands here and reaches the view as null, just like a
            // failed request.
            users = null;
        }
        // The view is read only after parsing, so a screen detached in the meantime gets nothing.
        DietaryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.onAllergiesLoaded(users);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        super.onFailure(call, t);
        DietaryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.onAllergiesLoaded(null);
        }
    }
}
