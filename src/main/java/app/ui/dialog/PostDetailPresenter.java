/*
 * Fetches one media item with its comments and gives the view a list where the media comes first
 * and its comments follow, or null when nothing is found. User id, token and centre id are read
 * from PrefsStore.sharedPreferences for each request, with an empty string when missing. The
 * request is queued asynchronously, and progress is hidden when it fails or answers.
 */
package app.ui.dialog;

import android.content.SharedPreferences;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;

import api.ApiService;
import retrofit2.Call;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import app.mvp.BasePresenter;
import network.ApiCallback;
import network.ApiClient;
import app.childcare.api.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public final class PostDetailPresenter extends BasePresenter<PostDetailView> {

    /**
     * refresh is not used here; it is passed unchanged to showComments so the view can tell a
     * reload from a first load.
     */
    public final void loadMedia(String mediaId, final boolean refresh) {
        ApiService apiService = new ApiClient().apiService;
        String centre_id = "";
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String user_Id;
        // Each preference falls back to an empty string, so a request is still sent when settings
        // are missing.
        if (userPrefs == null || (user_Id = userPrefs.getString("pref_user_id", "")) == null) {
            user_Id = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        if (centrePrefs != null) {
            String storedCentreId = centrePrefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centre_id = storedCentreId;
            }
        }
        // A null mediaId throws here, before any request is made.
        Intrinsics.checkNotNull(mediaId);
        apiService.getMediaDetails(user_Id, token, centre_id, mediaId).enqueue(new ApiCallback<MediaEntity>() {

            @Override
            public void onFailure(Call<MediaEntity> apicall, Throwable throwable) {
                Intrinsics.checkNotNullParameter(apicall, "call");
                Intrinsics.checkNotNullParameter(throwable, "t");
                // The base handler runs first, then progress is hidden so the screen does not keep
                // spinning after an error.
                super.onFailure(apicall, throwable);
                PostDetailView postdetailview = PostDetailPresenter.this.view;
                if (postdetailview != null) {
                    postdetailview.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<MediaEntity> apicall, Response<MediaEntity> apiresponse) {
                Intrinsics.checkNotNullParameter(apicall, "call");
                Intrinsics.checkNotNullParameter(apiresponse, "response");
                MediaEntity media = apiresponse.body();
                PostDetailView postdetailview;
                List<BaseEntity> list;
                // Found means a non-null body whose result is not "media_not_found". A null result
                // counts as found.
                if (media != null && (media.getResult() == null || !Intrinsics.areEqual(media.getResult(), "media_not_found"))) {
                    // The media is placed at index 0 and its comments after it. A null comment
                    // list leaves just the media.
                    list = new ArrayList<>();
                    list.add(media);
                    if (media.getAllComments() != null) {
                        list.addAll(media.getAllComments());
                    }
                    postdetailview = PostDetailPresenter.this.view;
                    if (postdetailview != null) {
                        postdetailview.showComments(list, refresh);
                    }
                } else {
                    postdetailview = PostDetailPresenter.this.view;
                    if (postdetailview != null) {
                        // null tells the view the media is missing, which is different from an
                        // empty list.
                        postdetailview.showComments(null, refresh);
                    }
                }
                // Progress is hidden after both branches.
                postdetailview = PostDetailPresenter.this.view;
                if (postdetailview != null) {
                    postdetailview.hideProgress();
                }
            }


        });
    }

}
