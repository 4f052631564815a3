package stafftag

import app.mvp.BasePresenter

/**
 * Carries a TagStaffView; the staff request is started by the activity and answered through
 * TagStaffCallback.
 */
class TagStaffViewModel : BasePresenter<TagStaffView>()
