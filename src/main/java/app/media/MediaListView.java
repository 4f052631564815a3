/*
 * View contract for a screen that shows media lists and status messages from a presenter.
 */
package app.media;

import app.mvp.BaseView;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;

public interface MediaListView extends BaseView
{
    void showMedia(final ArrayList<MediaEntity> media, final boolean replace);

    void showStatus(final boolean success, final String message);
}
