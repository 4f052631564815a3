/*
 * Agenda screen contract that adds one busy-state setter to BaseView.
 */
package meeting;

import app.mvp.BaseView;

public interface AgendaView extends BaseView {

    void setBusy(boolean isBusy);

}
