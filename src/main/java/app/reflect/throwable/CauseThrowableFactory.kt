/*
 * Wraps a throwable with a constructor that takes only the cause, giving null when construction
 * fails.
 */
package app.reflect.throwable

import java.lang.reflect.Constructor

internal class CauseThrowableFactory(private val ctor: Constructor<*>) :
    (Throwable) -> Throwable? {
    override fun invoke(e: Throwable): Throwable? {
        return runCatching { ctor.newInstance(e) as Throwable }.getOrNull()
    }
}
