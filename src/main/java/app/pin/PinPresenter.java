/*
 * Adds no members; PinSubmitCallback reads its inherited view field.
 */
package app.pin;

import app.mvp.BasePresenter;

public final class PinPresenter extends BasePresenter<PinView> {}
