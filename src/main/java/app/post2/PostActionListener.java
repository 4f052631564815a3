/*
 * Callbacks a post's host receives after post actions and requests. The callbacks in this package
 * pass wherece through unchanged from the request that caused each event.
 */
package app.post2;

import android.view.View;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.PollResultEntity;

public interface PostActionListener {

    void onLikesUpdated(MediaEntity likeResponse, int wherece);

    void onPostDeleted(MediaEntity entity, int wherece, boolean fromTimeline);

    void onMediaClicked(View sharedImageView, MediaEntity post, int wherece);

    void onTextTapped(String hashTag);

    void onMessage(String result);

    void onError(String result);

    void onPollResult(PollResultEntity formatted, boolean isRadioGroup);
}
