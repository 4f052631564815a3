/*
 * Callbacks through which the post detail presenter and its callbacks report results.
 */
package app.ui.dialog;

import au.com.dortelio.entity.BaseEntity;

import app.mvp.BaseView;

import java.util.List;

public interface PostDetailView extends BaseView {

    void onCommentDeleted(boolean flag);

    void onItemDeleted(String s);

    void showComments(List<BaseEntity> list, boolean flag);
}
