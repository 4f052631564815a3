/*
 * Lists one child's injury reports and lets the parent filter them by whether they are signed.
 * Setup reads the child value from the intent and closes the screen if it is missing. It then
 * configures the list, the status spinner and pull-to-refresh, and asks the view model to load
 * that child's injuries. Results come back through showInjuries, which keeps the full list,
 * switches between the list and the empty text, and installs a new adapter. Spinner choices then
 * filter that stored list into the adapter without reloading, and tapping a row opens the detail
 * screen.
 */
package au.com.dortelio.ui.parentincidentreports

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.decoration.DividerItemDecoration
import app.board.RefreshListener
import zalvotec.InjuryListView
import zalvotec.ZalvoTecAdapter
import zalvotec.ZalvoTecPresenter
import listener.ItemClickListener
import app.resources.ViewIds

class ParentIncidentReportsActivity : BaseViewModelActivity<InjuryListView, ZalvoTecPresenter>(),
        InjuryListView, ItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Holds the value read from the launching intent; it is passed unchanged to the view model's
     * load call.
     */
    @JvmField
    var injuryChild: String? = null
    /**
     * The last unfiltered result from the view model; the spinner filters always start from this,
     * so switching back to all restores every report.
     */
    @JvmField
    var injuryList: List<InjuryEntity>? = null
    @JvmField
    var injuryAdapter: ZalvoTecAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_parent_incident_reports
    }

    override fun getViewModelClass(): Class<ZalvoTecPresenter> {
        return ZalvoTecPresenter::class.java
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        injuryChild = intent.getStringExtra("intent_injury_child")
        // Both null and an empty string end the screen, and the return skips all view setup and
        // the load request.
        if (injuryChild.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<RecyclerView>(ViewIds.parent_incident_reports_rv)?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@ParentIncidentReportsActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@ParentIncidentReportsActivity, R.drawable.divider_line_primary))
        }
        val spinner = findViewById<Spinner>(ViewIds.parent_incident_reports_status_spn)
        val reportTypes = resources.getStringArray(R.array.parentIncidentReportType)
        spinner.adapter = ArrayAdapter(this, R.layout.item_spn_reflection, reportTypes)
        // Tint the spinner background with the primary colour
        val background: Drawable = spinner.background
        val primaryColor = ContextCompat.getColor(this, R.color.colorPrimary)
        // SRC_ATOP keeps the background's own shape and alpha but paints its visible pixels in the
        // primary colour.
        background.setColorFilter(PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP))
        findViewById<SwipeRefreshLayout>(ViewIds.parent_incident_reports_srl).apply {
            setOnRefreshListener(RefreshListener(this@ParentIncidentReportsActivity))
        }
        findViewById<Spinner>(ViewIds.parent_incident_reports_status_spn).apply {
            onItemSelectedListener = this@ParentIncidentReportsActivity
        }
        viewModel.loadInjuries(injuryChild)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
                .setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right)
                .visibility = View.GONE
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).run {
            text = getString(R.string.injury_reports)
        }
    }

    override fun showInjuries(injuries: MutableList<InjuryEntity>?) {
        injuryList = injuries
        // An empty list is handled like null: the refresh layout is hidden, so the empty text is
        // the only content shown.
        if (injuries.isNullOrEmpty()) {
            findViewById<SwipeRefreshLayout>(ViewIds.parent_incident_reports_srl)
                    .visibility = View.GONE
            findViewById<CustomTextView>(
                    ViewIds.parent_incident_reports_tv_empty)
                    .visibility = View.VISIBLE
        } else {
            findViewById<SwipeRefreshLayout>(ViewIds.parent_incident_reports_srl)
                    .visibility = View.VISIBLE
            findViewById<CustomTextView>(
                    ViewIds.parent_incident_reports_tv_empty)
                    .visibility = View.GONE
            // A new adapter is built for each result rather than updating the old one.
            injuryAdapter = ZalvoTecAdapter(this, injuries, this)
            findViewById<RecyclerView>(ViewIds.parent_incident_reports_rv).apply {
                adapter = injuryAdapter
            }
            // Resets the spinner to the first entry so its label matches the unfiltered list just
            // installed.
            findViewById<Spinner>(ViewIds.parent_incident_reports_status_spn).setSelection(FILTER_ALL)
        }
    }

    override fun onItemClick(data: Any?, view: View, position: Int) {
        // The adapter must pass an InjuryEntity as data; any other type makes this cast throw.
        val injury = data as InjuryEntity
        val detailIntent = Intent(this, InjuryDetailActivity::class.java)
        // The whole entity goes into the intent extras, so it is carried through the Bundle rather
        // than fetched again.
        detailIntent.putExtra("intent_injury_detail", injury)
        startActivity(detailIntent)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val result = when (position) {
            // For example, with three reports of which two have a non-empty parentSignature,
            // position 1 shows those two and position 2 shows the remaining one; null and empty
            // signatures both count as unsigned.
            FILTER_SIGNED -> injuryList?.filter { !it.parentSignature.isNullOrEmpty() }?.toMutableList()
            FILTER_UN_SIGN -> injuryList?.filter { it.parentSignature.isNullOrEmpty() }?.toMutableList()
            else -> injuryList
        }
        // The spinner can report a selection before any data has arrived; the adapter is still
        // null then, so the call does nothing.
        injuryAdapter?.run {
            updateData(result)
            notifyDataSetChanged()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    companion object {
        /**
         * These positions must follow the order of the report-type string array shown in the
         * spinner; any other position falls back to the full list.
         */
        const val FILTER_ALL = 0
        private const val FILTER_SIGNED = 1
        private const val FILTER_UN_SIGN = 2
    }
}
