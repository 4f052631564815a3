package style

import android.view.View

/**
 * The target must be a z8.a_2 at runtime or construction throws ClassCastException; b is the
 * target itself and c is its a field.
 */
abstract class StyleApplier<P : Any, V : View>(target: z8.b_2<out P, out V>) {

    val b: P = (target as z8.a_2<*, *>) as P
    val c: V = (target as z8.a_2<*, *>).a as V
    var a: a_2? = null

    interface a_2 {
        fun a(view: View, style: a9.b_2, attrs: IntArray, defaultStyleAttrs: IntArray?, a: b9.b_2)
    }

    open fun a(style: a9.b_2) {
        if (style.b()) {
            b(style)
        }

        // c() returns null by default, so a subclass that does not override it stops after b().
        val attrs = c() ?: return

        val a = style.a(c.context, attrs)
        e(style, a)

        // d runs only when no a_2 listener is set; a listener replaces it rather than running
        // alongside it.
        this.a?.a(c, style, attrs, null, a) ?: d(style, a)

        // Runs after either the listener or d.
        a.l()
    }

    open fun b(style: a9.b_2?) {
    }

    open fun e(style: a9.b_2?, a: b9.b_2) {
    }

    open fun c(): IntArray? = null

    open fun d(style: a9.b_2?, a: b9.b_2) {
    }

    /**
     * Two appliers are equal only if they share a runtime class, b and c.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        if (b != (other as StyleApplier<*, *>).b) return false

        return c == (other as StyleApplier<*, *>).c
    }

    override fun hashCode(): Int {
        var result = b?.hashCode() ?: 0
        result = 31 * result + c.hashCode()
        return result
    }
}
