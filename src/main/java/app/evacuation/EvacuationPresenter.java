/*
 * Holds the EvacuationView that the network callbacks read and update.
 */
package app.evacuation;

import app.mvp.BasePresenter;

public final class EvacuationPresenter extends BasePresenter<EvacuationView> {
}
