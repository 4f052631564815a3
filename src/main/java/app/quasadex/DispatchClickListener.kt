/*
 * Routes click events from many screens through one View.OnClickListener class. Each public
 * constructor takes one kind of screen, adapter holder, dialog or menu and pairs it with a fixed
 * integer kind. onClick switches on that kind, casts the stored target back to its type and runs
 * that target's click action. The actions include opening a date or time picker, launching another
 * activity, checking a storage permission, queueing a JSON body on an API client, and moving a
 * wait-list form to its next step. The listener holds only kind and target, so all other state
 * lives in the targets themselves.
 */
package app.quasadex

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import api.MessageApiClient
import api.ParentApiClient

import org.threeten.bp.format.DateTimeFormatterBuilder

import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.WaitListEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.quasadex.QuasaDexActivity
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity
import au.com.dortelio.ui.parentsignchildrenin.MibeNoChildrenInActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.pushnoti.PushNotificationActivity
import au.com.dortelio.ui.privitix.PriviTixActivity
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.DrawableEditText
import au.com.dortelio.ui.view.messageview.MessageView
import au.com.dortelio.ui.view.searchview.SearchView

import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import app.report.DailyReportAdapter

import app.dialogs.ConfirmActionListener

import app.calendarevent.ClickHandler

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import app.attendance.DialogClickListener

import app.message.CommentResponseCallback

import app.notification.NotificationFragment
import app.notification.list.NotificationsFragment

import androidx.core.content.ContextCompat

import media.preview.PreviewFragment

import app.timepicker.ReportListFragment
import app.timepicker.TimeSetListener

import app.access.request.RequestAccessCallback
import app.access.request.RequestAccessFragment

import search.SearchFieldOwner

import app.selecttask.SelectTaskFragment
import app.selecttask.StaffMenuAdapter

import app.staff.StaffWindowFragment

import app.view.selection.SwipeListFragment

import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore

import app.waitlist.step.WaitListStep1Fragment
import app.waitlist.step.WaitListStep2Fragment
import app.waitlist.step.WaitListStep3Fragment

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

/**
 * The (kind, target) pair is fixed at construction. kind selects the branch in onClick, and target
 * is cast there to the type that matched the constructor. The primary constructor is private, so
 * outside code can only build the pairs listed below, and each cast in onClick matches the kind it
 * runs under.
 */
class DispatchClickListener private constructor(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Each secondary constructor binds one target type to one kind. The numbers do not follow
     * constructor order and have meaning only inside onClick. SearchFieldOwner's kind 26 has no
     * branch of its own and is the only kind that reaches the final else branch.
     */
    constructor(target: DailyReportAdapter.DailyViewHolder) : this(10, target)
    constructor(target: Dialog) : this(14, target)
    constructor(target: PopupMenu) : this(9, target)
    constructor(target: QuasaDexActivity) : this(0, target)
    constructor(target: ParentDetailsActivity) : this(3, target)
    constructor(target: MibeNoChildrenInActivity) : this(4, target)
    constructor(target: ProgramDetailActivity) : this(6, target)
    constructor(target: PriviTixActivity) : this(16, target)
    constructor(target: TimelinePdfViewActivity) : this(17, target)
    constructor(target: MessageView) : this(18, target)
    constructor(target: SearchView) : this(19, target)
    constructor(target: StaffMenuAdapter.ItemViewHolder) : this(11, target)
    constructor(target: SelectTaskFragment) : this(12, target)
    constructor(target: NotificationsFragment) : this(1, target)
    constructor(target: NotificationFragment) : this(2, target)
    constructor(target: SearchFieldOwner) : this(26, target)
    constructor(target: RequestAccessFragment) : this(13, target)
    constructor(target: PreviewFragment) : this(5, target)
    constructor(target: SwipeListFragment) : this(20, target)
    constructor(target: WaitListStep1Fragment) : this(21, target)
    constructor(target: WaitListStep2Fragment) : this(22, target)
    constructor(target: StaffWindowFragment) : this(15, target)
    constructor(target: ReportListFragment<*, *>) : this(8, target)

    /**
     * Runs the action for this listener's kind. The clicked view v is used only by kinds 4, 10 and
     * 11.
     */
    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 opens a multi-select calendar dialog that runs from today to one year ahead.
            // It pre-selects the dates already shown in the not-attendance date text and hands the
            // dialog view to ConfirmActionListener on OK.
            0 -> {
                (target as QuasaDexActivity).run activity@{
                    val dialogBuilder = AlertDialog.Builder(this)
                    val view = LayoutInflater.from(this).inflate(R.layout.dialog_multiple_date, null)
                    var min: CalendarDay? = null
                    var max: CalendarDay? = null

                    Calendar.getInstance().apply {
                        time = Date()

                        // Calendar.MONTH is zero-based while CalendarDay.from takes a 1-based
                        // month, hence the +1: January is 0 in Calendar and 1 in CalendarDay.
                        min = CalendarDay.from(
                            this[Calendar.YEAR],
                            this[Calendar.MONTH] + 1,
                            this[Calendar.DAY_OF_MONTH]
                        )
                        // Moving the same Calendar forward one year makes max the same day of
                        // month one year after min. Calendar.add turns 29 February into 28
                        // February when the next year has no leap day.
                        add(Calendar.YEAR, 1)
                        max = CalendarDay.from(
                            this[Calendar.YEAR],
                            this[Calendar.MONTH] + 1,
                            this[Calendar.DAY_OF_MONTH]
                        )
                    }


                    // The calendar starts weeks on Monday, limits its range to min through max,
                    // shows a month grid and lets several days be selected at once.
                    view.findViewById<MaterialCalendarView>(R.id.calendarView).run {
                        state().edit()
                            .setFirstDayOfWeek(DayOfWeek.MONDAY)
                            .setMinimumDate(min)
                            .setMaximumDate(max)
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit()
                        selectionMode =
                            MaterialCalendarView.SELECTION_MODE_MULTIPLE


                    }


                    // The displayed text is read as a comma-separated list of yyyy-MM-dd dates. An
                    // empty text splits into a single empty entry.
                    val mDays =
                        (findCachedViewById(R.id.not_attendance_tv_date) as CustomTextView).text.toString()
                            .split(",".toRegex()).toTypedArray()

                    // Each entry is trimmed of spaces and control characters (anything <= ' ') and
                    // then parsed. An entry that fails to parse, including the empty one, is
                    // dropped by the catch and stays unselected, so bad text never stops the
                    // dialog from opening.
                    mDays.forEach {
                        try {
                            val formatter = DateTimeFormatterBuilder()
                            // Locale.US keeps the parsing of the numeric pattern independent of
                            // the device locale.
                            formatter.appendPattern("yyyy-MM-dd")
                            val strDate =
                                LocalDate.parse(it.trim { ch -> ch <= ' ' }, formatter.toFormatter(Locale.US))
                            val calendarDay = CalendarDay.from(strDate)
                            view.findViewById<MaterialCalendarView>(R.id.calendarView)
                                .setDateSelected(calendarDay, true)
                        } catch (ignored: Exception) {
                        }
                    }


                    // setCancelable(true) lets back or an outside tap close the dialog. OK gives
                    // ConfirmActionListener the inflated view holding the calendar and the
                    // activity. Cancel uses the shared DismissDialogClickListener instance.
                    dialogBuilder.run {
                        setCancelable(true)
                        setView(view)
                        setPositiveButton(
                            getText(R.string.ok),
                            ConfirmActionListener(view, this@activity)
                        )
                        setNegativeButton(
                            getText(R.string.cancel),
                            DismissDialogClickListener.INSTANCE
                        )
                    }
                    // show() on the builder creates and displays the dialog in one step.
                    dialogBuilder.show()
                }
            }
            // Kinds 1 and 2 both open PushNotificationActivity, with the fragment's base activity
            // as the Intent's context.
            1 -> {
                (target as NotificationsFragment).run {
                    startActivity(
                        Intent(
                            getBaseActivity(),
                            PushNotificationActivity::class.java
                        )
                    )
                }
            }
            2 -> {
                (target as NotificationFragment).run {
                    startActivity(Intent(getBaseActivity(),
                        PushNotificationActivity::class.java))
                }
            }

            // Kind 3 opens CameraActivity with the video, PDF and MP3 flags off and a result
            // requested. It passes the activity's current medias list under
            // intent_camera_media_selected.
            3 -> {
                (target as ParentDetailsActivity).run {
                    val mListSelected = medias
                    val cameraIntent = Intent(
                        this,
                        CameraActivity::class.java
                    ).apply {
                        putExtra(
                            "intent_camera_show_video",
                            false
                        )
                        putExtra(
                            "intent_camera_show_pdf",
                            false
                        )
                        putExtra(
                            "intent_camera_show_mp3",
                            false
                        )
                        putExtra(
                            "intent_camera_return_result",
                            true
                        )
                        // intent_is_from_injury is true here and false in kind 6. This flag and
                        // the source list are the only differences between the two branches.
                        putExtra("intent_is_from_injury", true)
                        putExtra(
                            "intent_camera_media_selected",
                            mListSelected
                        )
                    }
                    // startActivityForResult sends the camera's result back to this activity under
                    // request code 108, so the activity's result handling has to match that code.
                    startActivityForResult(cameraIntent, 108)
                }
            }
            // Kind 4 must be attached to an EditText, because v is cast directly and any other
            // view type throws ClassCastException. The picker itself comes from
            // AppNavigator.showTimePicker, with the activity as context.
            4 -> {
                (target as MibeNoChildrenInActivity).run { AppNavigator.showTimePicker(this, (v as EditText)) }
            }
            // Kind 5 saves the previewed media only if write-external-storage is already granted.
            // Otherwise it asks for the permission and does nothing else on this click.
            5 -> {
                (target as PreviewFragment).run {
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    val baseActivity = getBaseActivity()
                    // Granted only when every permission is already held
                    var granted = true
                    for (permission in permissions) {
                        // 0 is PackageManager.PERMISSION_GRANTED, so any other result marks the
                        // permission as missing.
                        if (ContextCompat.checkSelfPermission(baseActivity, permission) != 0) {
                            granted = false
                            break
                        }
                    }
                    if (!granted) {
                        // The fragment's requestPermissions reports the user's answer to the
                        // fragment's permission result callback under request code 0. saveMedia is
                        // not called on this path.
                        requestPermissions(
                            permissions,
                            0
                        )
                    } else {
                        saveMedia()
                    }
                }
            }
            // Kind 6 mirrors kind 3 for ProgramDetailActivity, using its mediaList as the
            // selection and setting intent_is_from_injury to false.
            6 -> {
                (target as ProgramDetailActivity).run {
                    val mListSelected = mediaList
                    val cameraIntent = Intent(
                        this,
                        CameraActivity::class.java
                    ).apply {
                        putExtra(
                            "intent_camera_show_video",
                            false
                        )
                        putExtra(
                            "intent_camera_show_pdf",
                            false
                        )
                        putExtra(
                            "intent_camera_show_mp3",
                            false
                        )
                        putExtra(
                            "intent_camera_return_result",
                            true
                        )
                        putExtra("intent_is_from_injury", false)
                        putExtra(
                            "intent_camera_media_selected",
                            mListSelected
                        )
                    }
                    // This reuses request code 108 from kind 3. Results return only to the
                    // activity that started the request, so the two activities each see just their
                    // own.
                    startActivityForResult(cameraIntent, 108)
                }
            }
            // Kind 8 opens a TimePickerDialog preset to the time shown in the fragment's time
            // text. When that text is empty or not in hh:mm a form, the picker starts at the
            // current time.
            8 -> {
                (target as ReportListFragment<*, *>).run {
                    val ca1 = Calendar.getInstance()
                    var timeString = getTvSytalio().text.toString()
                    val sdf = SimpleDateFormat("hh:mm a", Locale.US)

                    timeString = timeString.trim { it <= ' ' }
                    if (timeString.isNotEmpty()) {
                        try {
                            // Parsing "02:30 PM" yields a Date whose time of day is 14:30, so
                            // HOUR_OF_DAY below reads 14 and MINUTE reads 30. The date part
                            // becomes the formatter's default day, not today. A ParseException
                            // leaves ca1 at the current time.
                            val date = sdf.parse(timeString)
                            ca1.time = date
                        } catch (e: ParseException) {
                        }

                    }
                    val h = ca1[Calendar.HOUR_OF_DAY]
                    val m = ca1[Calendar.MINUTE]
                    // The final false selects the 12-hour display. The dialog calls
                    // TimeSetListener, which holds ca1 and the fragment, when a time is set, so
                    // the chosen time is handled there rather than here.
                    val tpd = TimePickerDialog(
                        getBaseActivity(),
                        TimeSetListener(ca1, this),
                        h,
                        m,
                        false
                    )
                    tpd.setTitle("Select Time")
                    tpd.show()
                }
            }
            // Kind 9 only shows the wrapped PopupMenu. Its items and item listener come from
            // whoever built it.
            9 -> {
                (target as PopupMenu).run {
                    show()
                }
            }
            // Kind 10 forwards the clicked view to the holder's adjustAmount.
            10 -> {
                (target as DailyReportAdapter.DailyViewHolder).run {
                    adjustAmount(v)
                }
            }
            11 -> {
                (target as StaffMenuAdapter.ItemViewHolder).run {
                    // Inside run, the holder is the innermost receiver, so this call resolves to
                    // the holder's onClick(View) whenever the holder declares one.
                    onClick(v)
                }
            }
            // Kind 12 asks for confirmation before signing out. The dialog's title, message and
            // button labels come from the base activity's string resources.
            12 -> {
                (target as SelectTaskFragment).run {
                    val act = getBaseActivity()
                    // OK runs the sign-out (DialogClickListener kind 12). Cancel has no listener and
                    // only closes the dialog.
                    AppUtils.showDialog(
                        act,
                        act.getString(R.string.log_out),
                        act.getString(R.string.are_you_sure_log_out),
                        act.getString(R.string.ok),
                        act.getString(R.string.cancel),
                        DialogClickListener(act),
                        null,
                        true
                    )
                }
            }
            // Kind 13 sends an access request only when the email field passes validateRequired.
            // The trimmed email is wrapped as {"parent": {"Email": ...}}.
            13 -> {
                (target as RequestAccessFragment).run {
                    if (AppUtils.validateRequired((findCachedView(R.id.request_access_edt_email) as DrawableEditText).inputView)) {
                        val presenter = getModel()
                        val email =
                            (findCachedView(R.id.request_access_edt_email) as DrawableEditText).text.trim { it <= ' ' }
                        // Progress is shown before the call is queued. If presenter.view is null,
                        // no progress appears but the request is still sent.
                        presenter.view?.showProgress()
                        val parent = JsonObject()
                        parent.addProperty("Email", email)
                        val body = JsonObject()
                        body.add("parent", parent)
                        // enqueue runs the request asynchronously. RequestAccessCallback receives
                        // the presenter, so the response is handled there and not in this
                        // listener.
                        ParentApiClient().service.requestAccess(body).enqueue(RequestAccessCallback(presenter))
                    }
                }
            }
            // Kind 14 dismisses the wrapped dialog.
            14 -> {
                (target as Dialog).dismiss()
            }
            // Kind 15 routes this click to the fragment's handleBackPress.
            15 -> {
                (target as StaffWindowFragment).handleBackPress()
            }
            // Kind 16 toggles the filter popup. A showing popup is dismissed, and a hidden one is
            // rebuilt from allRooms and reports and then shown. Nothing happens when mFilterPopup
            // is null, and the popup stays hidden while either list is null.
            16 -> {
                (target as PriviTixActivity).run {
                    if (mFilterPopup != null) {
                        if (mFilterPopup!!.isShowing) {
                            mFilterPopup!!.dismiss()
                        } else {
                            // return@run leaves only this run block, which ends the click.
                            if (allRooms == null || reports == null) return@run
                            // layout_tablet is inflated just to test whether it contains a view
                            // with that id. If it does, the popup takes the filter LinearLayout's
                            // width; otherwise it takes the recycler view's width. The popup's
                            // width therefore depends on which variant of that layout resource is
                            // loaded.
                            val inflater = LayoutInflater.from(this)
                            val tablet = inflater.inflate(R.layout.layout_tablet, null)
                                .findViewById<View>(R.id.layout_tablet)
                            mFilterPopup!!.width =
                                if (tablet != null) (findCachedViewById(R.id.tag_people_ll_filter) as LinearLayout).width else (findCachedViewById(
                                    R.id.tag_people_recycler_view
                                ) as RecyclerView).width
                            val mWindowView = mFilterPopup!!.contentView
                            // The five checkboxes are seeded from five activity flags in a fixed
                            // pairing: mon from isSearching, tue from isFilterEnabled, wed from
                            // isAllSelected, thu from isLoading, fri from isRefreshing.
                            mWindowView.findViewById<CheckBox>(R.id.child_filter_pop_cb_mon).run { isChecked = isSearching }
                            mWindowView.findViewById<CheckBox>(R.id.child_filter_pop_cb_tue).run { isChecked = isFilterEnabled }
                            mWindowView.findViewById<CheckBox>(R.id.child_filter_pop_cb_wed).run {
                                isChecked =
                                isAllSelected
                            }
                            mWindowView.findViewById<CheckBox>(R.id.child_filter_pop_cb_thu).run { isChecked = isLoading }
                            mWindowView.findViewById<CheckBox>(R.id.child_filter_pop_cb_fri).run { isChecked = isRefreshing }

                            // Clearing the group first keeps repeated openings from stacking
                            // duplicate chips.
                            mWindowView.findViewById<ChipGroup>(R.id.child_filter_chip_group_rooms)
                                .removeAllViews()
                            val mListChildTempRooms = ArrayList<RoomEntity>()
                            // For each room, chip is the result of room.clone(). The chip shows
                            // roomName, carries the clone as its tag, starts checked per its
                            // isChecked, and gets a ClickHandler built from the clone, the
                            // activity, the popup view and the temp list. The temp list ends up
                            // with one clone per room, in allRooms order.
                            for (room in allRooms!!) {
                                val chip = room.clone() as RoomEntity
                                val chip_choice =
                                    inflater.inflate(
                                        R.layout.item_chip_choice,
                                        mWindowView.findViewById<ChipGroup>(R.id.child_filter_chip_group_rooms),
                                        false
                                    ) as Chip
                                // generateViewId gives each chip a distinct id, which ChipGroup
                                // uses to track its checked children.
                                chip_choice.id = View.generateViewId()
                                chip_choice.text = chip.roomName
                                chip_choice.tag = chip
                                chip_choice.setChecked(chip.isChecked)
                                chip_choice.setOnClickListener(ClickHandler(chip, this, mWindowView, mListChildTempRooms))
                                mListChildTempRooms.add(chip)
                                mWindowView.findViewById<ChipGroup>(R.id.child_filter_chip_group_rooms)
                                    .addView(chip_choice)
                            }

                            mWindowView.findViewById<ChipGroup>(R.id.child_filter_chip_group_tags)
                                .removeAllViews()
                            val mListChildTempTags = ArrayList<ReportEntity>()
                            // This builds the tag chips the same way as the rooms, labelled by
                            // each report's tag text, into the tags group and mListChildTempTags.
                            for (tag in reports!!) {
                                val chip = tag.clone() as ReportEntity
                                val chip_choice =
                                    inflater.inflate(
                                        R.layout.item_chip_choice,
                                        mWindowView.findViewById<ChipGroup>(R.id.child_filter_chip_group_tags),
                                        false
                                    ) as Chip
                                chip_choice.id = View.generateViewId()
                                chip_choice.text = chip.tag
                                chip_choice.tag = chip
                                chip_choice.setChecked(chip.isChecked)
                                chip_choice.setOnClickListener(ClickHandler(chip, this, mWindowView, mListChildTempTags))
                                mListChildTempTags.add(chip)
                                mWindowView.findViewById<ChipGroup>(R.id.child_filter_chip_group_tags)
                                    .addView(chip_choice)
                            }

                            // The OK button's ClickHandler receives both temp lists built above,
                            // plus the activity and the popup view.
                            mWindowView.findViewById<CustomClickTextView>(R.id.child_filter_pop_btn_ok)
                                .setOnClickListener(
                                    ClickHandler(this, mWindowView, mListChildTempRooms, mListChildTempTags)
                                )
                            (findCachedViewById(R.id.tag_people_search_view) as SearchView).clearSearchFocus()
                            // Search focus is cleared and the soft keyboard hidden before the
                            // popup shows, using whichever view currently holds focus.
                            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                            val focusedView = currentFocus
                            if (focusedView != null) {
                                (getSystemService("input_method") as InputMethodManager)
                                    .hideSoftInputFromWindow(focusedView.windowToken, 0)
                            }
                            // The popup drops down anchored below the room text view.
                            mFilterPopup!!.showAsDropDown(findCachedViewById(R.id.tag_people_tv_room) as CustomTextView)
                        }
                    }
                }
            }
            // Kind 17 repeats kind 5's permission check for TimelinePdfViewActivity and calls
            // downloadPdf when the permission is granted. Here the activity itself is the context
            // for checkSelfPermission.
            17 -> {
                (target as TimelinePdfViewActivity).run {
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Granted only when every permission is already held
                    var granted = true
                    for (permission in permissions) {
                        if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                            granted = false
                            break
                        }
                    }
                    if (!granted) {
                        // Activity.requestPermissions with code 0 sends the answer to the
                        // activity's permission result callback. No download starts on this path.
                        requestPermissions(
                            permissions,
                            0
                        )
                    } else {
                        downloadPdf()
                    }
                }
            }
            // Kind 18 posts a comment on the view's media once the message field passes
            // validateRequired. Progress is shown and the keyboard hidden before the request is
            // built.
            18 -> {
                (target as MessageView).run {
                    if (AppUtils.validateRequired(findCachedView<CustomEditText>(R.id.add_comment_edt_message))) {
                        viewController.showProgress()
                        AppUtils.hideKeyboard(act)
                        // The comment is tied to the id of the view's current media, read at click
                        // time.
                        val mId = media.id
                        val mCommentContent =
                            findCachedView<CustomEditText>(R.id.add_comment_edt_message).text.toString()
                        val callback = actionCallback
                        val message = JsonObject()
                        message.addProperty("Id", mId)
                        // A missing preference value and a null sharedPreferences both give "" for
                        // Token, UserId and CentreId, so the body always carries all five keys.
                        message.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                        message.addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                        message.addProperty("Comment", mCommentContent)
                        message.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                        val body = JsonObject()
                        body.add("message", message)
                        // Request body shape: {"message": {Id, Token, UserId, Comment, CentreId}}.
                        // CommentResponseCallback is given the view's callback to report the result.
                        MessageApiClient().service.addComment(body).enqueue(CommentResponseCallback(callback))
                    }
                }
            }
            // Kind 19 empties the search field, hides the close button and tells callback to clear
            // its search text. INVISIBLE keeps the button's space in the layout, so the field does
            // not shift.
            19 -> {
                (target as SearchView).run {
                    (findCachedView(R.id.search_view_edt_search) as CustomEditText).setText("")
                    (findCachedView(R.id.search_view_btn_close) as ImageView).visibility =
                        View.INVISIBLE
                    // The safe call means nothing is notified when no callback is attached.
                    callback?.clearSearchText()
                }
            }
            // Kind 20 reports the fragment's selected position to the list's
            // itemSelectionListener.
            20 -> {
                (target as SwipeListFragment).run {
                    // listView must be set before this click. A null value throws here.
                    val listView = listView!!
                    val position = selectedPosition
                    val listener = listView.itemSelectionListener
                    // A position of -1 means no row is selected, so nothing is reported. A missing
                    // listener also skips the call.
                    if (listener != null && position != -1) {
                        listener.onItemClicked(position)
                    }
                }
            }
            // Kind 21 validates step 1 and opens step 2 with the collected parent details.
            21 -> {
                (target as WaitListStep1Fragment).run {
                    // && short-circuits, so the checks run in the order first name, surname,
                    // phone, email and stop at the first failing field. Later fields are left
                    // unchecked on that click.
                    val pass = AppUtils.validateRequired(findCachedView(R.id.wait_list_step_1_edt_first_name) as CustomEditText) &&
                            AppUtils.validateRequired(findCachedView(R.id.wait_list_step_1_edt_sur_name) as CustomEditText) &&
                            AppUtils.validateRequired(findCachedView(R.id.wait_list_step_1_edt_phone) as CustomEditText) &&
                            AppUtils.validateRequired(findCachedView(R.id.wait_list_step_1_edt_email) as CustomEditText)

                    if (pass) {
                        val entity = WaitListEntity()
                        entity.phone =
                            (findCachedView(R.id.wait_list_step_1_edt_phone) as CustomEditText).text.toString()
                        entity.email =
                            (findCachedView(R.id.wait_list_step_1_edt_email) as CustomEditText).text.toString()
                        entity.parentSurName =
                            (findCachedView(R.id.wait_list_step_1_edt_sur_name) as CustomEditText).text.toString()
                        entity.parentFirstName =
                            (findCachedView(R.id.wait_list_step_1_edt_first_name) as CustomEditText).text.toString()
                        // relationship stores the spinner's selected item converted to text.
                        entity.relationship =
                            (findCachedView(R.id.wait_list_step_1_spn_relationship) as Spinner).selectedItem.toString()

                        val waitListStep2Fragment = WaitListStep2Fragment()
                        val bundle = Bundle()
                        // The entity travels under the key "waitlist_entity", the same key step 2
                        // reads back. replaceFragment receives true as its second argument.
                        bundle.putSerializable("waitlist_entity", entity)
                        waitListStep2Fragment.arguments = bundle
                        getBaseActivity().replaceFragment(waitListStep2Fragment, true)
                    }
                }
            }
            // Kind 22 validates step 2 for one or two children, copies their details into the
            // entity received from step 1, and opens step 3 with it.
            22 -> {
                (target as WaitListStep2Fragment).run {
                    val mChildDateStep2 = StringBuilder()

                    // Checked boxes become a comma-separated day list: ticking Monday, Wednesday
                    // and Friday yields "mon,wed,fri". A checked box whose id matches none of the
                    // four listed ids adds "fri".
                    for (cb in firstWeekDayBoxes) {
                        if (cb.isChecked) {
                            when (cb.id) {
                                R.id.wait_list_step_2_cb_day_mon_1 -> mChildDateStep2.append("mon")
                                R.id.wait_list_step_2_cb_day_tue_1 -> mChildDateStep2.append(if (mChildDateStep2.toString().isEmpty()) "tue" else ",tue")
                                R.id.wait_list_step_2_cb_day_wed_1 -> {
                                    mChildDateStep2.append(if (mChildDateStep2.toString().isEmpty()) "wed" else ",wed")
                                }
                                R.id.wait_list_step_2_cb_day_thu_1 -> mChildDateStep2.append(if (mChildDateStep2.toString().isEmpty()) "thu" else ",thu")
                                else -> mChildDateStep2.append(if (mChildDateStep2.toString().isEmpty()) "fri" else ",fri")
                            }
                        }
                    }

                    // pass checks only the first child's first name. If it fails, nothing further
                    // happens on this click.
                    val pass = AppUtils.validateRequired(findCachedView(R.id.wait_list_step_2_edt_first_name_1) as CustomEditText)

                    val mDay = mChildDateStep2.toString()
                    if (pass) {
                        // An empty day list shows msg_please_select_day instead of moving on.
                        if (mDay.isEmpty()) {
                            showError(getString(R.string.msg_please_select_day))
                        } else {
                            // If the arguments hold no entity under "waitlist_entity", the click
                            // ends silently. A fragment with no arguments bundle at all throws
                            // from requireArguments.
                            val waitListStep3 =
                                requireArguments().getSerializable("waitlist_entity") as WaitListEntity? ?: return

                            // child1Days is stored as a String at this point, so clearing the
                            // builder for child 2 later does not change it.
                            waitListStep3.child1Days = mChildDateStep2.toString()
                            waitListStep3.child1Age =
                                (findCachedView(R.id.wait_list_step_2_spn_age_1) as Spinner).selectedItem.toString()
                            waitListStep3.child1SurName =
                                (findCachedView(R.id.wait_list_step_2_edt_sur_name_1) as CustomEditText).text.toString()
                            waitListStep3.child1FirstName =
                                (findCachedView(R.id.wait_list_step_2_edt_first_name_1) as CustomEditText).text.toString()
                            waitListStep3.child1Gender =
                                (findCachedView(R.id.wait_list_step_2_spn_gender_1) as Spinner).selectedItem.toString()
                            // The second child is included only while its section is visible. When
                            // it is, its first name must validate and it needs at least one day;
                            // each failure ends the click before step 3 opens.
                            if ((findCachedView(R.id.wait_list_step_2_ll_child_2) as LinearLayout).visibility == View.VISIBLE) {
                                if (!AppUtils.validateRequired(findCachedView(R.id.wait_list_step_2_edt_first_name_2) as CustomEditText)) {
                                    return
                                }
                                // The builder is reused for child 2's days, now that child 1's
                                // value has been saved.
                                mChildDateStep2.setLength(0)

                                // Child 2 uses the same day encoding as child 1, with the _2
                                // checkbox ids.
                                for (cb in secondWeekDayBoxes) {
                                    if (cb.isChecked) {
                                        when (cb.id) {
                                            R.id.wait_list_step_2_cb_day_mon_2 -> mChildDateStep2.append("mon")
                                            R.id.wait_list_step_2_cb_day_tue_2 -> mChildDateStep2.append(
                                                if (mChildDateStep2.toString().isEmpty()) "tue" else ",tue"
                                            )
                                            R.id.wait_list_step_2_cb_day_wed_2 -> {
                                                mChildDateStep2.append(
                                                    if (mChildDateStep2.toString().isEmpty()) "wed" else ",wed"
                                                )
                                            }
                                            R.id.wait_list_step_2_cb_day_thu_2 -> mChildDateStep2.append(
                                                if (mChildDateStep2.toString().isEmpty()) "thu" else ",thu"
                                            )
                                            else -> mChildDateStep2.append(
                                                if (mChildDateStep2.toString().isEmpty()) "fri" else ",fri"
                                            )
                                        }
                                    }
                                }

                                if (mChildDateStep2.toString().isEmpty()) {
                                    showError(getString(R.string.msg_please_select_day))
                                    return
                                }

                                waitListStep3.child2Days = mChildDateStep2.toString()
                                waitListStep3.child2Age =
                                    (findCachedView(R.id.wait_list_step_2_spn_age_2) as Spinner).selectedItem.toString()
                                waitListStep3.child2SurName =
                                    (findCachedView(R.id.wait_list_step_2_edt_sur_name_2) as CustomEditText).text.toString()
                                waitListStep3.child2FirstName =
                                    (findCachedView(R.id.wait_list_step_2_edt_first_name_2) as CustomEditText).text.toString()
                                waitListStep3.child2Gender =
                                    (findCachedView(R.id.wait_list_step_2_spn_gender_2) as Spinner).selectedItem.toString()
                            } else {
                                // With the second section hidden, all five child 2 fields are set
                                // to empty strings rather than left at whatever the entity held.
                                waitListStep3.child2Age = ""
                                waitListStep3.child2Days = ""
                                waitListStep3.child2Gender = ""
                                waitListStep3.child2SurName = ""
                                waitListStep3.child2FirstName = ""
                            }

                            // Step 3 receives the updated entity under the same "waitlist_entity"
                            // key.
                            val waitListStep3Fragment = WaitListStep3Fragment()
                            val bundle = Bundle()
                            bundle.putSerializable("waitlist_entity", waitListStep3)
                            waitListStep3Fragment.arguments = bundle
                            getBaseActivity().replaceFragment(
                                waitListStep3Fragment,
                                true
                            )
                        }
                    }

                }
            }
            else -> {
                (target as SearchFieldOwner).run { if (TextUtils.isEmpty(editText.text)) textLayout.applyText(null) }
            }
        }
    }
}
