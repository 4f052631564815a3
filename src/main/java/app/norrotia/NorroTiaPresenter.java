/*
 * Presenter holding the NorroTiaView; booking requests are built by its callers and callbacks.
 */
package app.norrotia;

import app.mvp.BasePresenter;

public final class NorroTiaPresenter extends BasePresenter<NorroTiaView> {}
