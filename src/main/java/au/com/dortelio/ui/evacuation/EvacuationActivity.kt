/*
 * Shows the evacuation checklist: on start it requests the evacuation list from the API and feeds
 * the result, through the presenter's view, into a RecyclerView adapter. The "report for" spinner
 * picks how that list is filtered; refreshList reapplies the filter whenever the selection or the
 * stored users change. Changing the selection re-enables sign-off, and a successful submit
 * disables it again. Tapping a child row opens that child's details read-only. Views are looked up
 * once and kept in a per-activity cache.
 */
package au.com.dortelio.ui.evacuation

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.ClickHandler
import app.childcare.api.PrefsStore
import app.decoration.DividerItemDecoration
import app.evacuation.EvacuationAdapter
import app.evacuation.EvacuationCallback
import app.evacuation.EvacuationPresenter
import app.evacuation.EvacuationView
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.SignatureView
import listener.ItemClickListener
import kotlinx.android.synthetic.main.activity_evacuation.*
import network.ApiClient

class EvacuationActivity :
    BaseViewModelActivity<EvacuationView, EvacuationPresenter>(),
    EvacuationView,
    ItemClickListener {
    private companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created in onInitialize before any list refresh can run, so refreshList can rely on it being
     * set.
     */
    lateinit var mAdapter: EvacuationAdapter
    /**
     * Last list delivered by showEvacuations; null until the API call has answered, and the source
     * refreshList filters from.
     */
    private var users: List<UserEntity>? = null

    override fun getViewModelClass() = EvacuationPresenter::class.java

    override fun getLayoutResId() = R.layout.activity_evacuation

    override fun setupToolbar() {
        super.setupToolbar()
        findCachedViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility = View.INVISIBLE
        findCachedViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.evacuation_checklist)
        findCachedViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }

    /**
     * The view is attached before the request is enqueued, so the callback has a view to report
     * progress and results to.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        presenter.attachView(this)

        viewModel.view?.showProgress()
        // Each stored credential falls back to an empty string when preferences are unavailable or
        // the key is missing, so the request is still sent with empty values.
        ApiClient().apiService.getEvacuation(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(EvacuationCallback(viewModel))

        val spinner = findCachedViewById<Spinner>(R.id.evacuation_spn_report_for)
        spinner.adapter = ArrayAdapter(
            this,
            R.layout.item_spn_immunisation,
            resources.getStringArray(R.array.reportFor)
        )
        spinner.background.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(this, R.color.colorPrimary),
            PorterDuff.Mode.SRC_ATOP
        )

        ViewCompat.setNestedScrollingEnabled(findCachedViewById<RecyclerView>(R.id.evacuation_recycler_view), false)
        val layoutManagerWrapper = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        findCachedViewById<RecyclerView?>(R.id.evacuation_recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = layoutManagerWrapper
            addItemDecoration(
                DividerItemDecoration(
                    this@EvacuationActivity,
                    R.drawable.divider_line
                )
            )
        }
        mAdapter = EvacuationAdapter(this)
        findCachedViewById<RecyclerView>(R.id.evacuation_recycler_view).adapter = mAdapter

        // Runs whenever the spinner reports a selection. That can happen before showEvacuations
        // has stored users, in which case the adapter receives null items.
        findCachedViewById<Spinner>(R.id.evacuation_spn_report_for).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                refreshList()
                findCachedViewById<CustomClickTextView>(R.id.evacuation_btn_sign_off).isEnabled = true
            }
        }
        findCachedViewById<CustomClickTextView>(R.id.evacuation_btn_sign_off).setOnClickListener(ClickHandler(this))
    }

    /**
     * The filter is chosen by comparing the selected label with the head-count string. Example:
     * with 10 users, 6 of type "children", selecting head count shows 6 rows and any other option
     * shows all 10. When users is still null, the else branch hands null to the adapter.
     */
    fun refreshList() {
        if (findCachedViewById<Spinner>(R.id.evacuation_spn_report_for).selectedItem.toString() == getString(R.string.head_count)
            && users != null
        ) {
            val filteredListByChildren: MutableList<UserEntity> = mutableListOf<UserEntity>().apply {
                users!!.forEach { if (it.userType == "children") add(it) }
            }
            mAdapter.items = filteredListByChildren
        } else {
            mAdapter.items = users
        }
        // The item list is replaced outright, so the whole adapter is refreshed rather than only
        // the changed rows.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The detail header, details block and signature hint are revealed only once a list has
     * arrived.
     */
    override fun showEvacuations(users: List<UserEntity>) {
        this.users = users
        refreshList()
        findCachedViewById<CustomTextView>(R.id.evacuation_tv_detail_header).visibility = View.VISIBLE
        findCachedViewById<LinearLayout>(R.id.evacuation_ll_details).visibility = View.VISIBLE
        findCachedViewById<SignatureView>(R.id.evacuation_signature).setHint(R.string.signature)
    }

    /**
     * On failure nothing happens here, and sign-off stays enabled so the user can submit again.
     */
    override fun showSubmitResult(success: Boolean) {
        if (success) {
            findCachedViewById<CustomClickTextView>(R.id.evacuation_btn_sign_off).isEnabled = false
            showMessage(R.string.successfully_submitted)
        }
    }

    /**
     * Only rows whose userType is "children" navigate; other users ignore the tap.
     */
    override fun onItemClick(item: Any?, view: View, pos: Int) {
        (item as UserEntity).run {
            if (this.userType == "children") {
                Intent(this@EvacuationActivity, ChildDetailActivity::class.java).run {
                    putExtra(
                        "intent_child_details",
                        item.childId
                    )
                    putExtra("intent_child_details_view_only", true)
                    startActivity(this)
                }
            }
        }
    }

    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * A lookup that finds nothing is not cached, so it is retried on the next call. The cast to T
     * is unchecked, so asking for the wrong view type fails where the result is used.
     */
    private fun <T : View?> EvacuationActivity.findCachedViewById(id: Int): T {
        var viewHolder = viewCache[id]
        if (viewHolder == null) {
            viewHolder = viewFinder.findViewById(id)
            if (viewHolder != null) {
                viewCache[id] = viewHolder
            }
        }
        @Suppress("UNCHECKED_CAST")
        return viewHolder as T
    }
}
