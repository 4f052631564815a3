/*
 * Timeline presenter typed to TimelineView; all behaviour comes from BasePresenter.
 */
package app.media2;

import app.mvp.BasePresenter;

public final class TimelinePresenter extends BasePresenter<TimelineView> {
}
