package app.errors

import app.selecttask.StaffMenuPresenter
import io.reactivex.rxjava3.functions.Consumer

/**
 * Loading the staff status (the unread message count) failed: the error is shown.
 */
class StaffStatusErrorConsumer(
    private val presenter: StaffMenuPresenter
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        presenter.view?.showError(error.message)
    }
}
