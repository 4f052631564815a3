package app.post;

import app.mvp.BasePresenter;
import app.childcare.api.PrefsStore;

/**
 * UploadResultReceiver checks cancelled before building and again before sending a post, so
 * setting it stops a pending submit.
 */
public final class PostPresenter extends BasePresenter<UploadCallback> {

    // State
    public boolean cancelled;

    // Helper Methods

    /** Stops a pending submit (see cancelled); the upload screen calls it when the post is cancelled. */
    public final void reset() {
        cancelled = true;
    }

    public final void clearPostDrafts() {
        // Each saved draft field is overwritten with "" rather than removed.
        PrefsStore prefs = PrefsStore.INSTANCE;
        prefs.putString("pref_post_draft_text", "");
        prefs.putString("pref_post_draft_title", "");
        prefs.putString("pref_post_draft_portfolio", "");
        prefs.putString("pref_post_draft_start", "");
        prefs.putString("pref_post_draft_end", "");
        prefs.putString("pref_post_draft_evaluation", "");
        prefs.putString("pref_post_draft_where_to_next", "");
        prefs.putString("pref_post_draft_follow_up", "");
        prefs.putString("pref_post_draft_observation_date", "");
    }
}
