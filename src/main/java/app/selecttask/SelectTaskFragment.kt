/*
 * Shows the staff task menu and the signed-in staff member's current status. On each resume it
 * requests the menu items and the staff status from the API, and the presenter (model) sends
 * results back through showSettings, showUser and showUnreadMessages. initViews first sends parent
 * or unknown user types to MainActivity; for anyone else it builds the list, an options popup and
 * a child ResponsivePersonFragment. Taps reach onItemClick, which runs plan and feature checks
 * read from shared preferences; a failed check opens an upgrade web page, and otherwise the item's
 * title picks the activity to open. A once-per-second Timer is started in showUser and cancelled
 * in onPause, when the fragment is hidden, or before showUser starts another one.
 */
package app.selecttask

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.api.MvpFragment
import app.errors.StaffStatusErrorConsumer
import listener.ItemClickListener
import app.milktype.MilkTypeItemClickListener
import app.quasadex.DispatchClickListener
import app.presenter3.CallbackDispatcher
import app.tasks.DispatchRunnable
import app.timepicker.ClickDispatcher
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.ui.misc.RecyclerViewSetup
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity
import au.com.dortelio.ui.board.listboard.ListBoardActivity
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity
import au.com.dortelio.ui.bottlesdetail.BottleDetailActivity
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.dailyinfodetail.DailyInfoDetailActivity
import au.com.dortelio.ui.dietaryrequirement.DietaryActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.evacuation.EvacuationActivity
import au.com.dortelio.ui.forms.list.FormListActivity
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity
import au.com.dortelio.ui.injurylist.IncidentListActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.medicationlist.MedicationListActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity
import au.com.dortelio.ui.staffprofile.StaffProfileActivity
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.fragment_report_listing.*
import java.util.Timer
import java.util.TimerTask
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Acts as the presenter's view and as the click target for the menu list and the popup; the
 * StaffMenuAdapter and the popup's listener both receive this fragment, so taps in the list arrive
 * at onItemClick.
 */
class SelectTaskFragment : MvpFragment<StaffMenuView, StaffMenuPresenter>(), StaffMenuView, ItemClickListener {

    companion object {
        const val DEFAULT_FLAG2 = 0
        @JvmStatic
        fun newInstance(fromLogin: Boolean): SelectTaskFragment {
            val fragment = SelectTaskFragment()
            val args = Bundle()
            args.putBoolean("intent_select_task_from_login", fromLogin)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Forwards the end of loading to the host activity's onPostSetup; initViews calls showProgress
     * for the non-parent path.
     */
    override fun hideLoading() {
        getBaseActivity().onPostSetup()
    }

    /**
     * Tells the MvpFragment base which presenter class to use; that presenter is what the code
     * below refers to as model.
     */
    override fun getModelClass(): Class<StaffMenuPresenter> {
        return StaffMenuPresenter::class.java
    }

    /**
     * Only set in setupToolbarListeners, so it stays false until that runs; false makes
     * navigateToReports just finish the host activity.
     */
    private var fromLogin = false

    /**
     * Non-null only while the once-per-second status task is scheduled; every stop path cancels it
     * and sets it back to null so a later showUser can start a fresh one.
     */
    private var statusTimer: Timer? = null
    /**
     * Holds the status subscription made in onResume so that onPause can dispose it, stopping
     * delivery of a reply that arrives after the pause.
     */
    private var statusDisposable: Disposable? = null
    /**
     * Set only in showUser from the entity's status date and status; they stay at 0 and null until
     * a non-null user entity arrives.
     */
    var statusTimestamp: Long = 0
    var currentStatus: String? = null

    /**
     * Assigned in initViews; because it is lateinit, reading it before initViews runs, or after
     * the parent redirect returns early, throws.
     */
    lateinit var mOptionPopup: ListPopupWindow
    /**
     * Becomes true once showSettings receives the menu; StaffMenuCallback gets its negation, and
     * the centre check-in item sets it back to false, so the resume after that check-in passes
     * true again.
     */
    private var listLoaded = false

    override fun onResume() {
        super.onResume()

        // A new callback is built on every resume from the presenter, the negated listLoaded flag
        // and the host activity, then handed to the asynchronous enqueue below.
        val callback = StaffMenuCallback(model, !listLoaded, getBaseActivity())
        // Centre id, user id and token come from shared preferences; a missing preferences object
        // or key becomes an empty string, never null.
        ApiClient().apiService.getStaffUsers(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(callback)

        val presenter = model
        // Uses the same three stored values; the request runs on the IO scheduler and results are
        // observed on the main thread, so the consumers may touch views. Each resume overwrites
        // the field, which depends on onPause having disposed the earlier subscription.
        statusDisposable = ApiClient().rxApiService.getStaffStatus(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CallbackDispatcher(presenter), StaffStatusErrorConsumer(presenter))

        // Reload user info
        val f = childFragmentManager.findFragmentById(R.id.fl_responsive_person) as ResponsivePersonFragment?
        if (f != null) {
            // Refreshes the child fragment that initViews adds to fl_responsive_person; if that
            // transaction has not run yet the lookup returns null and nothing is reloaded.
            f.loadUserInfo()
        }
    }

    /**
     * Sets the screen title as a side effect each time the base asks for the layout; the synthetic
     * view properties used throughout this class come from this layout.
     */
    override fun getLayoutResId(): Int {
        title = "Tasks"
        return R.layout.fragment_report_listing
    }

    override fun initViews() {
        setView(this)
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        // An empty user type or "parent" in any letter case opens MainActivity in a new, cleared
        // task, finishes this host and returns before any view setup, so the list, popup and child
        // fragment are never created on this path.
        if (userType.isEmpty() || userType.equals("parent", true)) {
            val context = getBaseActivity()
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("intent_main_screen", 0)
            intent.putExtra("intent_open_from_push", false)
            intent.putExtra("intent_timeline_filter", "")
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            getBaseActivity().finish()

            return
        }
        showProgress()
        // Marks the host MainActivity as having the task screen open; any other host activity is
        // left untouched.
        if (getBaseActivity() is MainActivity) {
            (getBaseActivity() as MainActivity).isSelectTaskOpened = true
        }

        val baseActivity = getBaseActivity()
        val recyclerView = report_listing_recycler_view
        val layoutManager = LinearLayoutManagerWrapper(baseActivity, RecyclerView.VERTICAL, false)
        // Setup is skipped when the synthetic view is null; nested scrolling is then switched off,
        // so an enclosing scrolling parent takes over the scrolling.
        recyclerView?.let {
            RecyclerViewSetup.setupRecyclerView(
                it,
                true,
                layoutManager,
                baseActivity,
                R.drawable.divider_line
            )
        }

        ViewCompat.setNestedScrollingEnabled(report_listing_recycler_view, false)

        // Clears the stored room id; showUser writes the user's room id and name back when a
        // non-null user entity arrives.
        PrefsStore.INSTANCE.putString("pref_room_id", "")

        // Create list option popup
        val pixelWidth = DisplayMetrics().also { metrics ->
            getBaseActivity().windowManager.defaultDisplay.getMetrics(metrics)
        }.widthPixels

        // Five fixed popup options; each entry holds an icon resource (0 meaning none), a string
        // resource id and that string's resolved text, and only the news entry has an icon.
        val list = mutableListOf<SettingEntity>().apply {
            this.add(SettingEntity(
                0,
                R.string.my_document,
                getString(R.string.my_document)
            ))
            this.add(SettingEntity(
                0,
                R.string.my_weekly_timesheets,
                getString(R.string.my_weekly_timesheets)
            ))
            this.add(SettingEntity(
                0,
                R.string.administrator_portal,
                getString(R.string.administrator_portal)
            ))
            this.add(SettingEntity(
                R.drawable.ic_message_new,
                R.string.early_years_news,
                getString(R.string.early_years_news)
            ))
            this.add(SettingEntity(
                0,
                R.string.my_employee_details,
                getString(R.string.my_employee_details)
            ))
        }

        // Modal, so while it is shown the popup receives all touch and key input instead of the
        // views beneath it.
        mOptionPopup = ListPopupWindow(getBaseActivity(), null, androidx.appcompat.R.attr.listPopupWindowStyle).apply {
            setAdapter(SettingOptionAdapter(getBaseActivity(), list))
            isModal = true
            // 35% of the screen width on tablets, 65% otherwise
            width = (pixelWidth * if (LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) != null
            ) {
                // The screen counts as a tablet when the inflated layout_tablet contains a view
                // with that id. For example, a 1080-pixel-wide phone gives (1080 * 0.65).toInt() =
                // 702 pixels, and a 2000-pixel tablet gives 700.
                0.35
            } else 0.65).toInt()
        }
        // The listener receives the same list object the adapter was built with, plus this
        // fragment.
        mOptionPopup.setOnItemClickListener(MilkTypeItemClickListener(list, this))

        // Show person info
        val fragment = ResponsivePersonFragment()
        // Arguments for the child person-info fragment; it is added with an empty tag into
        // fl_responsive_person, the container that onResume looks it up in by id.
        val fragmentArgs = Bundle()
        fragmentArgs.putBoolean("IS_NEW_UI", true)
        fragmentArgs.putBoolean("BUNDLE_IS_TIMELINE", false)
        fragment.arguments = fragmentArgs
        // commit is asynchronous, so the child fragment is attached only when the transaction
        // executes, not on return from this block.
        with(childFragmentManager.beginTransaction()) {
            add(R.id.fl_responsive_person, fragment, "")
            commit()
        }
        // Both header buttons get listeners that are given this fragment.
        report_list_btn_log_out.setOnClickListener(
            DispatchClickListener(this)
        )
        report_listing_imv_more.setOnClickListener(
            ClickDispatcher(this)
        )
    }

    /**
     * With fromLogin true, opens MainActivity in a fresh task with the same extras as the parent
     * redirect in initViews, clearing the back stack; otherwise it finishes the host so the
     * previous screen shows again.
     */
    override fun navigateToReports() {
        if (fromLogin) {
            // Opened from login: go to the main screen
            val context = getBaseActivity()
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("intent_main_screen", 0)
            intent.putExtra("intent_open_from_push", false)
            intent.putExtra("intent_timeline_filter", "")
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            // Finish to go back
            getBaseActivity().finish()
        }
    }

    override fun setupToolbarListeners() {
        // fromLogin is read only here, so navigateToReports sees false if called before this runs;
        // requireArguments throws when the fragment has no arguments, which newInstance always
        // supplies.
        super.setupToolbarListeners()
        // Arguments
        fromLogin = requireArguments().getBoolean("intent_select_task_from_login", false)

        // Title
        toolbar_txt_title.setText(R.string.select_task)

        // Left
        toolbar_btn_left.setImageResource(R.drawable.ic_action_menu)

        // Right
        val isTablet = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_tablet, null).findViewById<View>(
            R.id.layout_tablet
        ) != null

        // Same tablet check as the popup width. On tablets the right button stays in the layout
        // but invisible, so it keeps its space; on phones it shows the close icon.
        toolbar_btn_right.let {
            if (isTablet) {
                // No close button on tablets
                it.visibility = View.INVISIBLE
            } else {
                it.setImageResource(R.drawable.ic_action_close)
            }
        }
    }

    /**
     * Stops both status sources: the subscription is disposed and the timer cancelled, and both
     * fields are nulled so that onResume and showUser can create new ones.
     */
    override fun onPause() {
        super.onPause()
        statusDisposable?.dispose()
        statusDisposable = null

        // Stop status timer
        if (statusTimer != null) {
            statusTimer!!.cancel()
            statusTimer = null
        }
    }

    /**
     * When a host reports the fragment as not visible, only the status timer is stopped; the
     * subscription is left for onPause, and becoming visible again restarts nothing until showUser
     * runs.
     */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            // Stop status timer
            if (statusTimer != null) {
                statusTimer!!.cancel()
                statusTimer = null
            }
        }
    }

    /**
     * Replaces the adapter with a new one over the given list on every call, and marks the list as
     * loaded so the next onResume passes false to StaffMenuCallback.
     */
    override fun showSettings(list: List<SettingEntity>) {
        listLoaded = true

        report_listing_recycler_view.adapter = StaffMenuAdapter(getBaseActivity(), list, this)
    }

    /**
     * Counts of zero or less return at once and change nothing on screen.
     */
    override fun showUnreadMessages(value: Int) {
        if (value <= 0) {
            return
        }

        // Set the unread count on the message board item
        val adapter = (report_listing_recycler_view.adapter as StaffMenuAdapter?)
        if (adapter != null) {
            val itemList = adapter.items
            if (itemList != null && itemList.isNotEmpty()) {
                val messageBoardTitle = getString(R.string.staff_message_board)
                for (i in itemList.indices) {
                    val item = itemList[i] as SettingEntity
                    if (item.name == messageBoardTitle) {
                        item.setUnreadMessage(value)
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * A null entity keeps the default not-signed-in text, leaves the stored room values alone and
     * neither starts nor stops the timer.
     */
    override fun showUser(entity: UserEntity?) {
        var status = "Currently not signed in anywhere"
        if (entity != null) {
            PrefsStore.INSTANCE.putString("pref_room_id", entity.roomId)
            PrefsStore.INSTANCE.putString("pref_room_name", entity.roomName)
            // Maps the status to display text; for example, status "signin" with room name
            // "Babies" shows "Currently in Babies", and any status not listed falls back to the
            // not-signed-in text.
            status = when (entity.status) {
                "signin" -> "Currently in ".plus(entity.roomName)
                "centre checkin" -> "Currently Checked In - No Location"
                "centre checkout" -> "Signed out of the Centre"
                else -> "Currently not signed in anywhere"
            }

            // Requires a non-null statusDate, since the !! throws otherwise; its date value
            // becomes the status timestamp.
            statusTimestamp = entity.statusDate!!.date
            currentStatus = entity.status

            // Start status timer
            val handler = Handler(Looper.getMainLooper())
            statusTimer?.cancel()
            statusTimer = Timer(false)
            statusTimer!!.scheduleAtFixedRate(StatusTimerTask(handler, this), 0, 1000)
        }

        // The name and avatar come from stored user prefs rather than from the entity, so they are
        // filled in even when the entity is null.
        report_listing_tv_staff.text = UserPrefs.fullName()
        report_listing_tv_room.text = status

        // Load image
        AppUtils.loadAvatar(
            getBaseActivity(),
            report_listing_imv_profile,
            UserPrefs.getUserId(),
            "staff",
            false
        )
    }

    override fun onItemClick(data: Any?, view: View, position: Int) {
        // Routing compares this item's name with string resources resolved now, so a name must
        // equal that text exactly to match; the cast throws if the data is not a SettingEntity.
        val item = data as SettingEntity

        // Features the centre's plan doesn't include lead to the upgrade page below
        run gate@{
            // ------------------------
            // DETERMINE IF ITEM CLICK
            // ------------------------
            // Time Sheets
            if (item.name == getString(R.string.staff_time_sheets) &&
                !((PrefsStore.sharedPreferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium" ||
                        (PrefsStore.sharedPreferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium Plus" ||
                        (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", false) ?: false))) {
                // Time sheets pass for the Premium or Premium Plus package, or when their own
                // feature flag is set; any other package with the flag false reaches return@gate.
                // That leaves only the labelled run block, which skips the dispatch and its
                // return, so control falls to the upgrade page.
                return@gate
            }

            if (item.name == getString(R.string.staff_message_board) ||
                item.name == getString(R.string.staff_communication_diary)) {
                // The message board and the diary share the one diary flag; a missing flag, or no
                // preferences object at all, counts as disabled, as in the single-flag checks
                // below.
                if (!(PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", false) ?: false)) {
                    return@gate
                }
            }

            // Rostering
            if (item.name == getString(R.string.view_centre_roster)) {
                if (!(PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_ROSTERING", false) ?: false)) {
                    return@gate
                }
            }

            // Meeting minutes
            if (item.name == getString(R.string.staff_meeting_minutes)) {
                if (!(PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_MEETING", false) ?: false)) {
                    return@gate
                }
            }

            // Injury reports
            if (item.name == getString(R.string.injury_reports)) {
                if (!(PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", false) ?: false)) {
                    return@gate
                }
            }

            // Hazard
            if (item.name == getString(R.string.hazard_maintain)) {
                if (!(PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_HAZARD", false) ?: false)) {
                    return@gate
                }
            }

            if (item.name == getString(R.string.staff_document)) {
                // Documents and the board follow the same package-or-flag rule as time sheets,
                // each with its own feature flag.
                if (!((PrefsStore.sharedPreferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium" ||
                            (PrefsStore.sharedPreferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium Plus" ||
                            (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", false) ?: false))) {
                    return@gate
                }
            }

            // Board
            if (item.name == getString(R.string.trello_board)) {
                if (!((PrefsStore.sharedPreferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium" ||
                            (PrefsStore.sharedPreferences?.getString("PREF_CONFIG_APP_PACKAGE", "") ?: "") == "Premium Plus" ||
                            (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_BOARD", false) ?: false))) {
                    return@gate
                }
            }


            // -------------------------------------
            // CLICK
            // -------------------------------------
            when {
                // Time Sheets
                item.name == getString(R.string.staff_time_sheets) -> {
                    // Branches are tested in order and the first match wins; all title checks come
                    // before the view-id checks, so tapping an icon on one of the titled items
                    // still opens that item's screen.
                    val context = getBaseActivity()
                    context.startActivity(Intent(context, StaffTimeSheetsActivity::class.java))
                }
                // Message
                item.name == getString(R.string.staff_message_board) -> {
                    val context = getBaseActivity()
                    val intent = Intent(context, MessageListActivity::class.java)
                    intent.putExtra("intent_program_detail", "")
                    intent.putExtra("intent_open_from_push", false)
                    context.startActivity(intent)
                }
                // Diary
                item.name == getString(R.string.staff_communication_diary) -> {
                    val context = getBaseActivity()
                    context.startActivity(Intent(context, StaffDiaryActivity::class.java))
                }
                // Staff Check-in
                item.name == getString(R.string.staff_check_in) -> {
                    startActivity(Intent(getBaseActivity(), StaffCheckInActivity::class.java))
                }
                // Centre Check-in
                item.name == getString(R.string.centre_check_in) -> {
                    // Clearing listLoaded here makes the resume after centre check-in pass true to
                    // StaffMenuCallback again.
                    listLoaded = false
                    startActivity(Intent(getBaseActivity(), QuaneRiaActivity::class.java))
                }
                // Check List
                item.name == getString(R.string.check_list) -> {
                    val context = getBaseActivity()
                    val intent = Intent(context, ChecklistActivity::class.java)
                    intent.putExtra("intent_check_list_certain_staff", false)
                    context.startActivity(intent)
                }
                // QIP
                item.name == getString(R.string.view_centre_qip) -> {
                    val context = getBaseActivity()
                    context.startActivity(Intent(context, QIPActivity::class.java))
                }
                // Reflections
                item.name == getString(R.string.staff_reflections) -> {
                    val context = getBaseActivity()
                    context.startActivity(Intent(context, StaffReflectionsActivity::class.java))
                }
                // Rostering
                item.name == getString(R.string.view_centre_roster) -> {
                    val context = getBaseActivity()
                    val intent = Intent(context, RosterActivity::class.java)
                    intent.putExtra("intent_event_details", "")
                    context.startActivity(intent)
                }
                // Curriculum
                item.name == getString(R.string.curriculum_program) -> {
                    val context = getBaseActivity()
                    val intent = Intent(context, CurriculumActivity::class.java)
                    intent.putExtra("intent_program_show_check", true)
                    intent.putExtra("intent_program_from_public_mode", false)
                    context.startActivity(intent)
                }
                // Dietary
                item.name == getString(R.string.title_allergies) -> {
                    startActivity(Intent(getBaseActivity(), DietaryActivity::class.java))
                }
                // Document
                item.name == getString(R.string.staff_document) -> {
                    val intent = Intent(getBaseActivity(), DocumentActivity::class.java)
                    intent.putExtra("intent_document_staff", 2)
                    startActivity(intent)
                }
                // Emergency
                item.name == getString(R.string.evacuation_checklist) -> {
                    startActivity(Intent(getBaseActivity(), EvacuationActivity::class.java))
                }
                // Form
                item.name == getString(R.string.forms) -> {
                    startActivity(Intent(getBaseActivity(), FormListActivity::class.java))
                }
                // Incident
                item.name == getString(R.string.injury_reports) -> {
                    startActivity(Intent(getBaseActivity(), IncidentListActivity::class.java))
                }
                // Medication
                item.name == getString(R.string.medication_reports) -> {
                    startActivity(Intent(getBaseActivity(), MedicationListActivity::class.java))
                }
                // Hazard Log
                item.name == getString(R.string.hazard_maintain) -> {
                    startActivity(Intent(getBaseActivity(), ElteRexActivity::class.java))
                }
                // Meeting
                item.name == getString(R.string.staff_meeting_minutes) -> {
                    startActivity(Intent(getBaseActivity(), WelreVanActivity::class.java))
                }
                // Swap Shop
                item.name == getString(R.string.swap_shop) -> {
                    startActivity(Intent(getBaseActivity(), MarketListingActivity::class.java))
                }
                // Schooling Online
                item.name == getString(R.string.schooling_online) -> {
                    startActivity(Intent(getBaseActivity(), SchoolingOnlineActivity::class.java))
                }
                // Trello Board
                item.name == getString(R.string.trello_board) -> {
                    startActivity(Intent(getBaseActivity(), ListBoardActivity::class.java))
                }
                // Book Library
                item.name == getString(R.string.book_library) -> {
                    startActivity(Intent(getBaseActivity(), LibraryActivity::class.java))
                }
                // Staff Profile
                item.name == getString(R.string.staff_directory) -> {
                    val context = getBaseActivity()
                    context.startActivity(Intent(context, StaffProfileActivity::class.java))
                }
                // Detail records
                view.id == R.id.item_listing_imv_2 -> {
                    // The second icon picks a detail screen by title; any title not listed here
                    // opens the sunscreen detail screen.
                    val intent = when (item.name) {
                        getString(R.string.sytalio_changes) -> {
                            Intent(getBaseActivity(), SytalioDetailActivity::class.java)
                        }
                        getString(R.string.sleep_check) -> {
                            Intent(getBaseActivity(), CalvoTorDetailsActivity::class.java)
                        }
                        getString(R.string.title_bottle) -> {
                            Intent(getBaseActivity(), BottleDetailActivity::class.java)
                        }
                        getString(R.string.daily_info) -> {
                            Intent(getBaseActivity(), DailyInfoDetailActivity::class.java)
                        }
                        getString(R.string.title_attendance) -> {
                            Intent(getBaseActivity(), AttendanceDetailActivity::class.java)
                        }
                        getString(R.string.temperature_checks) -> {
                            Intent(getBaseActivity(), TemperatureDetailActivity::class.java)
                        }
                        else -> {
                            Intent(getBaseActivity(), SunscreenDetailActivity::class.java)
                        }
                    }
                    startActivity(intent)
                }
                // BOTTLE RECEIPT RECORD
                view.id == R.id.item_listing_imv_3 -> {
                    // The third icon always opens bottle receipts, whatever the item's title.
                    startActivity(Intent(getBaseActivity(), BottleReceiptActivity::class.java))
                }
                else -> {
                    // Any other tap opens the generic report screen, passing the item's title as
                    // the page key.
                    val intent = Intent(getBaseActivity(), ReportActivity::class.java)
                    intent.putExtra("intent_report_page", item.name)
                    startActivity(intent)
                }
            }
            // Returning here keeps a handled click from falling through to the upgrade page.
            return
        }

        // Upgrade page
        val act = getBaseActivity()
        // Reached only when a gate check failed; opens the upgrade page in the in-app web view
        // with the upgrade title, a null custom program and printing off.
        val title = act.getString(R.string.upgrade_to_premium)
        val intent = Intent(act, WebViewActivity::class.java)
        intent.putExtra("intent_web_url", "https://www.childcare-provider.example/app/premium-upgrade.html")
        intent.putExtra("intent_web_title", title)
        intent.putExtra("intent_web_custom_program", null as String?)
        intent.putExtra("intent_web_print", false)
        act.startActivity(intent)
    }

    /**
     * Runs on the Timer's background thread and only posts a DispatchRunnable for the fragment to
     * the main-thread handler; it keeps a strong reference to the fragment until the timer is
     * cancelled.
     */
    class StatusTimerTask(val handler: Handler, val fragment: SelectTaskFragment) : TimerTask() {
        companion object {
            const val ZERO = 0
        }


        override fun run() {
            try {
                handler.post(DispatchRunnable(fragment))
            } catch (e: OutOfMemoryError) {
            }

        }
    }
}
