/*
 * A presenter fixed to ExcursionSignView; ExcursionSignCallback reads its view field to update the
 * screen.
 */
package app.excursion;

import app.mvp.BasePresenter;

public final class ExcursionSignPresenter extends BasePresenter<ExcursionSignView> {
}
