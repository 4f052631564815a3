/*
 * Routes keyboard editor actions to one of four targets, chosen by which constructor built the
 * listener. Each constructor records a kind code from 0 to 3 alongside its target, and
 * onEditorAction casts the target back according to that code. Kinds 0 and 1 submit a PIN on Done,
 * kind 2 sends a trimmed custom vote on Send, and kind 3 passes the search text to the search
 * view's callback on Done.
 */
package app.attendance

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.childcare.api.AppUtils
import app.pin.PinFragment
import app.resources.ViewIds
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.postview.PostView
import au.com.dortelio.ui.view.searchview.SearchView

class EditorActionListener : TextView.OnEditorActionListener {
    /**
     * Kind and target are always set together by the same constructor, so each cast in
     * onEditorAction matches the stored target's type.
     */
    val kind: Int
    val target: Any

    constructor(target: AttendanceModeActivity) {
        kind = 0
        this.target = target
    }

    constructor(target: PinFragment) {
        kind = 1
        this.target = target
    }

    constructor(target: PostView) {
        kind = 2
        this.target = target
    }

    constructor(target: SearchView) {
        kind = 3
        this.target = target
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val a = target as AttendanceModeActivity

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    a.submitPin()
                }

                // Returning false even after submitting leaves the Done action unconsumed, so the
                // system can still apply its default handling.
                return false
            }

            1 -> {
                val a = target as PinFragment

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    a.submitPin()
                }

                return false
            }

            2 -> {
                val p = target as PostView

                // The action counts as handled for Send even when validation fails, so the key is
                // consumed without sending anything.
                var handled = true

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (AppUtils.validateRequired(v as EditText)) {
                        // Surrounding spaces are stripped before sending; for example, "  yes " is
                        // sent as "yes".
                        p.sendVote(vCustom = v.text.trim().toString())
                    }
                } else {
                    handled = false
                }

                return handled
            }

            else -> {
                // Any kind other than 0, 1 or 2 reaches here, and only the SearchView constructor
                // sets such a kind (3).
                val s = target as SearchView

                var handled = true

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // With no callback set, Done is still reported as handled but nothing is
                    // searched.
                    if (s.callback != null) {
                        s.callback!!.onSearchQuery(s.findViewById<CustomEditText>(ViewIds.search_view_edt_search).text.toString())
                    }
                } else {
                    handled = false
                }

                return handled
            }
        }
    }

}
