/*
 * Shows the signed-in user's notifications in a paged, swipe-to-refresh list and opens the
 * matching screen when a row is tapped. initViews wires the views and requests the first page
 * through setRefreshing2, whose callback reports back into showNotifications. showNotifications
 * either replaces or extends the `notifications` list and the adapter built on it. onItemDeleted,
 * onItemRead and onItemClick then change or act on that same list by row position. After each
 * change, the filtered list is handed to an UnreadBroadcastObserver.
 */
package app.notification.list

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.MvpFragment
import app.attendance.DialogClickListener
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UnreadBroadcastObserver
import app.dispatch.DispatchHandler
import app.quasadex.DispatchClickListener
import app.resources.ViewIds
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import listener.ItemClickListener
import x2.ApiClient
import io.reactivex.rxjava3.core.Observable
import outcome.LoaderArgsFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class NotificationsFragment : MvpFragment<NotificationListView, NotificationListPresenter>(), NotificationListView,
    ItemClickListener {
    /**
     * Backing list for the adapter, indexed by the same positions the adapter reports; a full load
     * replaces it, while load-more and removals change it in place.
     */
    var notifications: ArrayList<NotificationEntity> = ArrayList()
    @JvmField
    var filter = "-"
    /**
     * Assigned only in the non-load-more branch of showNotifications, so every other use of it
     * depends on a first page having arrived.
     */
    lateinit var mAdapter: NotificationAdapter
    /**
     * Gives MvpFragment the presenter type; `model`, used below for mark-read, delete and the
     * fetch callback, is of this type.
     */
    override fun getModelClass(): Class<NotificationListPresenter> {
        return NotificationListPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        // The screen title is set here as a side effect of the layout lookup.
        title = "Notifications"
        return R.layout.fragment_notifications
    }

    override fun initViews() {
        setView(this)
        // The fragment itself is the refresh listener, so a pull-to-refresh goes through its
        // refresh hook.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notifications_refresh_layout).setOnRefreshListener(this)
        // reloadCallback is attached to the same list view whose layout manager is set just below.
        requireView().findViewById<SwipeListView>(ViewIds.notifications_recycler_view).addOnScrollListener(reloadCallback)
        val layoutManager = LinearLayoutManagerWrapper(getBaseActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<SwipeListView>(ViewIds.notifications_recycler_view)?.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
        }
        // Turned on before the first request; showNotifications turns it off when the response
        // comes back, whatever the result.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notifications_refresh_layout).isRefreshing = true
        val staffType = PrefsStore.sharedPreferences?.getString("pref_staff_type", "") ?: ""
        // The add button stays in its layout-defined state unless the stored staff type is exactly
        // "admin" (case-sensitive), which makes it visible and clickable.
        if (staffType == "admin") {
            requireView().findViewById<FloatingActionButton>(ViewIds.notifications_btn_add).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(ViewIds.notifications_btn_add).setOnClickListener(
                DispatchClickListener(this)
            )
        }
        // The video-slot toolbar button gets a ToolbarClickListener with mode 1; the filter row
        // below uses mode 0 with the same listener class.
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_video)
            .setOnClickListener(ToolbarClickListener(this, 1))
        // Starts the first fetch from offset 0, replacing the list when it returns.
        setRefreshing2(false)
    }

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        // The right toolbar button shows the mark-read icon; its tap leads to the confirm dialog
        // in navigateToReports.
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_read)
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_video).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_video).setImageResource(R.drawable.ic_action_information)
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        // The filter arrow is shown only when a user type is stored and it is not "parent" in any
        // letter case; an empty type keeps it in its layout-defined state.
        if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)) {
            requireView().findViewById<CustomImageButton>(ViewIds.notifications_imv_down).visibility = View.VISIBLE
        }
        requireView().findViewById<RelativeLayout>(ViewIds.notifications_ll_filter).setOnClickListener(
            ToolbarClickListener(
                this,
                0
            )
        )
    }

    /**
     * Receives each page from the fetch callback. It always sets notificationsLoaded and stops the
     * spinner first, so a failed fetch that passes null still clears the loading state before
     * returning.
     */
    override fun showNotifications(result: List<NotificationEntity>?, isLoadMore: Boolean) {
        val mainActivity = getBaseActivity() as MainActivity
        mainActivity.notificationsLoaded = true
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notifications_refresh_layout).isRefreshing = false
        if (result == null) return
        // Load-more appends to the existing list and refreshes the current adapter in full instead
        // of building a new one.
        if (isLoadMore) {
            this.notifications.addAll(result)
            mAdapter.items = notifications
            mAdapter.notifyDataSetChanged()
            // Hand the current list to the unread-count observer
            Observable.fromIterable(notifications).filter(LoaderArgsFactory.KIND_0).observeOn(AndroidSchedulers.mainThread()).toList().subscribeOn(Schedulers.io())
                .subscribe(UnreadBroadcastObserver(getBaseActivity()))
            return
        }
        // A full load takes the result list itself, casting it to ArrayList, and builds a fresh
        // adapter around it, so later removals change that same list.
        this.notifications = result as ArrayList<NotificationEntity>
        Observable.fromIterable(notifications).filter(LoaderArgsFactory.KIND_0).observeOn(AndroidSchedulers.mainThread()).toList().subscribeOn(Schedulers.io())
            .subscribe(UnreadBroadcastObserver(getBaseActivity()))
        mAdapter = NotificationAdapter(getBaseActivity(), this, this.notifications)
        requireView().findViewById<SwipeListView>(ViewIds.notifications_recycler_view).adapter = mAdapter
    }

    /**
     * Marks rows as read: a negative rootPosition marks every row and redraws all of them, while
     * any other value marks one row and redraws only it. With an empty or null list it does
     * nothing after hiding the progress.
     */
    override fun onItemDeleted(rootPosition: Int) {
        hideProgress()
        if (this.notifications.isNullOrEmpty()) return
        // The unread observer is fed here before the isRead flags below are changed.
        Observable.fromIterable(this.notifications).filter(LoaderArgsFactory.KIND_0).observeOn(AndroidSchedulers.mainThread()).toList().subscribeOn(Schedulers.io())
            .subscribe(UnreadBroadcastObserver(getBaseActivity()))
        if (rootPosition < 0) {
            this.notifications.forEach {
                it.isRead = true
            }
            mAdapter.notifyDataSetChanged()
        } else {
            // rootPosition must be a valid index into `notifications`; it is the same position the
            // adapter gave to onItemClick.
            this.notifications[rootPosition].isRead = true
            mAdapter.notifyItemChanged(rootPosition)
        }
    }

    /**
     * Removes a row by position from the fragment's list and from the adapter's dataList, then
     * animates only that row out. Example: removing position 3 from 10 rows leaves 9, and former
     * row 4 becomes row 3.
     */
    override fun onItemRead(rootPosition: Int) {
        this.notifications.removeAt(rootPosition)
        // The adapter keeps its own copy of the list (BaseListAdapter.items), so the row leaves it too.
        mAdapter.dataList.removeAt(rootPosition)
        mAdapter.notifyItemRemoved(rootPosition)
        // Recomputed after the removal, so the observer sees the shortened list.
        Observable.fromIterable(this.notifications).filter(LoaderArgsFactory.KIND_0).observeOn(AndroidSchedulers.mainThread()).toList().subscribeOn(Schedulers.io())
            .subscribe(UnreadBroadcastObserver(getBaseActivity()))
    }

    /**
     * Loads one page of 50. A fresh load starts at offset 0, and load-more starts at the current
     * list size. Example: with 50 rows shown, load-more asks for offset 50, and the callback's
     * isLoadMore flag makes showNotifications append the result.
     */
    override fun setRefreshing2(isLoadMore: Boolean) {
        val position = if (isLoadMore) this.notifications.size else 0
        val callback = NotificationFetchCallback(getBaseActivity(), model, isLoadMore)
        // Missing centre, user or token preferences are sent as empty strings, not left out.
        ApiClient().apiService.getNotifications(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "")
                ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "")
                ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "")
                ?: "",
            filter,
            50, position
        ).enqueue(callback)
    }

    /**
     * rootView is the tapped NotificationEntity and position is its row index, which is passed on
     * to mark-read and delete so the later callbacks can find the row.
     */
    override fun onItemClick(rootView: Any, view: View, position: Int) {
        val notification = rootView as NotificationEntity
        // Any tap on an unread row sends a mark-read request first, including a tap on the delete
        // button, so both requests can be in flight for the same row.
        if (!notification.isRead) model.markNotificationRead(notification.id, position)
        when (view.id) {
            // The read icon does nothing beyond the mark-read request above.
            R.id.item_notification_imv_read -> {
            }
            // The delete request body has the shape {"notification": {Id, UserId, Token,
            // CentreId}}. Success goes to NotificationCallback with the row position and mode 0,
            // and errors go to DispatchHandler with the same presenter.
            R.id.item_notification_btn_delete -> {
                val presenter = model
                val item = JsonObject()
                item.addProperty("Id", notification.id)
                item.addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                item.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                item.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                val body = JsonObject()
                body.add("notification", item)
                ApiClient().rxService.deleteNotification(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    NotificationCallback(presenter, position, 0),
                    DispatchHandler(presenter))
            }
            else -> {
                // Target fields are checked in a fixed order, and only the first match opens a
                // screen. Example: a notification with both post and event set opens the post. An
                // empty but non-null field usually opens the section's list screen instead of a
                // detail screen.
                if (notification.post != null) {
                    if (notification.post!!.isEmpty()) {
                        // An empty post restarts MainActivity on screen 0 with a cleared task, so
                        // the current back stack is dropped.
                        getBaseActivity().startActivity(Intent(getBaseActivity(), MainActivity::class.java).apply {
                            putExtra("intent_main_screen", 0)
                            putExtra("intent_open_from_push", false)
                            putExtra("intent_timeline_filter", "")
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        })
                    } else {
                        startActivity(Intent(getBaseActivity(), PostDetailActivity::class.java).apply {
                            putExtra("intent_post_media", notification.post)
                        })
                    }
                } else if (notification.staffMessage != null) {
                    // Both branches open the message list; an empty id is passed as "" rather than
                    // left out.
                    if (notification.staffMessage!!.isEmpty()) {
                        getBaseActivity().startActivity(Intent(getBaseActivity(), MessageListActivity::class.java).apply {
                            putExtra("intent_program_detail", "")
                            putExtra("intent_open_from_push", false)
                        })
                    } else {
                        getBaseActivity().startActivity(Intent(getBaseActivity(), MessageListActivity::class.java).apply {
                            putExtra("intent_program_detail", notification.staffMessage)
                            putExtra("intent_open_from_push", false)
                        })
                    }
                } else if (notification.event != null) {
                    if (notification.event!!.isEmpty()) {
                        // An empty event restarts MainActivity on screen 2 with a cleared task,
                        // the same way as an empty post.
                        getBaseActivity().startActivity(Intent(getBaseActivity(), MainActivity::class.java).apply {
                            putExtra("intent_main_screen", 2)
                            putExtra("intent_open_from_push", false)
                            putExtra("intent_timeline_filter", "")
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        })
                    } else {
                        getBaseActivity().startActivity(Intent(getBaseActivity(), EventDetailActivity::class.java).apply {
                            putExtra("intent_event_details", notification.event)
                        })
                    }
                } else if (!notification.child.isNullOrEmpty()) {
                    AppNavigator.openChildDetail(getBaseActivity(), notification.child, false)
                } else if (notification.medication != null) {
                    startActivity(Intent(getBaseActivity(), MedicationDetailActivity::class.java).apply {
                        // The medication id uses the injury-child key, and the child name is sent
                        // as an empty string.
                        putExtra("intent_injury_child", notification.medication)
                        putExtra("intent_injury_child_name", "")
                    })
                } else if (notification.incidentReport != null) {
                    startActivity(Intent(getBaseActivity(), ParentIncidentReportsActivity::class.java).apply {
                        putExtra("intent_injury_child", notification.incidentReport)
                    })
                } else if (notification.staffDocuments != null) {
                    // Both staff-document screens get document mode 2; the useful-document detail
                    // below uses mode 0, and the useful-document list gets no mode extra.
                    if (notification.staffDocuments!!.isEmpty()) {
                        startActivity(Intent(getBaseActivity(), DocumentActivity::class.java).apply {
                            putExtra("intent_document_staff", 2)
                        })
                    } else {
                        startActivity(Intent(getBaseActivity(), DocumentDetailActivity::class.java).apply {
                            putExtra("intent_document_staff", 2)
                            putExtra("intent_curriculum_program_id", notification.staffDocuments)
                        })
                    }
                } else if (notification.usefulDocuments != null) {
                    if (notification.usefulDocuments!!.isEmpty()) {
                        startActivity(Intent(getBaseActivity(), DocumentActivity::class.java))
                    } else {
                        startActivity(Intent(getBaseActivity(), DocumentDetailActivity::class.java).apply {
                            putExtra("intent_document_staff", 0)
                            putExtra("intent_curriculum_program_id", notification.usefulDocuments)
                        })
                    }
                } else if (notification.roster != null) {
                    getBaseActivity().startActivity(Intent(getBaseActivity(), RosterActivity::class.java).apply {
                        putExtra("intent_event_details", notification.roster)
                    })
                } else if (notification.staffMeetings != null) {
                    startActivity(Intent(getBaseActivity(), WelreVanActivity::class.java))
                } else if (notification.attendances != null) {
                    startActivity(Intent(getBaseActivity(), ReportActivity::class.java).apply {
                        putExtra(
                            "intent_report_page",
                            getString(R.string.title_attendance)
                        )
                        putExtra(
                            "intent_event_details",
                            notification.attendances
                        )
                    })
                } else if (notification.checklist != null) {
                    getBaseActivity().startActivity(Intent(getBaseActivity(), ChecklistActivity::class.java).apply {
                        putExtra("intent_check_list_certain_staff", false)
                    })
                } else if (!notification.excursion.isNullOrEmpty()) {
                    getBaseActivity().startActivity(Intent(getBaseActivity(), ExcursionActivity::class.java).apply {
                        putExtra("intent_program_detail", notification.excursion)
                    })
                } else if (notification.program != null) {
                    if (notification.program!!.isEmpty()) {
                        getBaseActivity().startActivity(Intent(getBaseActivity(), CurriculumActivity::class.java).apply {
                            putExtra("intent_program_show_check", false)
                            putExtra("intent_program_from_public_mode", false)
                        })
                    } else {
                        getBaseActivity().startActivity(Intent(getBaseActivity(), ProgramDetailActivity::class.java).apply {
                            putExtra("intent_program_detail", notification.program)
                            putExtra("intent_program_show_check", false)
                            putExtra("intent_program_from_public_mode", false)
                        })
                    }
                } else {
                    // Reached only when none of the fields above matched. Diary or tasks open the
                    // staff diary only for the "Premium" or "Premium Plus" package, compared
                    // exactly.
                    if (!notification.staffDiary.isNullOrEmpty() || !notification.tasks.isNullOrEmpty()) {
                        val isHasPlar = (PrefsStore.sharedPreferences
                            ?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") ==
                                "Premium"
                        val isHasPlarPlus = isHasPlar || (PrefsStore.sharedPreferences?.getString(
                            "PREF_CONFIG_APP_PACKAGE",
                            ""
                        ) ?: "") == "Premium Plus"
                        if (isHasPlarPlus) {
                            getBaseActivity().startActivity(Intent(getBaseActivity(), StaffDiaryActivity::class.java).apply {
                                // The open-from-push flag is true when tasks is set, so a task
                                // notification and a diary notification open the diary
                                // differently.
                                putExtra("intent_open_from_push", !notification.tasks.isNullOrEmpty())
                            })
                            // The return skips the boards check below, so a premium diary tap
                            // never opens a board.
                            return
                        }
                    }
                    // Without a premium package the diary notification falls through to boards
                    if (notification.boards != null) {
                        startActivity(Intent(getBaseActivity(), BoardDetailsActivity::class.java).apply {
                            putExtra(
                                "intent_curriculum_program_id",
                                notification.boards
                            )
                        })
                    }
                }
            }
        }
    }

    /**
     * Asks the user to confirm marking every notification read. DialogClickListener with this
     * fragment handles the Yes and Cancel buttons.
     */
    override fun navigateToReports() {
        AppUtils.showDialog(
            getBaseActivity(), getString(R.string.title_notifications),
            getString(R.string.mark_all_notification_read_confirm),
            getString(R.string.yes), getString(R.string.cancel),
            DialogClickListener(this),
            null,
            true
        )
    }

    companion object {
        const val DEFAULT_FLAG4 = 0
    }
}
