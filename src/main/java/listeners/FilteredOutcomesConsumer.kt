package listeners

import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Shows the outcomes left by a search in the list; the full list stays in currentOutcomes.
 */
class FilteredOutcomesConsumer(
    private val activity: LearningOutcomeActivity
) : Consumer<List<OutcomeEntity>> {
    override fun accept(outcomes: List<OutcomeEntity>) {
        activity.refreshAdapter(outcomes, false)
    }
}
