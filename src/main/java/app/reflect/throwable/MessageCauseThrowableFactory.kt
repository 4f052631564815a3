/*
 * Wraps a throwable with a (message, cause) constructor, copying its message, and gives null when
 * construction fails.
 */
package app.reflect.throwable

import java.lang.reflect.Constructor

internal class MessageCauseThrowableFactory(private val ctor: Constructor<*>) :
    (Throwable) -> Throwable? {
    override fun invoke(e: Throwable): Throwable? {
        return runCatching { ctor.newInstance(e.message, e) as Throwable }.getOrNull()
    }
}
