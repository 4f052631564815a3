package app.quasadex;

import app.mvp.BasePresenter;

/**
 * Holds the QuasaDexView that both callbacks read through view.
 */
public final class QuasaDexPresenter extends BasePresenter<QuasaDexView> {
}
