/*
 * Shows the children of a room in a list, and handles two taps on each row: a child's name fetches
 * today's reports and shows them in a dialog, and the sytalio field opens a popup menu. The room
 * spinner, refresh layout, list and rooms come from ReportListFragment, so the base initViews has
 * to run before they are used here. Each network call reads the centre id, user id and token from
 * PrefsStore and hands the presenter to a callback. That callback feeds results back through
 * showUsers or showReports.
 */
package app.sytalio.report

import android.app.AlertDialog
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.attendance.DismissDialogClickListener
import app.board.RefreshListener
import app.childcare.api.PrefsStore
import app.decoration.DividerItemDecoration
import listener.ItemClickListener
import app.network.ApiClient
import app.timepicker.ReportListFragment
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import java.util.Calendar
import java.util.Date

/**
 * Lists the children of the selected room; tapping a name opens today's reports for that child,
 * and tapping the sytalio field opens the sytalio change menu for that row.
 */
class ReportFragment : ReportListFragment<SytalioReportView, ReportPresenter>(), SytalioReportView, ItemClickListener {

    /**
     * Replaced by a new adapter on every showUsers call. It is exposed as a plain Java field.
     */
    @JvmField
    var userAdapter: SytalioReportAdapter? = null

    override fun getModelClass(): Class<ReportPresenter> = ReportPresenter::class.java

    override fun initViews() {
        // The base class has to set up its views first, because the lines below use
        // sytalioTimeLayout, the room spinner and refreshLayout.
        super.initViews()
        setView(this)
        sytalioTimeLayout.visibility = View.VISIBLE
        // Rooms are taken from the hosting ReportActivity, so this fragment only works inside that
        // activity.
        setRooms((activity as ReportActivity).rooms, -1)
        // A pull to refresh is handled through RefreshListener, which wraps this fragment.
        refreshLayout.setOnRefreshListener(RefreshListener(this))
    }

    override fun getLayoutResId(): Int = R.layout.fragment_report

    override fun showReports(reports: List<ReportEntity>?) {
        // A new dialog is built on each call. A null or empty report list shows the empty message
        // in place of the list.
        val builder = AlertDialog.Builder(activity as BaseActivity)
        val dialogView = LayoutInflater.from(activity as BaseActivity).inflate(R.layout.dialog_sytalio_change, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.dialog_sytalio_change_recycler_view)
        val empty = dialogView.findViewById<TextView>(R.id.dialog_sytalio_change_tv_empty)
        val ok = dialogView.findViewById<TextView>(R.id.dialog_sytalio_change__btn_ok)
        if (reports == null || reports.isEmpty()) {
            empty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            empty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            val context = activity as BaseActivity
            val layoutManager = LinearLayoutManagerWrapper(context, RecyclerView.VERTICAL, false)
            recyclerView.setHasFixedSize(true)
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.addItemDecoration(DividerItemDecoration(context, R.drawable.divider_line))
            val mAdapter = ChildDetailAdapter(reports)
            recyclerView.setAdapter(mAdapter)
        }
        builder.setView(dialogView)
        val dialog = builder.create()
        // The OK button only dismisses the dialog. Nothing is saved from it.
        ok.setOnClickListener(DismissDialogClickListener(dialog, 4))
        dialog.show()
    }

    override fun onRoomSelected(es: Boolean) {
        val roomPos = roomSpinner.selectedItemPosition
        refreshLayout.setRefreshing(true)
        // Spinner position 0 is sent as the room id "-" and never reads rooms[0]. Position 2, for
        // example, sends the id of rooms[2].
        val roomId = if (roomPos == 0) "-" else (rooms[roomPos] as RoomEntity).id
        val presenter = model
        val apiService = ApiClient().service
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The room id is also given to RoomChildrenCallback along with the presenter, and the
        // spinner started above stays on until showUsers stops it.
        apiService.getRoomChildren(centreId, userId, token, roomId).enqueue(RoomChildrenCallback(roomId, presenter))
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val userEntity = item as UserEntity
        // The tapped view's id picks the action. Taps on any other view in the row do nothing.
        if (view.id == R.id.item_report_tv_name) {
            val presenter = model
            val childId = userEntity.id
            // Progress is shown through the presenter's view, which may be null, and is not hidden
            // anywhere in this class.
            presenter.view?.showProgress()
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // Reports are always requested for the device's current local date, formatted for
            // example as 2024-03-05.
            val date = DateFormat.format("yyyy-MM-dd", calendar.time).toString()
            val apiService = ApiClient().service
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            apiService.getChildReports(centreId, userId, token, childId, date).enqueue(SytalioChangeCallback(presenter))
        } else if (view.id == R.id.item_report_tv_sytalio) {
            val popup = PopupMenu(requireContext(), view)
            // The listener holds the child, this fragment and the row position, which lets the
            // chosen menu action reach the right row.
            val listener = SytalioChangeMenuListener(userEntity, this, position)
            popup.setOnMenuItemClickListener(listener)
            popup.inflate(R.menu.menu_sytalio_changes_full)
            popup.show()
        }
    }

    override fun showUsers(users: List<UserEntity>?) {
        // Stops the spinner started by onRoomSelected. A new adapter replaces the old one, even
        // when users is null.
        refreshLayout.setRefreshing(false)
        userAdapter = SytalioReportAdapter(activity as BaseActivity, this, users)
        recyclerView.setAdapter(userAdapter)
    }

    companion object {
        private val DEFAULT_INDEX = 0
    }
}
