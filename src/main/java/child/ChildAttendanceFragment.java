package child;

import app.api.MvpFragment;
import app.childdetail.ChildDetailPresenter;
import app.childdetail.ChildDetailView;
import au.com.dortelio.entity.UserEntity;

/**
 * A child's day screen that can sign the child in: mChild is the child shown, and the add button's
 * ViewClickListener submits the child's attendance through this fragment's presenter.
 */
public abstract class ChildAttendanceFragment extends MvpFragment<ChildDetailView, ChildDetailPresenter> {
    public UserEntity mChild;
}
