package garnoto;

import app.mvp.BasePresenter;

/**
 * Adds nothing of its own; GarnoToCallback reads the view it holds.
 */
public final class GarnoToPresenter extends BasePresenter<GarnoToView> {
}
