/*
 * The comment box is read from the message view, and a request body is built from the session
 * values in shared preferences and the message's id. Progress is shown through the view's
 * controller before the request is queued. CommentResponseCallback receives the message view's
 * action callback to report the result.
 */
package comments;

import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.JsonObject;

import network.ApiClient;
import app.childcare.api.PrefsStore;
import app.message.CommentResponseCallback;
import app.resources.ViewIds;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.messageview.MessageView;

/**
 * The send button under a message: posts the comment box text as a comment on the message, and
 * the message view's onCommented adds it to the list. An empty box sends nothing.
 */
public final class SendCommentClickListener implements View.OnClickListener {
    public final MessageView messageView;

    public SendCommentClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View v) {
        CustomEditText edit = messageView.findViewById(ViewIds.add_comment_edt_message);
        String text = String.valueOf(edit.getText()).trim();
        // The text is trimmed first, so a box holding only spaces also sends nothing.
        if (text.isEmpty()) {
            return;
        }
        // Without stored preferences, each session field is sent empty rather than the request
        // being skipped.
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        JsonObject comment = new JsonObject();
        comment.addProperty("Token", prefs == null ? "" : prefs.getString("pref_user_tkn", ""));
        comment.addProperty("UserId", prefs == null ? "" : prefs.getString("pref_user_id", ""));
        comment.addProperty("CentreId", prefs == null ? "" : prefs.getString("pref_centre_id", ""));
        comment.addProperty("Id", messageView.media.getId());
        comment.addProperty("Comment", text);
        // The fields are nested under a "comment" key of the outer body.
        JsonObject body = new JsonObject();
        body.add("comment", comment);
        messageView.viewController.showProgress();
        new ApiClient().service.addComment(body).enqueue(new CommentResponseCallback(messageView.getActionCallback()));
    }
}
