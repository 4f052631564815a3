/*
 * Adds nothing to BasePresenter; it only ties the presenter to AgendaView.
 */
package meeting;

import app.mvp.BasePresenter;

public final class AgendaPresenter extends BasePresenter<AgendaView> {
}
