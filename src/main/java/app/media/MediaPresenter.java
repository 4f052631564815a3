/*
 * Presenter typed to MediaListView; all its behaviour comes from BasePresenter.
 */
package app.media;

import app.mvp.BasePresenter;

public final class MediaPresenter extends BasePresenter<MediaListView>
{
}
