/*
 * Shows the checklists for one selected day, lets the user step a day back or forward, and opens a
 * checklist when one is tapped. The selected day lives in mCal, which initViews sets and the arrow
 * handlers, loadChecklists and onItemClick all share, so initViews must run before any of them.
 * loadChecklists sends the day as a "yyyy-MM-dd" string and writes it into the date label.
 * showChecklists later reads that label back and passes it to the adapters. The flag certainStaff
 * comes from the fragment arguments in setupToolbarListeners, and initViews only shows the log-out
 * button if that flag was already set when it runs.
 */
package app.checklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ChecklistEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.api.MvpFragment
import listener.ItemClickListener
import network.ApiClient
import app.resources.ViewIds
import app.ui.misc.RecyclerViewSetup
import app.childcare.api.PrefsStore
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeMap

class ChecklistsFragment : MvpFragment<ChecklistView, AppPreferences>(), ChecklistView,
    ItemClickListener {

    /**
     * Read from "BUNDLE_CERTAIN_STAFF" in setupToolbarListeners; it controls the log-out button,
     * the hazard toolbar icon and whether navigateToReports does anything.
     */
    private var certainStaff: Boolean = false
    /**
     * DEFAULT_MODE (0) until the filter menu picks the due-time item (1). showChecklists groups
     * the list unless this is 1.
     */
    @JvmField
    var viewMode = DEFAULT_MODE
    /**
     * The selected day, starting at the current moment; the arrows shift it by whole days and keep
     * its time of day.
     */
    lateinit var mCal: Calendar

    override fun getLayoutResId(): Int = R.layout.fragment_checklist_type

    override fun getModelClass(): Class<AppPreferences> = AppPreferences::class.java

    override fun initViews() {
        setView(this)
        (findCachedView(ViewIds.date_next_prev_imv_left) as ImageView).visibility = View.VISIBLE
        (findCachedView(ViewIds.checklist_refresh_view) as SwipeRefreshLayout).setOnRefreshListener(
            this
        )
        val baseActivity: BaseActivity = getBaseActivity()
        val recyclerView = view?.findViewById<RecyclerView?>(ViewIds.checklist_recycler_view)
        val layoutManagerWrapper: LinearLayoutManagerWrapper =
            LinearLayoutManagerWrapper(
                baseActivity,
                RecyclerView.VERTICAL,
                false
            )
        if (recyclerView != null) {
            RecyclerViewSetup.setupRecyclerView(
                recyclerView, true,
                layoutManagerWrapper, baseActivity, R.drawable.divider_line
            )
        }
        if (certainStaff) {
            (findCachedView(ViewIds.checklist_btn_log_out) as CustomClickTextView).visibility = View.VISIBLE
        }
        mCal = Calendar.getInstance()
        mCal.time = Date()

        (findCachedView(ViewIds.checklist_btn_log_out) as CustomClickTextView).setOnClickListener(
            LogOutClickListener(this, 0)
        )

        (findCachedView(ViewIds.date_next_prev_imv_left) as ImageView).setOnClickListener {
            // Stepping back has no lower bound.
            mCal.add(Calendar.DATE, -1)
            loadChecklists()
        }
        (findCachedView(ViewIds.date_next_prev_imv_right) as ImageView).setOnClickListener {
            mCal.add(Calendar.DATE, 1)
            // Example: with mCal at today 10:00 and now 10:05, one more day gives tomorrow 10:00,
            // which is later than now and not today, so no load happens.
            if (mCal.timeInMillis > Calendar.getInstance().timeInMillis
                && !DateUtils.isToday(mCal.timeInMillis)
            ) {
                return@setOnClickListener
            }
            loadChecklists()
        }
        // First load, for the current day.
        loadChecklists()
    }

    /**
     * Refreshes the arrow and the label, shows progress, then requests the day's checklists; the
     * response is handled asynchronously by ChecklistListCallback, which is given the presenter.
     */
    fun loadChecklists() {
        val today = Calendar.getInstance()
        today.time = Date()
        // The next-day arrow is only shown for past days
        (findCachedView(ViewIds.date_next_prev_imv_right) as ImageView).visibility =
            if (mCal.timeInMillis <= today.timeInMillis
                && !DateUtils.isToday(mCal.timeInMillis)
            ) View.VISIBLE
            else View.INVISIBLE
        // This one string is shown in the label, sent as the request's date, and later read back
        // from the label by showChecklists.
        var selected: String = DateFormat.format("yyyy-MM-dd", mCal.time).toString()
        (findCachedView(ViewIds.date_next_prev_tv_week) as CustomTextView).text = selected
        val presenter = model
        presenter.view?.showProgress()
        val service = ApiClient().service
        // Missing preferences become empty strings, so the request is still sent.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        service.getChecklists(centreId, userId, token, selected).enqueue(ChecklistListCallback(presenter))
    }

    override fun showChecklist(checklistEntity: ChecklistEntity) {

    }

    override fun showSaveResult(saved: Boolean) {

    }

    override fun onRefresh() {
        (findCachedView(ViewIds.checklist_refresh_view) as SwipeRefreshLayout).isRefreshing = false
        loadChecklists()
    }

    override fun hideLoading() {
        // Assumes the host is a ChecklistActivity; it is finished unless it was opened with
        // "intent_open_from_push" set to true.
        val checklistActivity = getBaseActivity() as ChecklistActivity
        if (checklistActivity.intent.getBooleanExtra(
                "intent_open_from_push", false
            )
        ) {
        } else {
            checklistActivity.finish()
        }
    }

    override fun showChecklists(checklists: List<ChecklistEntity>) {
        if (checklists.isNullOrEmpty()) {
            (findCachedView(ViewIds.checklist_tv_empty) as CustomTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.checklist_recycler_view) as RecyclerView).visibility = View.GONE
            return
        }
        // Mode 1 shows a flat sorted list, any other mode groups the checklists
        if (viewMode != 1) {
            val baseEntities: MutableList<BaseEntity> = ArrayList()
            // TreeMap keeps group names in natural String order, e.g. groups "Kitchen", "Bathroom"
            // and "" come out as Bathroom, Kitchen, then Other Checklists.
            val map: MutableMap<String, MutableList<ChecklistEntity>> =
                TreeMap()
            for (e in checklists!!) {
                var key = "Other Checklists"
                // An empty group falls into "Other Checklists", and so does a group literally
                // named "Other Checklists".
                if (e.group.isNotEmpty()) {
                    key = e.group
                }
                if (map.containsKey(key)) {
                    map[key]?.add(e)
                } else {
                    map[key] = mutableListOf(e)
                }
            }
            for (entry in map.entries) {
                // Skipped here so it can be appended after all named groups.
                if ("Other Checklists" != entry.key) {
                    baseEntities.add(BaseEntity(entry.key, entry.value))
                }
            }
            // Ungrouped checklists go last
            if (!map["Other Checklists"].isNullOrEmpty()) {
                baseEntities.add(BaseEntity("Other Checklists", map["Other Checklists"]))
            }
            val adapter = ChecklistGroupAdapter(
                this,
                baseEntities,
                (findCachedView(ViewIds.date_next_prev_tv_week) as CustomTextView).text.toString()
            )
            (findCachedView(ViewIds.checklist_recycler_view) as RecyclerView).adapter = adapter
            if (baseEntities.isNotEmpty()) {
                // Only the first group starts expanded.
                adapter.expandGroup(0)
            }
        } else {
            // Due times are read as "HH:mm"; e.g. "09:15" sorts before "14:00", while null or ""
            // yields null from parseDue and sorts last.
            val sdf = SimpleDateFormat("HH:mm", Locale.US)
            val sortedChecklists = checklists!!.sortedWith(Comparator { t1: ChecklistEntity, t2 ->
                // An unparsable time sorts last. Since sortedWith is stable, such items keep
                // their incoming order.
                nullsLast<Long>().compare(parseDue(sdf, t1.due), parseDue(sdf, t2.due))
            })
            (findCachedView(ViewIds.checklist_recycler_view) as RecyclerView).adapter = ChecklistSummaryAdapter(
                this,
                sortedChecklists,
                (findCachedView(ViewIds.date_next_prev_tv_week) as CustomTextView).text.toString()
            )
        }
    }

    /**
     * Reads certainStaff before wiring the toolbar, so the branch below sees the argument's value.
     */
    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        if (arguments != null) {
            certainStaff = requireArguments().getBoolean("BUNDLE_CERTAIN_STAFF", false)
        }
        (findCachedView(ViewIds.checklist_ll_filter) as RelativeLayout).setOnClickListener(
            FilterClickListener(this, 0)
        )
        // Certain staff get the hazard icon on the right and no left button; others get no right
        // button and a back icon on the left.
        if (certainStaff) {
            (findCachedView(ViewIds.toolbar_btn_right) as AppCompatImageButton).setImageResource(R.drawable.ic_action_hazard)
            (findCachedView(ViewIds.toolbar_btn_right) as AppCompatImageButton).visibility = View.VISIBLE
            (findCachedView(ViewIds.toolbar_btn_left) as AppCompatImageButton).visibility = View.INVISIBLE
        } else {
            (findCachedView(ViewIds.toolbar_btn_right) as AppCompatImageButton).visibility = View.GONE
            (findCachedView(ViewIds.toolbar_btn_left) as AppCompatImageButton).setImageResource(R.drawable.ic_action_back)
        }
    }

    /**
     * Assumes the clicked item is a ChecklistEntity with a non-null listType, otherwise the cast
     * or !! throws.
     */
    override fun onItemClick(o: Any?, view: View, position: Int) {
        val data = o as ChecklistEntity
        var selected: String = DateFormat.format("yyyy-MM-dd", mCal.time).toString()
        val listId: String = data.id
        val listType: String = data.listType!!
        val fragment =
            ChecklistFragment()
        val args = Bundle()
        args.putString("BUNDLE_CHECK_LIST_ID", listId)
        args.putString("BUNDLE_CHECK_LIST_TYPE", listType)
        // The checklist opens for the day selected here, not for the current day.
        args.putString("BUNDLE_CHECK_LIST_DATE", selected)
        fragment.arguments = args
        getBaseActivity().replaceFragment(fragment, true)
    }

    override fun navigateToReports() {
        // Does nothing for other staff.
        if (certainStaff) {
            val context: Context = getBaseActivity()
            val intent = Intent(context, ElteRexActivity::class.java)
            intent.putExtra("intent_check_list_certain_staff", true)
            context.startActivity(intent)
        }
    }

    override fun hideProgress2() {

    }

    /**
     * Any exception, including a null or unparsable due value, becomes null, so the comparator can
     * place such items last.
     */
    private fun parseDue(sdf: SimpleDateFormat, due: String?): Long? =
        try {
            sdf.parse(due).time
        } catch (e: Exception) {
            null
        }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
