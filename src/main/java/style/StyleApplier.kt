/*
 * Base for applying a Paris Style to a view through a proxy. a(style) runs a fixed sequence: the b
 * hook when the style applies its parent, then c() for the attribute ids. A null from c() stops it
 * there. Otherwise it obtains a typed array and calls the e hook, then either the a listener or d.
 * It always recycles the array afterward. Equality and hash depend only on b and c.
 */
package style

import android.view.View
import com.airbnb.paris.proxies.BaseProxy
import com.airbnb.paris.proxies.Proxy
import com.airbnb.paris.styles.Style
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper

/**
 * The target must be a BaseProxy at runtime or construction throws ClassCastException; b is the
 * target itself and c is its view.
 */
abstract class StyleApplier<P : Any, V : View>(target: Proxy<out P, out V>) {

    val b: P = (target as BaseProxy<*, *>) as P
    val c: V = (target as BaseProxy<*, *>).view as V
    var a: a_2? = null

    interface a_2 {
        fun a(view: View, style: Style, attrs: IntArray, defaultStyleAttrs: IntArray?, a: TypedArrayWrapper)
    }

    open fun a(style: Style) {
        if (style.shouldApplyParent) {
            b(style)
        }

        val attrs = c() ?: return

        val a = style.obtainStyledAttributes(c.context, attrs)
        e(style, a)

        // A set listener replaces d entirely, so d runs only when this.a is null. The wrapper is
        // recycled right after, so neither may keep it.
        this.a?.a(c, style, attrs, null, a) ?: d(style, a)

        a.recycle()
    }

    open fun b(style: Style?) {
    }

    open fun e(style: Style?, a: TypedArrayWrapper) {
    }

    open fun c(): IntArray? = null

    open fun d(style: Style?, a: TypedArrayWrapper) {
    }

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
