/*
 * Builds a throwable with a no-argument constructor, attaches the original as its cause, and gives
 * null on any failure.
 */
package app.reflect.throwable

import java.lang.reflect.Constructor

internal class NoArgInitCauseFactory(private val ctor: Constructor<*>) :
    (Throwable) -> Throwable? {
    override fun invoke(e: Throwable): Throwable? {
        return runCatching { (ctor.newInstance() as Throwable).apply { initCause(e) } }.getOrNull()
    }
}
