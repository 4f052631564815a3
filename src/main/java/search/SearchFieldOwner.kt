package search

import android.widget.EditText

/**
 * A holder of a search field and of the layout that shows its text. A DispatchClickListener made
 * for it (kind 26) clears the shown text when the field is empty.
 */
interface SearchFieldOwner {
    val editText: EditText
    val textLayout: TextLayout

    /** Shows the given text; null shows none. */
    interface TextLayout {
        fun applyText(text: CharSequence?)
    }
}
