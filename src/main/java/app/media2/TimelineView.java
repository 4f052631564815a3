/*
 * Timeline screen contract: show a list of media posts, toggle the unread-message indicator, and
 * refresh the list.
 */
package app.media2;

import au.com.dortelio.entity.MediaEntity;

import app.mvp.BaseView;

import java.util.List;

public interface TimelineView extends BaseView {

    void showMediaList(List<MediaEntity> postList, boolean refresh);

    void setUnreadIndicator(boolean show);

    void refreshList();

}
