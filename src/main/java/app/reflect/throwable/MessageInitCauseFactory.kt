/*
 * Builds a throwable from the original's message, then sets the original as its cause, and gives
 * null if either step throws.
 */
package app.reflect.throwable

import java.lang.reflect.Constructor

internal class MessageInitCauseFactory(private val ctor: Constructor<*>) :
    (Throwable) -> Throwable? {
    override fun invoke(e: Throwable): Throwable? {
        return runCatching {
            (ctor.newInstance(e.message) as Throwable).apply { initCause(e) }
        }.getOrNull()
    }
}
