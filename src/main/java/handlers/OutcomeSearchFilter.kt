package handlers

import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity
import io.reactivex.rxjava3.functions.Predicate

/**
 * Keeps the outcomes whose shown text contains the query, ignoring case: the hash tag on the
 * custom-tags list (upload type 6), the outcome text everywhere else.
 */
class OutcomeSearchFilter(
    private val activity: LearningOutcomeActivity,
    private val query: String
) : Predicate<OutcomeEntity> {
    override fun test(outcome: OutcomeEntity): Boolean {
        val text = if (activity.uploadType == 6) outcome.tag else outcome.outcomeString
        return text?.contains(query, ignoreCase = true) ?: false
    }
}
