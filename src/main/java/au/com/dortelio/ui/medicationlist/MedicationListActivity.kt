/*
 * Lists centre medication records for the current filterStatus in pages of 20 and opens a detail
 * screen when one is tapped. loadMedications requests the page at offset and passes isLoadMore to
 * the MedicationCallback. showMedications either appends the page or replaces the list and
 * adapter, then advances offset by the number of records received. A fresh load comes from
 * onInitialize, and further pages from the endless scroll listener.
 */
package au.com.dortelio.ui.medicationlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MedicationEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.api.ViewClickListener
import app.board.FactoryHelper
import app.board.RefreshListener
import app.decoration.DividerItemDecoration
import listener.EndlessScrollListener
import listener.ItemClickListener
import medication2.MedicationAdapter
import medication2.MedicationCallback
import medication2.MedicationListView
import medication2.MedicationPresenter
import app.childcare.api.PrefsStore
import app.resources.ViewIds

class MedicationListActivity : BaseViewModelActivity<MedicationListView, MedicationPresenter>(),
    MedicationListView, ItemClickListener {

    /**
     * Stays null until the first non-empty fresh load creates it.
     */
    var adapter: MedicationAdapter? = null
    var medications = arrayListOf<MedicationEntity>()
    /**
     * Exposed as a plain JVM field. The same value selects the factory and is sent as the filter
     * argument.
     */
    @JvmField
    var filterStatus = "Incomplete"
    /**
     * Number of records already received, used as the start of the next page request.
     */
    var offset: Int = PAGE_START

    override fun getLayoutResId(): Int = R.layout.activity_medication_list

    override fun getViewModelClass(): Class<MedicationPresenter> = MedicationPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        offset = PAGE_START
        attachView(this)
        // If the RecyclerView is absent, the layout manager and divider setup is skipped.
        findViewById<RecyclerView>(ViewIds.medication_list_rv)?.run {
            val layoutManager = LinearLayoutManagerWrapper(this@MedicationListActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            addItemDecoration(DividerItemDecoration(this@MedicationListActivity, R.drawable.divider_line_primary))
        }
        findViewById<SwipeRefreshLayout>(ViewIds.medication_list_srl).setOnRefreshListener(RefreshListener(this))
        findViewById<RecyclerView>(ViewIds.medication_list_rv).addOnScrollListener(object : EndlessScrollListener() {
            // Scroll-triggered loads append rather than replace.
            override fun onLoadMore() = loadMedications(true)
            override fun onScrollUp() {}
            override fun onScrollDown() {}
            override fun onScrollIdle() {}
        })
        findViewById<RelativeLayout>(ViewIds.medication_list_ll_filter).setOnClickListener(ViewClickListener(this))
        loadMedications(false)
    }

    fun loadMedications(isLoadMore: Boolean) {
        findViewById<SwipeRefreshLayout>(ViewIds.medication_list_srl).isRefreshing = true
        // A fresh load empties the list and adapter and resets offset before the request, so old
        // rows vanish even if the reply is empty.
        if (!isLoadMore) {
            medications.clear()
            adapter?.run { items = this@MedicationListActivity.medications; notifyDataSetChanged() }
            offset = PAGE_START
        }
        // Example: after one full page offset is 20, so the next request asks for 20 records
        // starting at 20.
        FactoryHelper.create(filterStatus, "filter").api.getCentreMedication(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "").orEmpty(),
            PrefsStore.sharedPreferences?.getString("pref_user_id", "").orEmpty(),
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "").orEmpty(),
            filterStatus, offset, 20
        ).enqueue(MedicationCallback(viewModel, isLoadMore))
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val medication = item as MedicationEntity
        Intent(this, MedicationDetailActivity::class.java).run {
            // These keys are the ones MedicationDetailActivity reads. The child id is mandatory
            // there.
            putExtra("intent_injury_child", medication.childId)
            putExtra("intent_injury_child_name", medication.child)
            putExtra("intent_injury_id", medication.id)
            startActivity(this)
        }
    }

    override fun showMedications(medications: List<MedicationEntity>?, loadMore: Boolean) {
        // An empty or null page stops the spinner and leaves offset and the list untouched.
        if (medications.isNullOrEmpty()) {
            findViewById<SwipeRefreshLayout>(ViewIds.medication_list_srl).isRefreshing = false
            return
        }
        // Example: offset 20 plus a page of 15 gives 35.
        offset += medications.size
        findViewById<SwipeRefreshLayout>(ViewIds.medication_list_srl).isRefreshing = false
        if (loadMore) {
            // Appends to the activity's list and hands that same list back to the adapter before
            // refreshing it.
            this.medications.addAll(medications)
            adapter?.run {
                items = this@MedicationListActivity.medications
                notifyDataSetChanged()
            }
        } else {
            // The received list becomes the backing list, which must be an ArrayList, and a new
            // adapter is attached. Later appends mutate this list.
            this.medications = medications as ArrayList<MedicationEntity>
            adapter = MedicationAdapter(this, this.medications).apply {
                findViewById<RecyclerView>(ViewIds.medication_list_rv).adapter = this
            }
        }
    }

    companion object {
        const val PAGE_START = 0
    }
}
