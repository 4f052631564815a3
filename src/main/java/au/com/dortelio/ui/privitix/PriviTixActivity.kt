/*
 * Shows a screen for picking children to tag, with a list driven by PeopleTagAdapter, a debounced
 * search box and a filter popup. On start it wires the list, search and popup, then asks the view
 * model to load data. When users arrive, it requests child tags from the API using the centre,
 * user and token stored in shared preferences, and passes the preselected children to the view
 * model. The "intent_media_from_upload" flag decides both where the preselection is read from and
 * how the checked people are handed back on confirm: through UserListHolder, or through the
 * "intent_tag_people" extra.
 */
package au.com.dortelio.ui.privitix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView
import app.decoration.DividerItemDecoration
import app.dispatch.DispatchRunnable
import app.quasadex.DispatchClickListener
import privitix.EditMediaView
import privitix.PeopleTagAdapter
import app.childcare.api.TagListCallback
import privitix.PriviTixViewModel
import app.resources.ViewIds
import search.SearchCallback
import app.ui.misc.ActionRunnable
import app.childcare.api.ReportCallback
import app.childcare.api.PrefsStore
import app.childcare.api.UserListHolder
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class PriviTixActivity : BaseViewModelActivity<EditMediaView, PriviTixViewModel>(), EditMediaView, ReportCallback {
    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Built in onInitialize with the child filter layout as its content; it is lateinit, so
     * touching it before onInitialize throws.
     */
    lateinit var mFilterPopup: PopupWindow
    var allUsers: List<UserEntity>? = null
    var allRooms: List<RoomEntity>? = null
    var reports: List<ReportEntity>? = null
    var users: List<UserEntity>? = null
    /**
     * Holds the pending debounce, which is replaced on every text change and cancelled in
     * onDestroy.
     */
    var searchTimer: Timer? = null
    var isRefreshing: Boolean = false
    var isLoading: Boolean = false
    var isSearching: Boolean = false
    var isFilterEnabled: Boolean = false
    var isAllSelected: Boolean = false
    /**
     * Assigned in onInitialize before the search callback is registered, so the callbacks can use
     * it.
     */
    lateinit var mAdapter: PeopleTagAdapter

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        showProgress()
        findViewById<RecyclerView>(ViewIds.tag_people_recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@PriviTixActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration(
                    this@PriviTixActivity,
                    R.drawable.divider_line
                )
            )
        }
        // The checkbox is hidden only when the caller sets "intent_is_from_injury"; a missing
        // extra counts as false.
        mAdapter = PeopleTagAdapter(
            hideCheckBox = intent.getBooleanExtra("intent_is_from_injury", false),
            context = this@PriviTixActivity
        )
        findViewById<RecyclerView>(ViewIds.tag_people_recycler_view).adapter = mAdapter
        findViewById<LinearLayout>(ViewIds.tag_people_ll_filter).setOnClickListener(
            DispatchClickListener(this)
        )
        findViewById<SearchView>(ViewIds.tag_people_search_view).setCallback(
            object : SearchCallback {
                override fun onSearchTextChanged(filter: String) {
                    // Debounces search input so filtering runs 600 ms after the last change
                    searchTimer?.cancel()
                    // A fresh Timer per change, after the previous one is cancelled, means typing
                    // "ab" then "abc" within 600 ms filters only on "abc".
                    searchTimer = Timer()
                    searchTimer?.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the timer's background thread, so the filter work
                            // is posted to the main looper to reach the UI thread.
                            Handler(Looper.getMainLooper()).post(
                                DispatchRunnable(
                                    this@PriviTixActivity,
                                    filter
                                )
                            )
                        }
                    }, 600)
                }

                override fun onSearchQuery(query: String?) {
                    // With no focused view there is no window token, and the keyboard is left as
                    // it is.
                    currentFocus?.also {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                            it.windowToken,
                            0
                        )
                    }
                }

                override fun clearSearchText() {
                    // Clearing skips the 600 ms debounce and runs the adapter's filter at once
                    // with a null constraint.
                    mAdapter.PeopleFilter().filter(null)
                }
            })
        mFilterPopup = PopupWindow(this)
        // The filter layout is passed as parent only to resolve layout params; attachToRoot is
        // false, so the view is not added to it.
        val contentView = LayoutInflater.from(this).inflate(
            R.layout.dialog_tag_child_filter,
            findViewById<LinearLayout>(ViewIds.tag_people_ll_filter),
            false
        )
        mFilterPopup.contentView = contentView
        // A PopupWindow needs a background drawable for outside touches to dismiss it, which the
        // next settings rely on.
        mFilterPopup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mFilterPopup.elevation = 10F
        mFilterPopup.isFocusable = true
        mFilterPopup.isOutsideTouchable = true
        // Loading starts only after the list, adapter and popup exist.
        viewModel.loadData()
    }

    override fun hideKeyboardAndFinish() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun openReportListing() {
        // getBooleanExtra falls back to false, so only an explicit true takes the upload path.
        if (intent?.getBooleanExtra("intent_media_from_upload", false)!!) {
            // In the upload case the selection travels through UserListHolder and the result
            // intent stays empty; the cast expects checkedPeople to be an ArrayList.
            UserListHolder.setUsers(mAdapter.checkedPeople as ArrayList<UserEntity>)
            val returnIntent = Intent()
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        } else {
            val returnIntent = Intent().apply {
                // The result uses the same key that onUsersLoaded reads the preselection from, so
                // the caller gets back the updated selection.
                putExtra("intent_tag_people", mAdapter.checkedPeople as Serializable)
            }
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Any missing preference is sent as an empty string, and the activity is given to
     * TagListCallback as both of its arguments.
     */
    override fun onUsersLoaded(users: List<UserEntity>) {
        this.users = users
        val tagCallback = TagListCallback(this, this)
        ApiClient().apiService.getChildTags(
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
        ).enqueue(tagCallback)
        // The preselection is read from the same source, chosen by the same flag, that
        // openReportListing writes to; a missing extra gives null.
        val children = if (intent.getBooleanExtra("intent_media_from_upload", false)) {
            UserListHolder.users
        } else {
            intent.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>?
        }
        viewModel.selectedChildren = children
    }

    /** The child tags could not be loaded: progress ends and the error is shown. */
    override fun onError(error: Throwable) {
        hideProgress()
        showError(error.message ?: "")
    }

    override fun onReportsLoaded(reports: List<ReportEntity>) {
        // Every loaded report starts out checked, and an empty list leaves reports empty.
        reports.forEach { report ->
            report.isChecked = true
        }
        this.reports = reports
    }

    override fun onUsersSelected(users: List<UserEntity>) {
        // Here run is Kotlin's scope function, not Runnable.run, so the ActionRunnable is executed
        // on a new background thread instead of the caller's thread.
        ActionRunnable(users, this@PriviTixActivity).run {
            Thread(this).start()
        }
    }

    override fun getViewModelClass(): Class<PriviTixViewModel>? {
        return PriviTixViewModel::class.java
    }

    override fun getLayoutResId(): Int {
        // Sets screenName as a side effect whenever the layout is resolved.
        screenName = "PriviTixActivity"
        return R.layout.activity_tag_people
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right)
            .setImageResource(R.drawable.ic_action_check)
    }

    /**
     * Enables or disables the five weekday checkboxes inside the given view; disabling also forces
     * all five to checked, while enabling keeps their current states.
     */
    fun setDayCheckboxesEnabled(
        enabled: Boolean,
        view: View
    ) {
        val checkBoxMon = view.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_mon)
        val checkBoxTue = view.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_tue)
        val checkBoxWed = view.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_wed)
        val checkBoxThu = view.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_thu)
        val checkBoxFri = view.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_fri)
        checkBoxMon.isEnabled = enabled
        checkBoxTue.isEnabled = enabled
        checkBoxWed.isEnabled = enabled
        checkBoxThu.isEnabled = enabled
        checkBoxFri.isEnabled = enabled
        if (!enabled) {
            checkBoxMon.isChecked = true
            checkBoxTue.isChecked = true
            checkBoxWed.isChecked = true
            checkBoxThu.isChecked = true
            checkBoxFri.isChecked = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending debounce so no filter is posted after the activity is gone.
        searchTimer?.cancel()
    }
}
