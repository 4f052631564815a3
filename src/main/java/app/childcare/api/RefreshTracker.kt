package app.childcare.api

/**
 * When each avatar URL was last loaded with a forced refresh, in milliseconds, for this process.
 */
object RefreshTracker {
    val tracker = HashMap<String, Long>()
}
