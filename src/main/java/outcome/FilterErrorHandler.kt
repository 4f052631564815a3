package outcome

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error side of the outcome search: a failed filter leaves the list as it is.
 */
object FilterErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
