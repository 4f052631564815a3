/*
 * Deletes a message or one of its comments on the server. deleteEntry builds a JSON body from the
 * stored user token, user id and centre id plus the target id, passes it through NestedJsonHelper
 * and enqueues the matching API call. The nested callback classes map the reply's result to a
 * boolean on the caller's CommentCallback.
 */
package app.message;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import au.com.dortelio.entity.BaseEntity;

import app.api.NestedJsonHelper;
import app.childcare.api.PrefsStore;
import app.network.ApiCallback;
import app.network.ApiClient;

public final class MessageRepository {



    /**
     * Calls onCommentDeleted with true only for the result deleted; when the body is null the
     * callback is not called at all.
     */
    public static final class DeleteCommentCallback extends ApiCallback<BaseEntity> {

        public final CommentCallback callback;

        public DeleteCommentCallback(CommentCallback commentCallback) {
            this.callback = commentCallback;
        }

        @Override
        public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
            if (response.body() != null) {
                callback.onCommentDeleted(kotlin.jvm.internal.Intrinsics.areEqual(response.body().getResult(), "deleted"));
            }
        }
    }

    /**
     * Same mapping as DeleteCommentCallback, but reported through onMessageDeleted.
     */
    public static final class DeleteMessageCallback extends ApiCallback<BaseEntity> {
        public final CommentCallback callback;

        public DeleteMessageCallback(CommentCallback commentCallback) {
            this.callback = commentCallback;
        }

        @Override
        public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
            if (response.body() != null) {
                callback.onMessageDeleted(kotlin.jvm.internal.Intrinsics.areEqual(response.body().getResult(), "deleted"));
            }
        }
    }

    /**
     * The flag z picks the API call: true sends the comment text str2 to deleteMessageComment and
     * reports through onMessageDeleted, while false calls deleteMessage and reports through
     * onCommentDeleted.
     */
    public final void deleteEntry(String messageId, String str2, boolean z, CommentCallback commentCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(messageId, "messageId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commentCallback, "callback");
        JsonObject jsonObject = new JsonObject();
        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        String str3 = "";
        // Each stored value falls back to the empty string when the preference store is not set up
        // or the key is missing. The request is still sent, for example with Token set to empty.
        String string = sharedPreferences != null ? sharedPreferences.getString("pref_user_tkn", str3) : str3;
        if (string == null) {
            string = str3;
        }
        jsonObject.addProperty("Token", string);
        SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
        String string2 = sharedPreferences2 != null ? sharedPreferences2.getString("pref_user_id", str3) : str3;
        if (string2 == null) {
            string2 = str3;
        }
        jsonObject.addProperty("UserId", string2);
        jsonObject.addProperty("Id", messageId);
        SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
        if (sharedPreferences3 != null) {
            String string3 = sharedPreferences3.getString("pref_centre_id", str3);
            if (string3 != null) {
                str3 = string3;
            }
        }
        JsonObject jsonObject2 = NestedJsonHelper.addAndNest(jsonObject, "CentreId", str3, "message", jsonObject);
        if (z) {
            // The comment text is added to the inner object after the helper call, and only on
            // this branch.
            jsonObject.addProperty("Comment", str2);
            new ApiClient().api.deleteMessageComment(jsonObject2).enqueue(new DeleteMessageCallback(commentCallback));
        } else {
            new ApiClient().api.deleteMessage(jsonObject2).enqueue(new DeleteCommentCallback(commentCallback));
        }
    }
}
