/*
 * Exposes the canonical names of two excursion activity classes as static string fields for Java
 * callers.
 */
package app.classnames

import app.activities.ExcursionActivityB
import app.activities.ExcursionActivityC

object ClassNames {
    @JvmField
    val canonicalNameB = ExcursionActivityB::class.java.canonicalName as String

    @JvmField
    val canonicalNameC = ExcursionActivityC::class.java.canonicalName as String
}
