/*
 * Shows a swipeable list of casual bookings and lets a tap cancel one. On startup the activity
 * attaches itself as the presenter's view, sets up the list, shows progress and asks the presenter
 * to load entities, which come back through showCasualEntities. A tap builds a JSON request from
 * stored preference values plus the booking's child, room and date, sends it on an IO thread and
 * reports the result on the main thread. A successful cancel triggers a reload, and all
 * subscriptions sit in one composite that is cleared on destroy.
 */
package au.com.dortelio.ui.casualdetail

import androidx.recyclerview.widget.RecyclerView
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.attendance.AttendanceJson
import app.attendance.JsonParams
import au.com.dortelio.entity.CasualEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import app.casual.NorroTiaAdapter
import app.casual.CasualPresenter
import app.casual.CasualView
import app.decoration.DividerItemDecoration
import app.api.JsonObjectHelper
import app.api.JsonPairHelper
import listener.ItemClickListener
import app.childcare.api.PrefsStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class CasualDetailActivity : BaseViewModelActivity<CasualView, CasualPresenter>(), CasualView,
    ItemClickListener {

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // The view is attached before loadCasualEntities runs, so the presenter has a view to send
        // progress and entities back to.
        attachView(this)

        recyclerView = findViewById(R.id.casual_detail_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line_primary))

        showProgress()
        recyclerView!!.setSwipeMode(1)
        viewModel.loadCasualEntities(this)
    }

    override fun getViewModelClass(): Class<CasualPresenter> {
        return CasualPresenter::class.java
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_casual_detail
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.casual_detail)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }

    /**
     * Both outcomes go through showError; on success the booking date fills the success string's
     * format placeholder.
     */
    override fun showStatus(isSuccess: Boolean, attendanceDate: String) {
        showError(
                if (isSuccess) String.format(getString(R.string.cancel_casual_success), attendanceDate)
                else getString(R.string.cancel_casual_error)
        )
    }

    override fun showCasualEntities(entities: List<CasualEntity>) {
        // Each load installs a new adapter, with this activity as click listener, so taps on rows
        // reach onItemClick.
        recyclerView?.setAdapter(NorroTiaAdapter(entities, this))
    }


    // Builds the cancel request from the stored session values and sends it for the tapped booking
    @SuppressLint("CheckResult")
    override fun onItemClick(item: Any?, v: View, position: Int) {
        // The cast throws if the adapter passes anything other than a CasualEntity.
        val casualEntity = item as CasualEntity
        val presenter = viewModel
        val childId = casualEntity.childId
        val roomId = casualEntity.roomId
        val attendanceDate = casualEntity.attendanceDate
        presenter.view?.showProgress()

        val params = JsonObjectHelper.create("pref_user_tkn", "preName", "", "defaultValue")
        // A missing preference or a null preferences store both give an empty string through the
        // elvis fallback.
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        AttendanceJson.addStoredProperty(params, "Token", token, "pref_user_id", "preName", "", "defaultValue")
        val parentId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        AttendanceJson.addStoredProperty(params, "ParentId", parentId, "pref_centre_id", "preName", "", "defaultValue")
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        params.addProperty("CentreId", centreId)
        params.addProperty("ChildId", childId)
        val request = JsonObjectHelper.addPropertyAndCreate(params, "RoomId", roomId, "AttendanceDate", attendanceDate)
        // Adding the subscription to disposables lets onDestroy dispose a call that is still
        // running, so its callbacks do not reach a finished activity.
        disposables.add(JsonParams.wrap(request, "booking", params).service.cancelCasual(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                presenter.view?.showStatus(true, attendanceDate)
                // Reloading after success refreshes the list from the presenter and replaces the
                // adapter.
                presenter.loadCasualEntities(this)
            }, {
                // On failure nothing is reloaded, and the list keeps its current rows.
                presenter.view?.showStatus(false, attendanceDate)
            }))
    }


    override fun onDestroy() {
        // clear disposes every held subscription but leaves the composite usable, and it runs
        // before the superclass teardown.
        disposables.clear()
        super.onDestroy()
    }

    private val disposables = CompositeDisposable()

    private var recyclerView: SwipeListView? = null
}
