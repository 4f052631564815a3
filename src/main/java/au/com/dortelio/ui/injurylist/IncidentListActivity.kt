/*
 * Shows the list of injury incidents for the current `status` and lets the user open an incident
 * for editing or delete it. Setup configures the swipe list, pull-to-refresh and filter row, then
 * starts the first load. `loadIncidents` turns the refresh spinner on and sends the request, with
 * the result going to an `InjuryCallback` built around the presenter. `showInjuries` is the view
 * method that clears the spinner and swaps in a new adapter. Item clicks either open
 * `InjuryReportActivity` or send a delete request through RxJava.
 */
package au.com.dortelio.ui.injurylist

import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ViewClickListener
import app.attendance2.StringExtensionsKt
import app.board.FactoryHelper
import app.board.RefreshListener
import app.childcare.api.PrefsStore
import app.decoration.DividerItemDecoration
import app.dispatch.LibraryResultConsumer
import app.injury.list.InjuryAdapter
import app.injury.list.InjuryCallback
import app.injury.list.InjuryPresenter
import app.injury.list.InjuryView
import listener.ItemClickListener
import app.network.ApiClient
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class IncidentListActivity : BaseViewModelActivity<InjuryView, InjuryPresenter>(),
    InjuryView,
    ItemClickListener {

    /**
     * Read each time `loadIncidents` runs, so assigning a new value and then calling
     * `loadIncidents` reloads the list for that status.
     */
    var status = "unsigned"

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        attachView(this)
        val layoutManagerWrapper = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        findViewById<SwipeListView>(R.id.incident_list_rv)?.apply {
            setHasFixedSize(true)
            layoutManager = layoutManagerWrapper
            addItemDecoration(DividerItemDecoration(this@IncidentListActivity, R.drawable.divider_line_primary))
        }
        findViewById<SwipeListView>(R.id.incident_list_rv).setSwipeMode(1)
        findViewById<SwipeRefreshLayout>(R.id.incident_list_srl).setOnRefreshListener(RefreshListener(this))
        findViewById<RelativeLayout>(R.id.incident_list_ll_filter).setOnClickListener(ViewClickListener(this))
        loadIncidents()
    }

    fun loadIncidents() {
        // The spinner turned on here is only cleared in `showInjuries`, and that happens for empty
        // results too.
        findViewById<SwipeRefreshLayout>(R.id.incident_list_srl).isRefreshing = true
        val presenter = viewModel
        // Taking the value once means `createClient` and `getInjuries` both get the same status
        // string.
        val currentStatus = status
        // Any missing preference becomes an empty string through `orEmpty()`, so the request is
        // still sent rather than failing on null.
        FactoryHelper.createClient(currentStatus, "status")
            .primaryService
            .getInjuries(
                PrefsStore.sharedPreferences?.getString("pref_centre_id", "")
                    .orEmpty(),
                PrefsStore.sharedPreferences?.getString("pref_user_id", "")
                    .orEmpty(),
                PrefsStore.sharedPreferences?.getString("pref_user_tkn", "")
                    .orEmpty(),
                currentStatus
            )
            .enqueue(InjuryCallback(presenter))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_incident_list
    }

    override fun showInjuries(list: MutableList<InjuryEntity>?) {
        findViewById<SwipeRefreshLayout>(R.id.incident_list_srl).isRefreshing = false
        // A null or empty result sets an empty adapter, so rows from the previous load do not stay
        // on screen. The spinner has already been cleared above.
        if (list.isNullOrEmpty()) {
            findViewById<SwipeListView>(R.id.incident_list_rv).adapter =
                InjuryAdapter(this@IncidentListActivity, mutableListOf())
            return
        }
        // Each load builds a new adapter from the returned list instead of updating the existing
        // one.
        findViewById<SwipeListView>(R.id.incident_list_rv).adapter =
            InjuryAdapter(this@IncidentListActivity, list)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_add)
    }

    override fun getViewModelClass(): Class<InjuryPresenter>
        = InjuryPresenter::class.java

    override fun openReportListing() {
        startActivity(Intent(this, InjuryReportActivity::class.java))
    }

    /**
     * The unchecked cast throws if `t` is null or not an `InjuryEntity`. A click on
     * `item_injury_view_front_click` opens the report screen in edit mode with the entity id. A
     * click on any other view id is treated as a delete.
     */
    override fun onItemClick(t: Any?, view: View, i: Int) {
        val entity = t as InjuryEntity
        when (view.id) {
            R.id.item_injury_view_front_click -> {
                val intent = Intent(this@IncidentListActivity, InjuryReportActivity::class.java)
                intent.putExtra("intent_injury_edit", entity.id)
                startActivity(intent)
            }
            else -> {
                val injuryId = entity.id
                // Progress is shown before the delete starts, and both the success consumer and
                // the error consumer receive this activity.
                showProgress()
                ApiClient()
                    .secondaryService
                    .deleteInjury(
                        PrefsStore.sharedPreferences?.getString("pref_centre_id", "")
                            .orEmpty(),
                        PrefsStore.sharedPreferences?.getString("pref_user_id", "")
                            .orEmpty(),
                        PrefsStore.sharedPreferences?.getString("pref_user_tkn", "")
                            .orEmpty(),
                        injuryId
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        LibraryResultConsumer(this@IncidentListActivity, this@IncidentListActivity),
                        StringExtensionsKt(this@IncidentListActivity)
                    )
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
