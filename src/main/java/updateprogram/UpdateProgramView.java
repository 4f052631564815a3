package updateprogram;

import app.mvp.BaseView;

/**
 * Screen that sends an edited program evaluation and reflection and is told whether the server
 * saved them.
 */
public interface UpdateProgramView extends BaseView {
    void onProgramUpdated(boolean result);
}
