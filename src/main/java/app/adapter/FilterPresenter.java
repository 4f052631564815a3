/*
 * Presenter with no members of its own, bound to FilterView through BasePresenter.
 */
package app.adapter;

import app.mvp.BasePresenter;

public final class FilterPresenter extends BasePresenter<FilterView>
{
    public FilterPresenter() {
    }
}
