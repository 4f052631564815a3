/*
 * Shows a staff-picking screen: it reads the users selected so far from "intent_tag_people" and
 * requests the staff list with the stored centre, user and token. TagStaffCallback receives the
 * view model and that selection. When showUsers is called, the list is configured and a
 * TagStaffAdapter is installed. Confirming returns the adapter's checked items under the same key,
 * and going back returns a cancelled result.
 */
package au.com.dortelio.ui.tagstaff

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient2
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.decoration.DividerItemDecoration
import app.resources.ViewIds
import stafftag.TagStaffAdapter
import stafftag.TagStaffCallback
import stafftag.TagStaffView
import stafftag.TagStaffViewModel
import app.childcare.api.PrefsStore
import java.io.Serializable
import java.util.ArrayList

class TagStaffActivity : BaseViewModelActivity<TagStaffView, TagStaffViewModel>(), TagStaffView {
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        // An absent extra becomes an empty list, so the callback always gets a non-null selection.
        val selectedReports = intent.getSerializableExtra("intent_tag_people") as List<UserEntity>?
            ?: ArrayList()
        // Inside with, this is the view model, so the callback is built on it; showProgress is
        // skipped if the view model has no view.
        with(viewModel) {
            view?.showProgress()
            // Missing preferences are sent as empty strings.
            ApiClient2().service.getStaffList(
                PrefsStore.sharedPreferences?.getString(
                    "pref_centre_id",
                    ""
                ) ?: "",
                PrefsStore.sharedPreferences?.getString(
                    "pref_user_id",
                    ""
                ) ?: "",
                "${PrefsStore.sharedPreferences?.getString(
                    "pref_user_tkn",
                    ""
                ) ?: ""}"
            ).enqueue(TagStaffCallback(this, selectedReports))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_tag_staff
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_check)
        // Unlike the toolbar buttons, the title is set here from a string resource.
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.tag_staff)
    }

    override fun getViewModelClass(): Class<TagStaffViewModel>? {
        return TagStaffViewModel::class.java
    }

    override fun hideKeyboardAndFinish() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun openReportListing() {
        val returnIntent = Intent().apply {
            // Before showUsers has installed an adapter, confirming still returns RESULT_OK, but
            // without the "intent_tag_people" extra.
            if (findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view).adapter != null) {
                val adapter = findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view).adapter as TagStaffAdapter
                putExtra("intent_tag_people", adapter.checkedItems as Serializable)
            }
        }
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Configures the list and then builds a fresh adapter from the given users with isEnabled
     * true.
     */
    override fun showUsers(reports: List<UserEntity>) {
        findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@TagStaffActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration(
                    this@TagStaffActivity,
                    R.drawable.divider_line_primary
                )
            )
        }

        findViewById<RecyclerView>(ViewIds.tag_staff_recycler_view).adapter = TagStaffAdapter(
            context = this@TagStaffActivity,
            list = reports,
            isEnabled = true,
        )
    }
}
