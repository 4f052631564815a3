package app.api

import android.view.View

/**
 * The typed lookup Kotlin fragments write as findCachedView<T>(id): BaseFragment's cached view, cast
 * to the type the caller names.
 */
@Suppress("UNCHECKED_CAST", "EXTENSION_SHADOWED_BY_MEMBER")
fun <T : View> BaseFragment.findCachedView(id: Int): T? = findCachedView(id) as T?
