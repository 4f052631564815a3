package app.popup;

import app.mvp.BaseView;

/**
 * Screen that adds or edits a swap shop (market) item and is told how the save went.
 */
public interface SwapShopItemView extends BaseView {
    void onSaveComplete(boolean isSuccess, boolean isUpdate);
}
