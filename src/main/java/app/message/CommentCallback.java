/*
 * Results of comment and message actions, each reported as a success flag or a count.
 */
package app.message;

public interface CommentCallback {

    void onCommentDeleted(boolean z);

    void onCommented(boolean z);

    void onCountLoaded(int i);

    void onMessageDeleted(boolean z);

    void onPinned(boolean z);

    void onReadConfirmed(boolean z);

}
