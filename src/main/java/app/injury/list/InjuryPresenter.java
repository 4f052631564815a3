/*
 * Injury-list presenter typed to `InjuryView`; its behaviour comes entirely from `BasePresenter`.
 */
package app.injury.list;

import app.mvp.BasePresenter;

public final class InjuryPresenter extends BasePresenter<InjuryView> {
}
