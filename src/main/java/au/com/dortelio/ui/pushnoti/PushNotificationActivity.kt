/*
 * Lets the user write a push notification message, pick who it is for from a popup menu and
 * confirm it in a dialog. A remaining-character counter is refreshed from a text watcher as the
 * message changes. The chosen target is read from the tag of push_tv_for, which starts empty. The
 * presenter reports completion through onSubmitted, which closes the screen.
 */
package au.com.dortelio.ui.pushnoti

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.PopupMenu
import app.adapter.HomeDialogClickListener
import app.childcare.api.AppUtils
import app.attendance.DialogClickListener
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import app.checklist.MenuItemClickHandler
import kotlinx.android.synthetic.main.activity_push_notification.*
import submit.SubmitPresenter
import submit.SubmitView
import java.util.Locale

class PushNotificationActivity : BaseViewModelActivity<SubmitView, SubmitPresenter>(), SubmitView {

    override fun getLayoutResId(): Int
        {
            // Resizing the window for the soft keyboard keeps the message field and counter
            // visible while typing.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            return R.layout.activity_push_notification
        }

    override fun getViewModelClass() = SubmitPresenter::class.java

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // Registers this activity as the SubmitView so the presenter's callbacks, such as
        // onSubmitted, reach it.
        attachView(this)
        // An empty-string tag means no target is chosen yet, and it keeps the String cast in
        // openReportListing from failing before the menu is used.
        push_tv_for.setTag("")
        // Sets the counter before any typing, so an empty field shows 160.
        updateCharCount()
        push_edt_msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                updateCharCount()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        push_rl_for.setOnClickListener { showForMenu() }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.push_title)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
    }

    override fun openReportListing() {
        // Stops when the message field fails the required check, so no dialog appears.
        if (!AppUtils.validateRequired(push_edt_msg))
            return
        AppUtils.hideKeyboard(this)
        val title: String
        val message: String
        val negativeText: String
        val positiveText: String
        val forText = push_tv_for.getTag() as String
        val listener: DialogInterface.OnClickListener
        // With no target chosen, the dialog only has an OK button wired to DialogClickListener.
        // Otherwise a confirm dialog with OK and Cancel passes the target text to
        // HomeDialogClickListener.
        if (forText.length == 0) {
            title = getString(R.string.push_title)
            message = getString(R.string.msg_push_notification_for)
            negativeText = getString(R.string.ok)
            listener = DialogClickListener(this)
            positiveText = ""
        } else {
            title = getString(R.string.push_title)
            message = getString(R.string.msg_push_notification_confirm)
            negativeText = getString(R.string.ok)
            positiveText = getString(R.string.cancel)
            listener = HomeDialogClickListener(this, forText)
        }
        AppUtils.showDialog(
            this,
            title,
            message,
            negativeText,
            positiveText,
            listener,
            null,
            false
        )
    }

    fun showForMenu() {
        val popupMenu = PopupMenu(this, push_rl_for)
        popupMenu.setOnMenuItemClickListener(MenuItemClickHandler(this))
        popupMenu.inflate(R.menu.push_for)
        popupMenu.show()
    }

    fun updateCharCount() {
        // The counter is 160 minus the current length, so 20 characters show 140, and more than
        // 160 characters show a negative number. Locale.US keeps the digits ASCII on every device.
        val count = push_edt_msg.text!!.length
        push_tv_msg_count.text = String.format(Locale.US, "%d", 160 - count)
    }

    override fun onSubmitted() {
        // Closes the screen once the presenter reports the submission is done.
        finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
