package bottle;

import app.mvp.BaseView;

/**
 * The bottle receipt screen: told whether the last receipt was saved.
 */
public interface BottleReceiptView extends BaseView {
    void onSaveResult(boolean result);
}
