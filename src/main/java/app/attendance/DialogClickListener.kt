/*
 * Implements one dialog click listener shared by many screens and views. Each constructor stores
 * its argument in target and sets kind to a code, and onClick switches on kind, casts target back
 * to the type that constructor accepted, and runs that screen's action. The actions include
 * clearing form fields, closing screens, checking calendar permissions before exporting or
 * syncing, marking notifications read, deleting a media entry and signing out. The button index is
 * never read, so any button the listener is attached to runs the same action. Both fields are vals
 * set together in one constructor, so each branch's cast matches the object stored.
 */
package app.attendance

import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.AuthActivity
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.parentsignchildrenin.MibeNoChildrenInActivity
import au.com.dortelio.ui.pushnoti.PushNotificationActivity
import au.com.dortelio.ui.reenrolments.WelteRexActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.CalendarView
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.messageview.MessageView
import calendar.CalendarFragment
import calendar.CalendarPresenter
import com.tbruyelle.rxpermissions3.RxPermissions
import app.diary.staff.CalendarSyncFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.notification.list.NotificationsFragment
import app.resources.ViewIds
import app.presenter3.CallbackDispatcher as CalendarPermissionConsumer
import session.SessionCleaner
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.FeatureConfig
import app.childcare.api.PrefsStore

class DialogClickListener : DialogInterface.OnClickListener {
    // Selects which dialog action runs; set by the constructor
    @JvmField
    val kind: Int

    /**
     * The object the chosen action works on; its runtime type is the parameter type of the
     * constructor that set the current kind.
     */
    @JvmField
    val target: Any?

    constructor(baseActivity: BaseActivity) {
        // Kotlin picks the most specific constructor at each call site, so an argument whose type
        // has its own constructor below gets that kind, not 12.
        target = baseActivity
        kind = 12
    }

    constructor(attendanceModeActivity: AttendanceModeActivity) {
        target = attendanceModeActivity
        kind = 0
    }

    constructor(excursionActivity: ExcursionActivity) {
        target = excursionActivity
        kind = 2
    }

    constructor(mainActivity: MainActivity) {
        target = mainActivity
        kind = 3
    }

    constructor(notificationsFragment: NotificationsFragment) {
        target = notificationsFragment
        kind = 4
    }

    constructor(mibeNoChildrenInActivity: MibeNoChildrenInActivity) {
        target = mibeNoChildrenInActivity
        kind = 5
    }

    constructor(pushNotificationActivity: PushNotificationActivity) {
        target = pushNotificationActivity
        kind = 6
    }

    constructor(welteRexActivity: WelteRexActivity) {
        target = welteRexActivity
        kind = 7
    }

    constructor(rosterActivity: RosterActivity) {
        target = rosterActivity
        kind = 8
    }

    constructor(calendarSyncFragment: CalendarSyncFragment) {
        target = calendarSyncFragment
        kind = 9
    }

    constructor(uploadActivity: UploadActivity) {
        target = uploadActivity
        kind = 10
    }

    constructor(messageView: MessageView) {
        target = messageView
        kind = 11
    }

    constructor(calendarFragment: CalendarFragment) {
        target = calendarFragment
        kind = 1
    }

    constructor(barcodeManager: com.journeyapps.barcodescanner.CaptureManager) {
        target = barcodeManager
        kind = 13
    }

    /**
     * The second parameter, the button index, is ignored.
     */
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        // Only kinds 1 and 9 read this flag; it starts true, so a permission list with no denied
        // entry counts as granted.
        var allGranted = true
        when (kind) {
            0 -> {
                val attendanceModeActivity = target as AttendanceModeActivity
                (attendanceModeActivity.findCachedViewById(ViewIds.attendance_edt_code) as CustomEditText).setText("")
                (attendanceModeActivity.findCachedViewById(ViewIds.attendance_edt_code) as CustomEditText).clearFocus()
            }
            1 -> {
                val calendarFragment = target as CalendarFragment
                val permissions = arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
                val activity = calendarFragment.getBaseActivity()
                val length = permissions.size
                var index = 0
                // Stops at the first permission not granted; checkSelfPermission returns 0
                // (PERMISSION_GRANTED) when a permission is held. For example, if read is held but
                // write is not, the first entry ends the loop.
                while (true) {
                    if (index >= length) {
                        break
                    }
                    val permission = permissions[index]
                    if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                        allGranted = false
                        break
                    }
                    index++
                }
                // With a permission missing, this click only requests it with request code 1
                // through the activity, so the result goes to the activity's permission callback
                // and no export runs now. Otherwise the PDF is built from the fragment's events
                // and the month shown in its calendar view.
                if (!allGranted) {
                    ActivityCompat.requestPermissions(calendarFragment.getBaseActivity(), permissions, 1)
                } else {
                    (calendarFragment.getModel() as CalendarPresenter).exportEventsPdf(calendarFragment.getBaseActivity(), calendarFragment.events, (calendarFragment.findCachedView(ViewIds.calendar_calendar_view) as CalendarView).getMonth())
                }

            }
            2 -> (target as ExcursionActivity).finish()
            3 -> {
                val mainActivity = target as MainActivity
                // The URL comes from shared preferences; an empty string is passed when the
                // preferences object is null or the key is absent.
                AppNavigator.Companion.openDocument(
                        mainActivity,
                        PrefsStore.sharedPreferences?.getString("PREF_CONFIG_APP_URL", "") ?: "",
                        ""
                )
                // Zero is stored under this key before the screen closes.
                PrefsStore.INSTANCE.putLong("pref_update_prompt_time", 0)
                mainActivity.finish()
            }
            4 -> {
                val notificationsFragment = target as NotificationsFragment
                notificationsFragment.showProgress()
                // Progress is shown first so it stays visible while the presenter marks everything
                // read with the arguments "all" and -1.
                notificationsFragment.getModel().markNotificationRead("all", -1)
            }
            5 -> {
                val mibeNoChildrenInActivity = target as MibeNoChildrenInActivity
                mibeNoChildrenInActivity.finish()
            }
            6 -> {
                val pushNotificationActivity = target as PushNotificationActivity
                pushNotificationActivity.showForMenu()
            }
            7 -> {
                val welteRexActivity = target as WelteRexActivity
                // The dialog is closed first, then every field of the re-enrolment form is
                // returned to empty, unchecked or its first spinner entry.
                dialogInterface?.dismiss()
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_edt_first_name) as CustomEditText).setText("")
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_edt_sur_name) as CustomEditText).setText("")
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_edt_dob) as CustomEditText).setText("")
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_cb_require) as CustomCheckbox).setChecked(false)
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_edt_reason) as CustomEditText).setText("")
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_edt_last_day) as CustomEditText).setText("")
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_cb_return) as CustomCheckbox).setChecked(false)
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_spn_year) as Spinner).setSelection(0)
                (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_edt_note) as CustomEditText).setText("")
                // The child count is read once; each session row is then looked up again by index.
                val childCount = (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_ll_session) as LinearLayout).childCount
                for (index in 0 until childCount) {
                    val sessionLayout = (welteRexActivity.findCachedViewById(ViewIds.re_enrolment_ll_session) as LinearLayout).getChildAt(index) as ViewGroup
                    val count = sessionLayout.childCount
                    // Unticks every checkbox of the session row, index running up to count
                    var childIndex = 0
                    if (childIndex <= count) {
                        do {
                            // Children that are not CheckBoxes are skipped by the is-check, as is
                            // the null that getChildAt returns for an index past the last child.
                            val child = sessionLayout.getChildAt(childIndex)
                            if (child is CheckBox) {
                                child.setChecked(false)
                            }
                            childIndex++
                        } while (childIndex <= count)
                    }
                }


            }
            8 -> {
                val rosterActivity = target as RosterActivity
                // RxPermissions is bound to the roster activity. Its request emits one Boolean,
                // true only when both permissions are granted, and CalendarPermissionConsumer is
                // built with the activity to handle it.
                val rxPermissions = RxPermissions(rosterActivity)
                val permissions = arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
                rxPermissions.request(*permissions).subscribe(CalendarPermissionConsumer(rosterActivity))
            }
            9 -> {
                val calendarSyncFragment = target as CalendarSyncFragment
                // Only write access is checked and requested here, unlike kind 1, which needs both
                // calendar permissions.
                val permissions = arrayOf("android.permission.WRITE_CALENDAR")
                val activity = calendarSyncFragment.getBaseActivity()
                val length = permissions.size
                var index = 0
                while (true) {
                    if (index >= length) {

                        break
                    }
                    val permission = permissions[index]
                    if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                        allGranted = false
                        break
                    }
                    index++
                }

                if (!allGranted) {
                    // The request goes through the fragment, not its activity, so the result
                    // returns to the fragment's own permission callback with code 1.
                    calendarSyncFragment.requestPermissions(permissions, 1)
                } else {
                    // With the permission already held, the sync step runs in this click without a
                    // request.
                    calendarSyncFragment.onCalendarPermissionGranted()
                }
            }
            10 -> {
                (target as UploadActivity).getViewModel().reset()
                dialogInterface?.dismiss()
                (target as UploadActivity).finish()
            }
            11 -> {
                val messageView = target as MessageView
                // Progress is shown on the view's hosting activity. The entry is deleted by the
                // media id with "" and false, and actionCallback receives the outcome.
                messageView.act.showProgress()
                messageView.presenter.deleteEntry(messageView.media.id, "", false, messageView.actionCallback)
            }
            12 -> {
                // SessionCleaner runs as a callable on the IO scheduler. Its result and any error
                // go to empty handlers, and the sign-out below continues without waiting for it.
                val disposable = Single.fromCallable(SessionCleaner(target as BaseActivity))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { })

                CompositeDisposable().add(disposable)
                // Passing null clears the saved user and, on the next line, the saved centre
                // configuration.
                AppUtils.saveUser(null)
                FeatureConfig.saveCentreConfig(null)
                val intent = Intent(target as BaseActivity, AuthActivity::class.java)
                // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so
                // pressing back from the login screen cannot return to a signed-in screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                (target as BaseActivity).startActivity(intent)
                (target as BaseActivity).finish()
                (target as BaseActivity).finish()


            }
            // Kind 13 (a CaptureManager) copied the library's own error-dialog button, which finishes
            // the manager's private activity; no public API reaches it, so the click does nothing.
            else -> {}
        }
    }
}
