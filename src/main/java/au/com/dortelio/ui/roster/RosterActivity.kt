/*
 * Shows a weekly staff roster in a ViewPager whose pages are indexed by weekday, with Monday at 0.
 * onInitialize wires the tabs, arrows, filter and add button, requests the staff and room lists,
 * sets the week anchor mCal from the intent date or today, and then calls fetchRoster. fetchRoster
 * requests the roster for the Monday of mCal's week. Results come back through the RosterView
 * methods, which store state in the public fields and rebind the pager through bindRosterPager.
 * bindRosterPager keeps the page the user is on across rebinds, except on the first bind, where
 * weekInitialized makes it pick the weekday of the intent date or today.
 */
package au.com.dortelio.ui.roster

import app.ui.misc.ActionRunnable
import app.selecttask.SettingOptionAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.ListPopupWindow
import androidx.viewpager.widget.ViewPager
import api.ApiClient
import api.ApiClient2
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import consumers.TaskResultConsumer
import app.attendance.DialogClickListener
import app.presenter3.ProgramDetailTask
import app.roster.RoomListCallback as RoomListHandler
import app.roster.RosterFilterItemListener
import app.roster.RosterHeaderClickListener
import app.roster.RosterPagerAdapter
import app.roster.RosterPresenter
import app.roster.RosterResponseCallback
import app.roster.RosterToolbarClickListener
import app.roster.RosterView
import app.roster.ShiftListCallback
import app.clicks.TaskRunnable
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.RoomListCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable

class RosterActivity : BaseViewModelActivity<RosterView, RosterPresenter>(), RosterView {
    companion object {
        const val defaultIndex = 0
    }


    /**
     * Holds whatever list was last passed to showUsers; stays null until then.
     */
    @JvmField
    var staffList: List<UserEntity>? = null
    @JvmField
    var filterPopup: ListPopupWindow? = null
    @JvmField
    var rosters: List<RosterEntity>? = null
    /**
     * The roster list last bound to the pager. A null or empty roster stores an empty list here
     * rather than null.
     */
    @JvmField
    var mDisplayRosters: List<RosterEntity>? = null
    @JvmField
    var leaveStaffs: List<UserEntity>? = null
    @JvmField
    var mRosterLabel: String? = null
    /**
     * Set once by the first non-empty bind, so later rebinds restore the current page instead of
     * jumping to the start day again.
     */
    private var weekInitialized = false
    lateinit var mCal: Calendar
    /**
     * Pager index captured from currentItem before each rebind and reapplied afterwards.
     */
    var selectedDay = 0

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        presenter.attachView(this)

        val calendar = Calendar.getInstance()
        // calendar and mCal are the same object, so the Monday snap and the intent date set below
        // both change mCal.
        mCal = calendar

        findViewById<TabLayout>(R.id.roster_tab).setupWithViewPager(
            findViewById(
                R.id.roster_viewpager
            )
        )

        // Tabs are fixed when inflating layout_tablet yields a view with id layout_tablet, and
        // scrollable otherwise.
        findViewById<TabLayout>(R.id.roster_tab).setTabMode(
            if (LayoutInflater.from(this)
                    .inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) != null
            )
                TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        )

        // Staff and rooms are requested in parallel with the same centre id, user id and token,
        // through two different API clients.
        ApiClient2().service.getUsers(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(
            ShiftListCallback(viewModel)
        )

        val roomListHandler = RoomListHandler(viewModel)
        ApiClient().service.getRooms(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(
            RoomListCallback(this, roomListHandler)
        )
        // This moves mCal to Monday of the current week. A parsed intent date below then replaces
        // the whole time, leaving mCal on that date itself, which fetchRoster snaps back to its
        // Monday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        findViewById<ImageView>(R.id.roster_imv_left).setOnClickListener(
            RosterHeaderClickListener(this, 0)
        )
        findViewById<ImageView>(R.id.roster_imv_right).setOnClickListener(
            RosterToolbarClickListener(this, 0)
        )

        val eventDetails = intent.getStringExtra("intent_event_details")
        // A missing or unparseable date leaves mCal on the current week's Monday.
        if (!eventDetails.isNullOrEmpty()) {
            try {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(
                    eventDetails
                ) as Date
                calendar.time = date
            } catch (ignored: ParseException) {
            }
        }

        findViewById<RelativeLayout>(R.id.roster_ll_filter).setOnClickListener(
            RosterHeaderClickListener(
                this,
                1
            )
        )

        findViewById<ViewPager>(R.id.roster_viewpager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Each page change runs a TaskRunnable for the new position after 200 ms on
                    // the main thread.
                    Handler(Looper.getMainLooper()).postDelayed(
                        TaskRunnable(
                            this@RosterActivity,
                            position
                        ), 200L
                    )
                }

                override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int){

                }
            }
        )

        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        // The add button shows only for a non-empty user type other than "parent"
        // (case-insensitive). An empty type hides it.
        findViewById<FloatingActionButton>(R.id.roster_fab_add_diary).visibility =
            if (userType.isNotEmpty() &&
                !userType.equals(
                    "parent",
                    ignoreCase = true
                )
            )
                View.VISIBLE
            else
                View.GONE
        findViewById<FloatingActionButton>(R.id.roster_fab_add_diary).setOnClickListener(
            RosterToolbarClickListener(
                this,
                1
            )
        )

        // Runs last because it reads mCal, which must already hold the intent date or the current
        // week.
        fetchRoster()
    }

    override fun showRosters(rosterList: ArrayList<RosterEntity>?, isActionsNeeded: Boolean) {
        bindRosterPager(rosterList)

        // Without actions the total label is hidden. With actions, ProgramDetailTask runs on the
        // IO scheduler, its result goes to TaskResultConsumer on the main thread, and errors are
        // only printed. An ActionRunnable is also posted after 200 ms.
        if (!isActionsNeeded) {
            findViewById<CustomTextView>(R.id.roster_tv_total).visibility = View.GONE
        } else {
            Observable.fromCallable(ProgramDetailTask(rosterList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskResultConsumer(viewModel), { it.printStackTrace() })
            Handler(Looper.getMainLooper()).postDelayed(
                ActionRunnable(
                    rosterList,
                    this
                ), 200L
            )
        }
    }

    fun fetchRoster() {
        // Works on a copy so that snapping to Monday does not move mCal. Calendar uses the default
        // locale's week, so a Sunday can snap to the following Monday where weeks begin on Sunday.
        val cal = Calendar.getInstance()
        cal.time = mCal.time
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // Remembered before the request so the pager can return to this page once the roster is
        // rebound.
        selectedDay = findViewById<ViewPager>(R.id.roster_viewpager).currentItem
        findViewById<CustomTextView>(R.id.roster_tv_total).visibility = View.GONE
        viewModel.view?.showProgress()
        // The week parameter is the Monday of mCal's week formatted as yyyy-MM-dd.
        val week = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
        // The callback receives the Monday copy, not mCal.
        ApiClient().service.getRoster(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "",
            week
        ).enqueue(
            RosterResponseCallback(cal, viewModel, this)
        )
    }

    /** Binds the pager to the given rosters (app.tasks.DispatchRunnable kind 8, the centre roster). */
    fun loadRoster(rostersList: List<RosterEntity>?) = bindRosterPager(rostersList)

    /**
     * A new adapter is built on every call. Clearing the old adapter first drops its pages before
     * the new one is attached.
     */
    private fun bindRosterPager(rostersList: List<RosterEntity>?) {
        selectedDay = findViewById<ViewPager>(R.id.roster_viewpager).currentItem
        val pagerAdapter =
            RosterPagerAdapter(supportFragmentManager, rostersList)
        findViewById<ViewPager>(R.id.roster_viewpager).offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.roster_viewpager).adapter = null
        findViewById<ViewPager>(R.id.roster_viewpager).adapter = pagerAdapter
        // Progress is hidden even when the roster is empty.
        hideProgress()
        // A null or empty roster still binds an empty pager. It clears mDisplayRosters and skips
        // page restoration and the first-time day selection.
        if (rostersList.isNullOrEmpty()) {
            mDisplayRosters = arrayListOf()
            return
        }

        mDisplayRosters = rostersList
        if (!weekInitialized) {
            val cal = Calendar.getInstance()
            val eventDetails = intent.getStringExtra("intent_event_details")
            if (!eventDetails.isNullOrEmpty()) {
                try {
                    val date = SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.US
                    ).parse(eventDetails) as Date
                    cal.time = date
                } catch (ignored: ParseException) {
                }
            }
            // pages start on Monday, so Sunday maps to the last page
            var selectedWeekDay = cal.get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives Monday 0,
            // Wednesday 2 and Saturday 5. Sunday gives -1, which becomes 6.
            selectedWeekDay -= 2
            if (selectedWeekDay < 0) selectedWeekDay = 6
            weekInitialized = true
            selectedDay = selectedWeekDay
        }
        findViewById<ViewPager>(R.id.roster_viewpager).currentItem = selectedDay
        // A fresh adapter already sits on page 0, so selecting it triggers no page change. The
        // page-0 TaskRunnable is therefore posted directly, with the listener's 200 ms delay.
        if (selectedDay == 0)
            Handler(Looper.getMainLooper()).postDelayed(
                TaskRunnable(
                    this,
                    0
                ), 200L
            )
    }

    /**
     * Builds the filter menu in this order: "my shift" for non-parent users, then one entry per
     * room (id, name), then "not rostered on" for admin staff type, then "leave staffs", which is
     * always added. Example: a parent with two rooms and no admin type gets three entries.
     */
    override fun showRooms(list: List<RoomEntity>) {
        val settingEntities = arrayListOf<SettingEntity>()
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        if (userType.isNotEmpty() &&
            !userType.equals("parent", true)
        )
            settingEntities.add(
                SettingEntity(
                    getString(R.string.my_shift),
                    getString(R.string.my_shift)
                )
            )
        if (list.isNotEmpty())
            for (entity in list)
                settingEntities.add(SettingEntity(entity.id, entity.roomName))

        if ((PrefsStore.sharedPreferences?.getString("pref_staff_type", "") ?: "") == "admin")
            settingEntities.add(
                SettingEntity(
                    getString(R.string.not_restered_on),
                    getString(R.string.not_restered_on)
                )
            )
        settingEntities.add(
            SettingEntity(
                getString(R.string.leave_staffs),
                getString(R.string.leave_staffs)
            )
        )
        // The popup is 35% of the screen width when the layout_tablet check finds its view, and
        // 65% otherwise. On a 1080 px screen that is 378 or 702 px.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels


        // Each call replaces the previous popup.
        filterPopup = ListPopupWindow(this, null, 0, R.style.Custom_Popup_Background)
        filterPopup?.run {
            setAdapter(SettingOptionAdapter(this@RosterActivity, settingEntities))
            isModal = true
            this.width = (width * if (LayoutInflater.from(this@RosterActivity)
                        .inflate(R.layout.layout_tablet, null)
                        .findViewById<View>(R.id.layout_tablet) != null
                ) 0.35
                else 0.65).toInt()

            setOnItemClickListener(RosterFilterItemListener(this@RosterActivity))

        }
    }

    /**
     * Stores the filter label, rosters and leave staff for later use, then rebinds the pager. The
     * on-screen filter text is set to the centre roster string whatever filterText holds.
     */
    override fun showRosterDetails(
        rosterList: ArrayList<RosterEntity>?,
        leaveStaffs: ArrayList<UserEntity>,
        filterText: String?
    ) {
        this.mRosterLabel = filterText
        this.rosters = rosterList
        this.leaveStaffs = leaveStaffs
        bindRosterPager(rosterList)
        findViewById<CustomTextView>(R.id.roster_tv_filter).setText(R.string.centre_roster)
    }

    override fun showMessage(message: String) {
        // The value is shown after a "Total Hours: " prefix, and this makes the label visible
        // again after fetchRoster hid it.
        findViewById<CustomTextView>(R.id.roster_tv_total).text =
                String.format("Total Hours: %s", message)
        findViewById<CustomTextView>(R.id.roster_tv_total).visibility = View.VISIBLE
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the current week when request 1001 returns RESULT_OK; any other result is
        // ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK)
            fetchRoster()
    }

    override fun getLayoutResId(): Int = R.layout.activity_roster

    override fun getViewModelClass(): Class<RosterPresenter> = RosterPresenter::class.java


    override fun showUsers(list: List<UserEntity>) {
        staffList = list
    }

    override fun openReportListing() {
        AppUtils.showDialog(this,
                getString(R.string.calendar),
                getString(R.string.add_events_to_calendar),
                getString(R.string.ok),
                getString(R.string.cancel),
                DialogClickListener(
                        this),
                null, true
        )
    }

    override fun setLoading(isGreen: Boolean) {
        // true shows the shift verification success message; false shows the generic try-again
        // error.
        val message = if (isGreen)
            getString(R.string.verify_shifts_success_message)
        else getString(R.string.error_try_again)
        AppUtils.showMessage(this, message)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(
            R.drawable.ic_action_back
        )
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(
            R.drawable.ic_event_add
        )
        // The right toolbar button uses the same visibility rule as the add button: hidden for
        // parents or an empty user type.
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility =
            if (userType.isNotEmpty() &&
                !userType.equals(
                    "parent",
                    ignoreCase = true
                )
            )
                View.VISIBLE
            else
                View.GONE
    }
}
