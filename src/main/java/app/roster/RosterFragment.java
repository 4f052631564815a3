package app.roster;

import android.view.View;

import app.api.BaseFragment;

/**
 * A page of the roster pager: the roster task fills its list and empty text once the roster of
 * its position is ready.
 */
public abstract class RosterFragment extends BaseFragment {

    public View findFragmentViewByIdCached(int id) {
        return findCachedView(id);
    }
}
