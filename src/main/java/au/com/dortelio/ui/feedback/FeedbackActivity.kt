/*
 * Shows a feedback form whose send button runs openReportListing. That method hides the keyboard
 * once the message field passes AppUtils.validateRequired, then passes the send button to a
 * ViewClickListener built on this activity. The outcome comes back through onFeedbackResult: on
 * success it shows a message and closes the screen, and on failure it shows a message and leaves
 * the screen open.
 */
package au.com.dortelio.ui.feedback

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import app.feedback3.FeedbackUpdatePresenter
import app.feedback3.FeedbackUpdateView
import kotlinx.android.synthetic.main.activity_feedback.*
import app.childcare.api.AppUtils
import app.api.ViewClickListener

class FeedbackActivity : BaseViewModelActivity<FeedbackUpdateView, FeedbackUpdatePresenter>(),
    FeedbackUpdateView {
    @JvmField
    var feedbackType: Int = DEFAULT_FEEDBACK_TYPE

    /**
     * Setting ADJUST_RESIZE here makes the window shrink when the keyboard opens, so the content
     * is resized rather than covered. This runs each time the base class asks for the layout.
     */
    override fun getLayoutResId(): Int {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_feedback
    }

    override fun getViewModelClass(): Class<FeedbackUpdatePresenter> {
        return FeedbackUpdatePresenter::class.java
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        // Falls back to DEFAULT_FEEDBACK_TYPE (0) when the starting intent has no
        // intent_feedback_type extra.
        feedbackType = intent.getIntExtra("intent_feedback_type", DEFAULT_FEEDBACK_TYPE)

        feedback_btn_send.setOnClickListener {
            openReportListing()
        }
    }

    override fun openReportListing() {
        // The keyboard is hidden and the message sent only when it passes validateNotEmpty. An
        // empty message leaves the screen unchanged.
        feedback_edt_msg.takeIf { AppUtils.validateRequired(it) }?.apply {
            AppUtils.hideKeyboard(this@FeedbackActivity)
            ViewClickListener(this@FeedbackActivity).onClick(feedback_btn_send)
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_txt_title.setText(R.string.give_feedback)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    override fun onFeedbackResult(isSuccess: Boolean) {
        if (isSuccess) {
            showMessage(R.string.msg_parent_feedback)
            finish()
        } else {
            showMessage(R.string.feedback_fails)
        }
    }

    /**
     * The keyboard is hidden only when some view has focus, because that view's window token is
     * needed; with nothing focused, nothing is hidden.
     */
    override fun hideKeyboardAndFinish() {
        super.hideKeyboardAndFinish()
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        const val DEFAULT_FEEDBACK_TYPE = 0
    }
}
