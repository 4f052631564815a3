package listeners

import io.reactivex.rxjava3.functions.Consumer
import outcome.OutcomePresenter

/**
 * Loading the children's goals failed: progress ends and the error is shown.
 */
class ChildGoalsErrorConsumer(
    private val presenter: OutcomePresenter
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.showError(error.message)
    }
}
