package app.elterex;

import app.mvp.BasePresenter;

/**
 * Adds no logic; the view is bound through BasePresenter as ElteRexAddView.
 */
public final class ElteRexAddPresenter extends BasePresenter<ElteRexAddView> {
}
