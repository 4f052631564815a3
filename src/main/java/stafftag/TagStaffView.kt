package stafftag

import app.mvp.BaseView
import au.com.dortelio.entity.UserEntity

/**
 * The staff picker: shows the centre's staff, the ones tagged before already checked.
 */
interface TagStaffView : BaseView {
    fun showUsers(reports: List<UserEntity>)
}
