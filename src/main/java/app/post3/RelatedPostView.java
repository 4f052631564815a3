/*
 * View contract through which related posts are delivered, with a flag on keeping the selected
 * post.
 */
package app.post3;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;

import app.mvp.BaseView;

public interface RelatedPostView extends BaseView {
    void showPosts(ArrayList<MediaEntity> posts, boolean keepSelectedPost);
}
