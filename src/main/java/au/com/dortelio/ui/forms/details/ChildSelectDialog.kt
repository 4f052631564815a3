package au.com.dortelio.ui.forms.details

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.forms.details.ChildSelectAdapter
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

/**
 * Asked before a form is sent: lists the children of childrenAdapter with their tick boxes, and OK
 * runs onConfirm, which reads the ticked children. With no children (a null adapter) the dialog
 * only asks for OK.
 */
class ChildSelectDialog(
    private val childrenAdapter: ChildSelectAdapter? = null,
    private val onConfirm: () -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager (rotation, process restore) through the no-argument
        // constructor, it has no children or callback, so it closes; the user presses send again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.please_select_a_child)
        childrenAdapter?.let { adapter ->
            val list = RecyclerView(requireContext())
            list.layoutManager = LinearLayoutManagerWrapper(requireContext(), RecyclerView.VERTICAL, false)
            list.adapter = adapter
            builder.setView(list)
        }
        builder.setPositiveButton(R.string.ok) { _, _ -> onConfirm() }
        builder.setNegativeButton(R.string.cancel, null)
        return builder.create()
    }
}
