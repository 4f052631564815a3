package bottle;

import app.mvp.BasePresenter;

/**
 * Carries a BottleReceiptView; the screen sends the receipt itself and SaveCallback reports back
 * through this presenter's view.
 */
public final class BottleReceiptViewModel extends BasePresenter<BottleReceiptView> {
}
