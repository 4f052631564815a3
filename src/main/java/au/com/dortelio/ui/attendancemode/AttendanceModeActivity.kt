/*
 * Runs the attendance screen in four modes held in signState: a PIN pad, a parent signing children
 * in or out, visitor sign-in and visitor sign-out. updateLayoutForState redraws the shared views
 * for the current mode. The mode changes only when server replies arrive through AttendanceView
 * callbacks such as showUser, showRegularVisitors and showVisitors. Local broadcasts flip the
 * sign-in button between sign-in and sign-out, and a child-checked broadcast starts the report and
 * injury checks. A submit first uploads the drawn signature, and SignatureSubmitCallback then
 * builds the parent or visitor request from the uploaded url and the form fields.
 */
package au.com.dortelio.ui.attendancemode

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.attendance.AttendanceClickListener
import app.attendance.AttendanceListCallback
import app.attendance.AttendanceModeAdapter
import app.attendance.AttendancePresenter
import app.attendance.AttendanceView
import app.attendance.CheckedChangeListener
import app.attendance.ChildNotesAdapter
import app.attendance.DialogClickListener
import app.attendance.DismissDialogClickListener
import app.attendance.EditorActionListener
import app.attendance.InjuryCheckCallback
import app.attendance.ListResultConsumer
import app.attendance.AttendanceModeListener
import app.attendance.ReportListCallback
import app.attendance.SettingListAdapter
import app.attendance.SignatureSubmitListener
import app.attendance.UploadResultListener
import app.attendance.UserLoginCallback
import app.attendance.ViewClickListener
import app.attendance.VisitorAttendanceAdapter
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.medicationform.MedicationFormActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.SignatureView
import au.com.dortelio.ui.waitlist.WaitListActivity
import com.google.gson.JsonObject
import com.williamww.silkysignature.views.SignaturePad
import app.decoration.DividerItemDecoration
import attendance.AttendanceDialogHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import listener.ItemClickListener
import network.ApiClient
import network.ApiClient2
import api.ApiService2
import app.resources.ViewIds
import app.dispatch.MultiFunction
import rx.PresenterErrorConsumer
import app.upload.UploadResultReceiver
import app.childcare.api.ApiHelper
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import android.graphics.Bitmap
import utils.CalendarUtils
import java.util.TimerTask

class AttendanceModeActivity :
    BaseViewModelActivity<AttendanceView, AttendancePresenter>(),
    AttendanceView,
    SignaturePad.OnSignedListener {

    /**
     * Created by startClockTimer, then cancelled and cleared in onPause. While it is non-null,
     * startClockTimer returns at once, so at most one timer runs.
     */
    var clockTimer: Timer? = null

    // 0: PIN entry, 1: parent signing children, 2: visitor sign-in, 3: visitor sign-out
    var signState = 0
    /**
     * Counts quick taps for the staff PIN shortcut in openReportListing. It goes back to zero when
     * the one-second countdown ends, when signing on the main pad, on submitPin, on back, and on
     * entering state 0.
     */
    var pinAttempts = 0
    /**
     * Gates loadInjuries. Once it is true, further calls only hide progress and re-enable the
     * sign-in button; no second injuries request is sent. It becomes false again when the layout
     * enters state 0, 2 or 3, but entering state 1 leaves it as it is.
     */
    var pinDialogShown = false
    /**
     * The parent returned by a successful PIN login in showUser. openReportListing and the state 1
     * upload callback read its ids, name, token and children, and the callback dereferences it
     * with !!.
     */
    var currentUser: UserEntity? = null
    /**
     * The countdown started by the latest tap in openReportListing. Each new tap cancels it before
     * starting another, so only the newest countdown can reset the tap count.
     */
    var pinResetTimer: CountDownTimer? = null
    var pinDialogHelper: AttendanceDialogHelper? = null
    /**
     * List of the logged-in parent's children. Its selectedEntities are the children a check-in or
     * check-out applies to. setLoading(true) and showSignatureDialog clear them.
     */
    var childAdapter: AttendanceModeAdapter? = null
    /**
     * Set by showVisitors. The state 3 upload signs out the first of its checked users.
     */
    var visitorAdapter: VisitorAttendanceAdapter? = null

    override fun getLayoutResId(): Int
        {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            return R.layout.activity_attendance_mode
        }

    override fun getViewModelClass(): Class<AttendancePresenter> {
        return AttendancePresenter::class.java
    }

    /**
     * Wires the views, shows the PIN screen and builds the home menu. attachView(this) runs before
     * anything that goes through presenter.view, such as the showSettings call at the end.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        val primaryColor = ContextCompat.getColor(this, R.color.colorPrimary)
        // Only the app whose package name matches gets the two-colour gradient background, and, in
        // setupToolbar, its own icon. Any other package gets a flat primary colour.
        val isOwna = (getPackageName() == "au.com.dortelio")
        if (isOwna) {
            val secondaryColor = ContextCompat.getColor(this, R.color.colorAttendanceBottom)
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(primaryColor, secondaryColor)
            )
            (findViewById<View>(ViewIds.attendance_rl_parent) as RelativeLayout).background = gradientDrawable
        } else {
            (findViewById<View>(ViewIds.attendance_rl_parent) as RelativeLayout)
                .setBackgroundColor(primaryColor)
        }

        // If no centre name is stored, the label shows only the welcome text followed by a space.
        findViewById<CustomTextView>(ViewIds.attendance_lb_welcome).text =
            "${getString(R.string.welcome_to)} ${
                PrefsStore.sharedPreferences?.getString("pref_centre_name", "") ?: ""
            }"

        // The helper serves the staff PIN shortcut and the staff menu actions. The main signature
        // view also registers this activity as its signed listener, so drawing on it calls
        // onStartSigning and onSigned, which reset the tap count.
        pinDialogHelper = AttendanceDialogHelper()
        (findViewById<View>(ViewIds.attendance_signature_view) as SignatureView)
            .setSignedListener(this)
        // Set after the views are wired. The keyboard then neither resizes nor pans the window
        // while a field has focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Both lists get the same divider setup: the parent's children and the medication-applied
        // list built in showUser.
        AppUtils.setupRecyclerViewWithDivider(
            this, findViewById(ViewIds.attendance_rl) as RecyclerView,
            true, true, R.drawable.divider_line_primary
        )
        AppUtils.setupRecyclerViewWithDivider(
            this, findViewById(ViewIds.attendance_rv_medication_applied) as RecyclerView,
            true, true, R.drawable.divider_line_primary
        )

        findViewById<CustomEditText>(ViewIds.attendance_edt_code).setOnEditorActionListener(
            EditorActionListener(this)
        )
        // Starts on the PIN screen. State 0 also clears the form fields and the pad and loads the
        // responsible-person panel.
        signState = 0
        updateLayoutForState(null)

        findViewById<ImageView>(ViewIds.signature_imv_clear_time).setOnClickListener(ViewClickListener(this, 0))
        findViewById<CustomClickTextView>(ViewIds.attendance_btn_submit)
            .setOnClickListener(AttendanceClickListener(this, 0))
        findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication)
            .setOnCheckedChangeListener(CheckedChangeListener(this))
        findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in)
            .setOnClickListener(AttendanceClickListener(this, 1))
        findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup)
            .setOnClickListener(ViewClickListener(this, 1))
        findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // The clear-time icon follows the pickup text. It appears with the first character
                // typed and hides again when the text is emptied.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<ImageView>(ViewIds.signature_imv_clear_time).visibility =
                        if (s.toString().isEmpty()) View.GONE else View.VISIBLE
                }
                override fun afterTextChanged(s: Editable?) {}
            }
        )
        if (AppUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }

        // The order of the adds below is the menu order. Six entries always appear. Centre in/out,
        // responsible person and room check-in appear only on tablets or when phone check-in is
        // not disabled.
        val presenter = getViewModel()
        val items = ArrayList<SettingEntity>()
        items.add(SettingEntity(
            R.drawable.ic_visitor_sign_in,
            R.string.attendance_visitor_sign_in,
            getString(R.string.attendance_visitor_sign_in)
        ))

        // A missing preference reads as false, so phones show the three check-in entries unless
        // the flag is stored as true.
        val checkInDisabled = PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false) ?: false
        if (AppUtils.isTablet(this) || !checkInDisabled) {
            // Tablets get the staff centre in/out label and phones the centre in/out label.
            // showSettings sends both ids to the PIN dialog helper.
            val resId = if (AppUtils.isTablet(this)) R.string.staff_centre_in_out else R.string.centre_in_out
            items.add(SettingEntity(R.drawable.ic_centre_in_out, resId, getString(resId)))
        }

        items.add(SettingEntity(
            R.drawable.ic_visitor_sign_out,
            R.string.attendance_visitor_sign_out,
            getString(R.string.attendance_visitor_sign_out)
        ))

        items.add(SettingEntity(
            R.drawable.ic_curriculum_program,
            R.string.curriculum_program,
            getString(R.string.curriculum_program)
        ))

        items.add(SettingEntity(
            R.drawable.ic_public_mode_document,
            R.string.documents,
            getString(R.string.documents)
        ))

        if (AppUtils.isTablet(this) || !checkInDisabled) {
            items.add(SettingEntity(
                R.drawable.ic_responsible_person,
                R.string.responsible_person,
                getString(R.string.responsible_person)
            ))
        }

        items.add(SettingEntity(
            R.drawable.ic_centre_qip,
            R.string.centre_qip,
            getString(R.string.centre_qip)
        ))

        items.add(SettingEntity(
            R.drawable.ic_add_child_to_waitlist,
            R.string.add_child_to_waitlist,
            getString(R.string.add_child_to_waitlist)
        ))

        if (AppUtils.isTablet(this) || !checkInDisabled) {
            items.add(SettingEntity(
                R.drawable.ic_room_check_in,
                R.string.room_check_in,
                getString(R.string.room_check_in)
            ))
        }

        // With all nine entries, one blank SettingEntity pads the list to ten. With six entries it
        // stays at six, so the count is always even.
        if (items.size % 2 != 0) items.add(SettingEntity())

        // The call goes through the presenter's view rather than calling showSettings directly,
        // which relies on attachView having run above.
        presenter.view?.showSettings(items)
    }

    /**
     * In state 1 this opens the medication form for all of the parent's children; an empty or
     * missing child list does nothing. In every other state the call counts as a tap toward the
     * staff PIN shortcut.
     */
    override fun openReportListing() {
        if (signState == 1) {
            val children = currentUser?.children
            if (!children.isNullOrEmpty()) {
                // Each child becomes a UserEntity carrying the parent's id, name and token, so the
                // form receives the parent's details with every child.
                val users = ArrayList<UserEntity>()
                for (report in children) {
                    val user = UserEntity()
                    user.id = report.childId
                    user.name = report.child
                    user.parentId = currentUser?.parentId
                    user.parentName = currentUser?.parentName
                    user.token = currentUser?.token
                    users.add(user)
                }
                val intent = Intent(this, MedicationFormActivity::class.java)
                intent.putExtra("intent_injury_child", users)
                intent.putExtra("intent_program_from_public_mode", true)
                startActivity(intent)
            }
        } else {
            // Three taps, each within a second of the last, open the staff PIN dialog
            pinAttempts++
            pinResetTimer?.let {
                // Cancelling the earlier countdown restarts the one-second window from this tap.
                it.cancel()
                pinResetTimer = null
            }
            // A single one-second countdown whose ticks are unused. When it finishes, the count
            // goes back to zero, so taps more than a second apart start over from one.
            val resetTimer = object : CountDownTimer(1000L, 1000L) {
                override fun onFinish() {
                    pinResetTimer = null
                    pinAttempts = 0
                }

                override fun onTick(millisUntilFinished: Long) {}
            }
            pinResetTimer = resetTimer
            resetTimer.start()
            // The count is not reset when the helper is called. A fourth or fifth tap inside the
            // window calls it again, until the countdown or another reset clears the count.
            if (pinAttempts >= 3) {
                pinDialogHelper!!.onActionSelected(this, R.string.staff_enter_pin, AttendanceModeListener(this))
            }
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()

        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text = ""
        findViewById<ImageView>(ViewIds.attendance_mode_iv_icon).visibility = View.VISIBLE
        // The left button keeps its space but is hidden here, with the back icon set below.
        // updateLayoutForState shows it in states 1 to 3.
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).visibility = View.INVISIBLE
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)

        val params = findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).layoutParams
        if (params != null) {
            // 40 dp is converted with the system density; for example, 40 × 2.0 gives 80 px on a
            // density-2.0 screen. Width and height both get the value, so the button is square.
            val height = (40 * Resources.getSystem().displayMetrics.density).toInt()
            params.width = height
            params.height = height
        }
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).scaleType = ImageView.ScaleType.FIT_CENTER
        // The right button starts with no image. updateLayoutForState sets an icon on it only in
        // state 1.
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageDrawable(null)

        val isOwna = (getPackageName() == "au.com.dortelio")
        findViewById<ImageView>(ViewIds.attendance_mode_iv_icon)
            .setImageResource(if (isOwna) R.drawable.ic_public_mode_icon else R.drawable.ic_btn_main)
    }

    override fun onClick(view: View) {
    }

    fun submitPin() {
        // A submit ends any tap sequence for the PIN shortcut.
        pinAttempts = 0
        val pinStr = findViewById<CustomEditText>(ViewIds.attendance_edt_code).text.toString()
        // The PIN must have at least four characters. "123" only moves focus back to the field,
        // while "1234" sends the login.
        if (pinStr.isNotEmpty() && findViewById<CustomEditText>(ViewIds.attendance_edt_code).text!!.length >= 4) {
            val presenter = getViewModel()
            presenter.view?.showProgress()
            // The body is {"parent": {"Pin": pin, "CentreId": centre}}. An unset centre id is sent
            // as an empty string.
            val pinJson = JsonObject()
            pinJson.addProperty("Pin", pinStr)
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            pinJson.addProperty("CentreId", centreId)
            val nestedJson = JsonObject()
            nestedJson.add("parent", pinJson)

            // The return skips the requestFocus below, which runs only for a short or empty PIN.
            ApiClient2().service.loginWithPin(nestedJson).enqueue(UserLoginCallback(presenter, pinStr))
            return
        }
        findViewById<CustomEditText>(ViewIds.attendance_edt_code).requestFocus()
    }

    /**
     * From state 0 this goes to visitor sign-in (2); from any other state it goes back to 0. With
     * isVisitor true, only the regular-visitors request is made here; the state and layout change
     * once the list arrives. The home menu calls it with true, back with false.
     */
    fun switchMode(isVisitor: Boolean) {
        if (isVisitor) {
            val presenter = getViewModel()
            presenter.view?.showProgress()
            // The centre id, user id and token come from prefs, with missing values sent as empty
            // strings. The list goes to ListResultConsumer with argument 0, and errors go to
            // PresenterErrorConsumer.
            val apiService2 = ApiClient.create(ApiService2::class.java)
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val loginId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            apiService2.getRegularVisitors(centreId, loginId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListResultConsumer(presenter, 0), PresenterErrorConsumer(presenter))
            return
        }
        // Back calls this only while a form is visible, which always leads to state 0. A call with
        // false from state 0 would lead to state 2 without loading regular visitors.
        signState = if (signState == 0) 2 else 0
        updateLayoutForState(null)
    }

    /**
     * Shows the views for signState. First it hides the shared pickup, person, sunscreen and
     * medication rows and empties the right toolbar button; then each state shows its own views.
     * Every state except 0 ends by hiding the responsible-person panel. visitors is read only in
     * state 2.
     */
    fun updateLayoutForState(visitors: ArrayList<UserEntity>?) {
        findViewById<CustomTextView>(ViewIds.attendance_lb_welcome).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.signature_rl_pickup_time).visibility = View.GONE
        findViewById<CustomTextView>(ViewIds.signature_lb_pickup_time).visibility = View.GONE
        findViewById<CustomEditText>(ViewIds.signature_edt_person_name).visibility = View.GONE
        findViewById<CustomTextView>(ViewIds.signature_lb_person_name).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.attendance_ll_sunscreen).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.attendance_ll_medication).visibility = View.GONE
        findViewById<CustomEditText>(ViewIds.signature_edt_medication_name).visibility = View.GONE

        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.GONE
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).imageTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageDrawable(null)
        setMedicationVisible(false)

        when (signState) {
            1 -> {
                // State 1 is the parent form. Both checkboxes start unchecked, so each login
                // begins with no sunscreen or medication.
                findViewById<CustomTextView>(ViewIds.attendance_lb_welcome).visibility = View.GONE
                findViewById<CustomCheckbox>(ViewIds.attendance_cb_sunscreen).isChecked = false
                findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication).isChecked = false
                findViewById<CustomEditText>(ViewIds.signature_edt_medication_name).visibility = View.GONE
                setMedicationVisible(false)
                findViewById<RelativeLayout>(ViewIds.attendance_rl_pin).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_add).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_add).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_name).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_name).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_company).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_company).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_comment).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_comment).setHint(R.string.comment)
                findViewById<CustomTextView>(ViewIds.signature_lb_comment).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_wwc_number).visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.attendance_rl).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.attendance_rl_title).visibility = View.VISIBLE
                findViewById<NestedScrollView>(ViewIds.attendance_scroll_view).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_regular_visitors).visibility = View.GONE
                findViewById<Spinner>(ViewIds.signature_spinner_regular_visitors).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.title_attendance)
                // Only state 1 gives the right button a red-tinted medication icon. The reset
                // above leaves it transparent and empty in the other states.
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).imageTintList = ColorStateList.valueOf(Color.RED)
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_add_medication)
                findViewById<ImageView>(ViewIds.attendance_mode_iv_icon).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.attendance_rl_title).setText(R.string.my_child)
            }
            2 -> {
                pinDialogShown = false
                // A null or empty list hides the regular-visitors picker, leaving the fields for
                // manual entry.
                if (visitors.isNullOrEmpty()) {
                    findViewById<CustomTextView>(ViewIds.signature_lb_regular_visitors).visibility = View.GONE
                    findViewById<Spinner>(ViewIds.signature_spinner_regular_visitors).visibility = View.GONE
                } else {
                    findViewById<CustomTextView>(ViewIds.signature_lb_regular_visitors).visibility = View.VISIBLE
                    findViewById<Spinner>(ViewIds.signature_spinner_regular_visitors).visibility = View.VISIBLE
                    val names = ArrayList<String>()
                    // Index 0 is the "--" placeholder, so spinner position p maps to visitors[p -
                    // 1]. With visitors A and B, position 2 fills the form from B and position 0
                    // clears it. Each visitor needs a non-null name because of the !! below.
                    names.add("--")
                    visitors.forEach { names.add(it.name!!) }
                    val spinner = findViewById<Spinner>(ViewIds.signature_spinner_regular_visitors)
                    spinner.adapter = ArrayAdapter(this, R.layout.item_spn_immunisation, names)
                    spinner.background.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    findViewById<Spinner>(ViewIds.signature_spinner_regular_visitors).onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                if (position == 0) {
                                    findViewById<CustomEditText>(ViewIds.signature_edt_name).setText("")
                                    findViewById<CustomEditText>(ViewIds.signature_edt_add).setText("")
                                    findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).setText("")
                                    findViewById<CustomEditText>(ViewIds.signature_edt_company).setText("")
                                    findViewById<CustomEditText>(ViewIds.signature_edt_comment).setText("")
                                } else {
                                    val user = visitors[position - 1]
                                    findViewById<CustomEditText>(ViewIds.signature_edt_name).setText(user.name)
                                    findViewById<CustomEditText>(ViewIds.signature_edt_add).setText(user.address)
                                    findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).setText(user.wwcc)
                                    findViewById<CustomEditText>(ViewIds.signature_edt_company).setText(user.organisation)
                                    findViewById<CustomEditText>(ViewIds.signature_edt_comment).setText(user.reason)
                                }
                            }
                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                }
                // Further down, the name, address, comment, company and medication name are
                // cleared and the pad is wiped, so each visitor starts from empty fields.
                findViewById<CustomEditText>(ViewIds.signature_edt_name).requestFocus()
                findViewById<RelativeLayout>(ViewIds.attendance_rl_pin).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_add).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_add).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_name).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_name).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_wwc_number).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_comment).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_comment).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_company).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_company).visibility = View.VISIBLE
                findViewById<RecyclerView>(ViewIds.attendance_rl).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.attendance_rl_title).visibility = View.GONE
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).visibility = View.VISIBLE
                findViewById<NestedScrollView>(ViewIds.attendance_scroll_view).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_name).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_add).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_comment).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_company).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_medication_name).setText("")
                (findViewById<View>(ViewIds.attendance_signature_view) as SignatureView).signaturePad.clear()
                findViewById<CustomTextView>(ViewIds.attendance_rl_title).setText(R.string.visitor)
                findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).setText(R.string.sign_in)
                findViewById<CustomEditText>(ViewIds.signature_edt_comment).setHint(R.string.reason_to_visit)
                findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.attendance_visitor_sign_in)
                findViewById<ImageView>(ViewIds.attendance_mode_iv_icon).visibility = View.GONE

                (findViewById<View>(ViewIds.attendance_signature_view) as SignatureView).setHint(
                    String.format(Locale.US, getString(R.string.signature_of), getString(R.string.visitor))
                )
            }
            // State 3 hides every visitor field. A sign-out uses only the visitor checked in the
            // list set by showVisitors and the signature.
            3 -> {
                pinDialogShown = false
                findViewById<RelativeLayout>(ViewIds.attendance_rl_pin).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_add).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_add).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_name).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_name).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_company).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_company).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_wwc_number).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_comment).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_comment).visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.attendance_rl).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.attendance_rl_title).visibility = View.VISIBLE
                findViewById<NestedScrollView>(ViewIds.attendance_scroll_view).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_regular_visitors).visibility = View.GONE
                findViewById<Spinner>(ViewIds.signature_spinner_regular_visitors).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.attendance_rl_title).setText(R.string.visitor)
                findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).setText(R.string.sign_out)
                findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.attendance_visitor_sign_out)
                findViewById<ImageView>(ViewIds.attendance_mode_iv_icon).visibility = View.GONE

                (findViewById<View>(ViewIds.attendance_signature_view) as SignatureView).setHint(
                    String.format(Locale.US, getString(R.string.signature_of), getString(R.string.visitor))
                )
            }
            else -> {
                // State 0 clears the PIN, the form fields and the pad, shows the PIN entry and
                // hides the scroll view. The hidden scroll view is what makes onBackPressed do
                // nothing on this screen.
                pinAttempts = 0
                pinDialogShown = false
                findViewById<CustomEditText>(ViewIds.attendance_edt_code).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_comment).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_person_name).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).setText("")
                findViewById<CustomEditText>(ViewIds.signature_edt_medication_name).setText("")
                (findViewById<View>(ViewIds.attendance_signature_view) as SignatureView).signaturePad.clear()
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(ViewIds.attendance_rl_pin).visibility = View.VISIBLE
                findViewById<NestedScrollView>(ViewIds.attendance_scroll_view).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text = ""
                findViewById<ImageView>(ViewIds.attendance_mode_iv_icon).visibility = View.VISIBLE
                // Scrolling back to the top means the next form opens at its start.
                findViewById<NestedScrollView>(ViewIds.attendance_scroll_view).scrollTo(0, 0)
                findViewById<LinearLayout>(ViewIds.attendance_mode_responsive_person).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.VISIBLE
                // Reloads the responsible-person panel each time the PIN screen appears. The
                // return skips the final line, so the panel stays visible.
                refreshResponsiblePerson()
                return
            }
        }
        // Reached only from states 1 to 3, which hide the responsible-person panel.
        findViewById<LinearLayout>(ViewIds.attendance_mode_responsive_person).visibility = View.GONE
    }

    override fun showUser(entity: UserEntity?) {
        // A null entity is ignored: no message and no state change.
        if (entity == null) return

        // An empty or null result means the PIN matched, so this switches to state 1 and shows the
        // parent's children. Any other result is an error code mapped to a message below, and
        // codes not listed show the generic error.
        if (entity.result.isNullOrEmpty()) {
            // The state changes before currentUser is set. The layout reset also unchecks the
            // sunscreen and medication boxes for this parent.
            signState = 1
            updateLayoutForState(null)
            currentUser = entity
            val nameFormat = String.format(
                Locale.US,
                getString(R.string.signature_of),
                entity.parentName
            )
            val childIds = ArrayList<String>()
            // On success, children must be non-null and every child id non-null, or the !! throws.
            for (report in entity.children!!) {
                childIds.add(report.childId!!)
            }

            // The notes are requested for today's date in yyyy-MM-dd form, from the device
            // calendar. There is one request per child.
            val calendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val dateStr = dateFormat.format(Date(calendar.timeInMillis))
            val presenter = getViewModel()
            val observables = ArrayList<Observable<*>>()
            val apiService2 = ApiClient.create(ApiService2::class.java)
            for (childId in childIds) {
                val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                val loginId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                observables.add(apiService2.getChildNotes(centreId, loginId, token, childId, dateStr))
            }
            // zip emits only after every child's notes request has emitted, and one failed request
            // sends the whole call to the ignoring error consumer. With no children the list is empty,
            // and zip completes without emitting.
            Observable.zip(observables, MultiFunction.FLATTEN_NOTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListResultConsumer(presenter, 1), MultiFunction.IGNORE_ERROR)

            (findViewById<View>(ViewIds.attendance_signature_view) as SignatureView).setHint(nameFormat)

            // Two adapters cover the same children: the main list is built with true and the
            // medication-applied list with false. The upload callback reads selections from either
            // one.
            childAdapter = AttendanceModeAdapter(this, entity.parentId, entity.children, true)
            findViewById<RecyclerView>(ViewIds.attendance_rl).adapter = childAdapter

            val medAdapter = AttendanceModeAdapter(this, entity.parentId, entity.children, false)
            findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied).adapter = medAdapter
            return
        }
        // A result code not listed below keeps the generic try-again message.
        var messageRes = R.string.error_try_again
        when (entity.result) {
            "invalid_pin"                  -> messageRes = R.string.invalid_pin
            "no_children"                  -> messageRes = R.string.att_no_children
            "no_children_attending_today"  -> messageRes = R.string.att_no_children_attending
        }

        // The dialog's OK button goes to DialogClickListener with this activity, and the screen
        // stays on the PIN pad.
        AppUtils.showDialog(
            this,
            "",
            getString(messageRes),
            getString(R.string.ok),
            "",
            DialogClickListener(this),
            null,
            false
        )
    }

    override fun showInfo(info: InfoEntity) {
        val template = getString(R.string.responsible_person_uv_alert_format)
        // The tablet layout is inflated only to test whether this device's resources contain
        // R.id.layout_tablet. The inflated view is never attached.
        val tabletLayout = LayoutInflater.from(this)
            .inflate(R.layout.layout_tablet, null)
            .findViewById<View>(R.id.layout_tablet)

        // When that id is present, the UV text is used as it is. Otherwise each ", " becomes
        // "<br>", so "a, b" shows as two lines.
        val uvText = if (tabletLayout != null) {
            info.uv
        } else {
            info.uv?.replace(", ", "<br>")
        }

        val html = String.format(template, uvText)
        // From API 24 the flags overload of fromHtml is used. Older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<CustomTextView>(ViewIds.attendance_mode_tv_uv_new)
                .text = Html.fromHtml(html, 63)
        } else {
            @Suppress("DEPRECATION")
            findViewById<CustomTextView>(ViewIds.attendance_mode_tv_uv_new)
                .text = Html.fromHtml(html)
        }
    }

    override fun showReports(
        reports: List<ReportEntity>?,
        childId: String,
        childName: String,
        parentId: String?
    ) {
        // With no earlier report there is nothing to confirm, so the child goes straight to the
        // injury check.
        if (reports.isNullOrEmpty()) {
            loadInjuries(childId, childName, parentId)
        } else {
            // The action is read from the button label, which signOutReceiver and
            // updateLayoutForState set to sign in or sign out. Any other label falls through to
            // the injury check at the end.
            val action = findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).text.toString()
            val dateStr: String
            var msg = ""
            when (action) {
                getString(R.string.sign_in) -> {
                    // Sign-in checks reports[1] and its last attendance; with a single report
                    // nothing is checked. The attendances list must be non-null and non-empty,
                    // because last() throws on an empty list.
                    if (reports.size > 1) {
                        val last = reports[1].attendances!!.last()
                        // If the child was not attending that day and has no sign-in signature,
                        // the parent is asked to confirm the absence. If the last attendance has a
                        // sign-out signature, the check passes. Otherwise the parent is asked to
                        // sign the child out for that date.
                        if (!reports[1].isAttending && last.signatureIn.isNullOrEmpty()) {
                            hideProgress()
                            msg = String.format(
                                getString(R.string.i_confirm_my_child_was_absent),
                                reports[1].attendanceDate
                            )
                        } else {
                            if (!last.signatureOut.isNullOrEmpty()) {
                                loadInjuries(childId, childName, parentId)
                                return
                            }
                            hideProgress()
                            msg = String.format(
                                getString(R.string.you_need_sign_out_child),
                                reports[1].attendanceDate
                            )
                        }
                        // Both message paths reach here with the date of reports[1]. The return
                        // keeps the injury check from running.
                        dateStr = reports[1].attendanceDate!!
                        showSignatureDialog(msg, childId, dateStr)
                        return
                    }
                }
                getString(R.string.sign_out) -> {
                    // Sign-out checks the first attendance of reports[0]. If it has no sign-in
                    // signature, the parent is asked to sign the child in for that date; otherwise
                    // the injury check runs. first() throws on an empty list.
                    val first = reports[0].attendances!!.first()
                    if (first.signatureIn.isNullOrEmpty()) {
                        hideProgress()
                        msg = String.format(
                            getString(R.string.you_need_sign_in_child),
                            reports[0].attendanceDate
                        )
                        dateStr = reports[0].attendanceDate!!
                        showSignatureDialog(msg, childId, dateStr)
                        return
                    }
                }
            }

            loadInjuries(childId, childName, parentId)
        }
    }

    /**
     * Sends the injuries request for one child with InjuryCheckCallback, passing the presenter,
     * this activity, the child id and the name. parentId may be null.
     */
    fun loadInjuries(childId: String, childName: String, parentId: String?) {
        if (pinDialogShown) {
            hideProgress()
            findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).setEnabled(true)
        } else {
            // The gate is set before the request goes out, so a call that arrives before the reply
            // is also held back.
            pinDialogShown = true
            val presenter = getViewModel()
            val apiService = ApiClient().service
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val loginId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            apiService.getChildInjuries(centreId, loginId, token, parentId, childId)
                .enqueue(InjuryCheckCallback(presenter, this, childId, childName))
        }
    }

    override fun showItems(results: List<BaseEntity>) {
        // An empty list opens no dialog.
        if (results.isEmpty()) return
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_child_notes, null)
        dialogBuilder.setCancelable(true)
        dialogBuilder.setView(dialogView)

        // The list gets a vertical wrapper layout manager, variable size and a divider.
        // DismissDialogClickListener handles the OK button.
        val recyclerView = dialogView.findViewById<View>(ViewIds.dialog_notes_recycler_view) as RecyclerView?
        val wrapper = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false)
            recyclerView.layoutManager = wrapper
            recyclerView.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line))
        }
        val notesAdapter = ChildNotesAdapter(results)
        dialogView.findViewById<RecyclerView>(ViewIds.dialog_notes_recycler_view).adapter = notesAdapter
        // The dialog is created before the OK listener is set, because that listener is handed the
        // dialog it closes.
        val alertDialog = dialogBuilder.create()
        dialogView.findViewById<CustomClickTextView>(ViewIds.dialog_notes_btn_ok)
            .setOnClickListener(DismissDialogClickListener(alertDialog, 0))
        alertDialog.show()
    }

    override fun showSettings(menuItems: List<SettingEntity>) {
        // Also loads centre info for the stored location. The timer starts with the long first
        // delay, so its first refresh comes five minutes later.
        getViewModel().loadInfo(
            PrefsStore.sharedPreferences?.getString("pref_centre_location", "") ?: ""
        )
        startClockTimer(true)
        findViewById<RecyclerView>(ViewIds.attendance_mode_recycler_home).adapter =
            SettingListAdapter(
                this,
                menuItems,
                object : ItemClickListener {
                    override fun onItemClick(item: Any?, view: View, position: Int) {
                        val entity = item as SettingEntity
                        // Items are matched by res1, the string resource id they were built with
                        // in onInitialize. Each tap opens a screen, switches mode, loads visitors
                        // or calls the PIN dialog helper.
                        when (entity.res1) {
                            R.string.add_child_to_waitlist -> {
                                startActivity(Intent(this@AttendanceModeActivity, WaitListActivity::class.java))
                            }
                            R.string.attendance_visitor_sign_in -> {
                                switchMode(true)
                            }
                            R.string.attendance_visitor_sign_out -> {
                                // Visitor sign-out loads the visitors currently signed in, with
                                // ReportListCallback. The mode does not change here.
                                val presenter = getViewModel()
                                presenter.view?.showProgress()
                                val apiService = ApiClient().service
                                val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                                val loginId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                                val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                                apiService.getSignedInVisitors(centreId, loginId, token)
                                    .enqueue(ReportListCallback(presenter))
                            }
                            // The four staff actions all go through the PIN dialog helper with the
                            // tapped item's string id.
                            R.string.centre_in_out, R.string.responsible_person,
                            R.string.room_check_in, R.string.staff_centre_in_out -> {
                                pinDialogHelper!!.onActionSelected(
                                    this@AttendanceModeActivity,
                                    entity.res1,
                                    AttendanceModeListener(this@AttendanceModeActivity)
                                )
                            }
                            R.string.centre_qip -> {
                                startActivity(Intent(this@AttendanceModeActivity, QIPActivity::class.java))
                            }
                            R.string.curriculum_program -> {
                                val intent = Intent(this@AttendanceModeActivity, CurriculumActivity::class.java)
                                intent.putExtra("intent_program_show_check", false)
                                // Both flags go to the curriculum screen on every open from this
                                // menu.
                                intent.putExtra("intent_program_from_public_mode", true)
                                startActivity(intent)
                            }
                            R.string.documents -> {
                                startActivity(Intent(this@AttendanceModeActivity, DocumentActivity::class.java))
                            }
                        }
                    }
                }
            )
    }

    /**
     * Switches to visitor sign-in with the received list. The cast needs an ArrayList or null; any
     * other List type throws ClassCastException.
     */
    override fun showRegularVisitors(visitors: List<UserEntity>?) {
        signState = 2
        updateLayoutForState(visitors as ArrayList<UserEntity>?)
    }

    /**
     * A staff name with title T shows as "name (T)", and without a title just the name. An empty
     * name hides the label. The avatar is loaded for the staff id either way.
     */
    override fun showChild(staff: UserEntity) {
        if (staff.staffName.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.attendance_mode_tv_name_new).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(ViewIds.attendance_mode_tv_name_new).visibility = View.VISIBLE
            findViewById<CustomTextView>(ViewIds.attendance_mode_tv_name_new).text =
                staff.staffName +
                if (staff.title.isNullOrEmpty()) ""
                else " (${staff.title})"
        }
        val titleLabel = findViewById<CircularImageView>(ViewIds.attendance_mode_imv_avatar_new)
        AppUtils.loadAvatar(this, titleLabel, staff.staffId, "staff", true)
    }

    /**
     * Only a non-empty list switches to state 3; null or empty leaves the current screen as it is.
     * The main list's adapter is replaced by the visitor adapter, whose checked users the state 3
     * upload reads.
     */
    override fun showVisitors(staffList: List<UserEntity>?) {
        if (staffList != null && staffList.isNotEmpty()) {
            signState = 3
            updateLayoutForState(null)
            visitorAdapter = VisitorAttendanceAdapter(this, staffList)
            findViewById<RecyclerView>(ViewIds.attendance_rl).adapter = visitorAdapter
        }
    }

    override fun showDetail(detail: BaseEntity?) {
        if (detail == null) return
        // 0 stands for an unknown result. Unlisted codes show nothing and leave the screen as it
        // is.
        var messageRes = 0
        when (detail.result) {
            "signed_in"        -> messageRes = R.string.attendance_singed_in
            "signed_out"       -> messageRes = R.string.attendance_singed_out
            "signed_in_already"-> messageRes = R.string.attendance_already_singed_in
            "signed_out_already"-> messageRes = R.string.attendance_already_singed_out
            "cannot_sign_out"  -> messageRes = R.string.singed_out_time_invalid
            "visitor_successfully_logged" -> {
                // signState is read before onBackPressed below resets it, so visitor sign-in and
                // sign-out get different messages.
                messageRes = if (signState == 2)
                    R.string.attendance_visitor_signed_in
                else
                    R.string.attendance_visitor_signed_out
            }
        }
        // After a known result, the message shows and back returns the screen to the PIN pad,
        // because the form is visible in states 1 to 3.
        if (messageRes != 0) {
            showMessage(messageRes)
            onBackPressed()
        }
    }

    /**
     * A message string passed here starts the signature upload rather than being displayed. The
     * string travels to SignatureSubmitCallback as its path.
     */
    override fun showMessage(message: String) {
        uploadSignature(message)
    }

    override fun setLoading(isLoading: Boolean) {
        hideProgress()
        // While loading, the selected children are cleared and the adapter is set again so the
        // rows redraw unselected. The sign-in button is disabled while loading and enabled
        // otherwise.
        if (isLoading) {
            childAdapter?.let {
                it.selectedEntities.clear()
                findViewById<RecyclerView>(ViewIds.attendance_rl).adapter = childAdapter
            }
        }
        findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).setEnabled(!isLoading)
    }

    /**
     * Called on entering state 0 and on every timer run. The presenter fetches the centre users
     * with this activity.
     */
    fun refreshResponsiblePerson() {
        getViewModel().fetchCentreUsers(this)
    }

    /**
     * The medication-applied label and list always change together.
     */
    fun setMedicationVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.attendance_lb_medication_applied).visibility = visibility
        findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied).visibility = visibility
    }

    /**
     * Clears the selected children first, then opens a dialog with its own signature pad.
     * SignatureSubmitListener receives the dialog view, this activity, the dialog, the child id
     * and the report date chosen in showReports.
     */
    fun showSignatureDialog(message: String, childId: String, dateStr: String) {
        childAdapter?.let {
            it.selectedEntities.clear()
            findViewById<RecyclerView>(ViewIds.attendance_rl).adapter = childAdapter
        }
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update_signature, null)
        dialogBuilder.setCancelable(true)
        dialogBuilder.setView(dialogView)
        dialogView.findViewById<CustomTextView>(ViewIds.dialog_update_signature_lb_msg).text = message
        dialogView.findViewById<SignatureView>(ViewIds.dialog_update_signature_sv).setHint(R.string.signature)
        dialogView.findViewById<CustomTextView>(ViewIds.dialog_update_signature_lb_title).setText(R.string.signature)
        val alertDialog = dialogBuilder.create()
        dialogView.findViewById<CustomClickTextView>(ViewIds.dialog_update_signature_btn_ok)
            .setOnClickListener(SignatureSubmitListener(dialogView, this, alertDialog, childId, dateStr))
        alertDialog.show()
    }

    fun startClockTimer(isInit: Boolean) {
        // This return keeps a single timer. showSettings and onResume both call here, and only the
        // first call after start-up or after onPause creates one.
        if (clockTimer != null) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        // Timer(false) runs its task on a non-daemon background thread. PostTimerTask moves the
        // work onto the main thread.
        clockTimer = Timer(false)

        val timerTask = PostTimerTask(handler, this)
        // The first run comes after 300 000 ms (five minutes) when started from showSettings, or
        // after 1 s when resumed. Later runs follow every five minutes.
        val delay = if (isInit) 300000 else 1000

        clockTimer!!.scheduleAtFixedRate(timerTask, delay.toLong(), /*period=*/300_000L)
    }

    /**
     * A cancelled Timer cannot schedule new tasks, so it is dropped and set to null. onResume then
     * creates a new one that fires after one second.
     */
    override fun onPause() {
        super.onPause()
        clockTimer?.let {
            it.cancel()
            clockTimer = null
        }
    }

    override fun onResume() {
        super.onResume()
        startClockTimer(false)
    }

    /**
     * Drawing on the main pad ends a tap sequence for the staff PIN shortcut; onSigned does the
     * same.
     */
    override fun onStartSigning() {
        pinAttempts = 0
    }

    override fun onSigned() {
        pinAttempts = 0
    }

    override fun onClear() {
    }

    /**
     * Handles intent_filter_attendance broadcasts. A true extra means sign-out: the button is
     * selected and labelled sign out, and the pickup, person, sunscreen and medication rows are
     * hidden. The upload callback reads the selected state to choose a check-out.
     */
    val signOutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isSigningOut = intent.getBooleanExtra("intent_attendance_sign_out", false)
            findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).isSelected = isSigningOut
            if (isSigningOut) {
                findViewById<RelativeLayout>(ViewIds.signature_rl_pickup_time).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_pickup_time).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_person_name).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.signature_lb_person_name).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.attendance_ll_sunscreen).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.attendance_ll_medication).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.signature_edt_medication_name).visibility = View.GONE
                setMedicationVisible(false)
                findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).setText(R.string.sign_out)
            } else {
                findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).setText(R.string.sign_in)
                findViewById<RelativeLayout>(ViewIds.signature_rl_pickup_time).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_pickup_time).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.attendance_ll_sunscreen).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.attendance_ll_medication).visibility = View.VISIBLE
                findViewById<CustomEditText>(ViewIds.signature_edt_person_name).visibility = View.VISIBLE
                findViewById<CustomTextView>(ViewIds.signature_lb_person_name).visibility = View.VISIBLE
                val selected = childAdapter?.selectedEntities
                // The medication-applied list shows only when two or more children are selected
                // and medication is ticked. With one child it stays hidden, and the upload
                // callback then takes the medication children from the main list.
                if (childAdapter != null &&
                    !selected.isNullOrEmpty() &&
                    selected.size >= 2 &&
                    findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication).isChecked
                ) {
                    setMedicationVisible(true)
                } else {
                    setMedicationVisible(false)
                }
            }
        }
    }

    /**
     * The receivers are registered here and removed in onStop, so broadcasts sent while the screen
     * is stopped are not received.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this).registerReceiver(signOutReceiver, IntentFilter("intent_filter_attendance"))
        LocalBroadcastManager.getInstance(this).registerReceiver(childCheckedReceiver, IntentFilter("intent_filter_child_checked"))
    }
    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signOutReceiver)
        LocalBroadcastManager.getInstance(this)
                  .unregisterReceiver(childCheckedReceiver)
    }

    val childCheckedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Progress shows at once. showReports, loadInjuries and the callbacks hide it.
            showProgress()
            // The child id is read from the key intent_attendance_sign_out, the same key
            // signOutReceiver reads as a boolean. Missing extras become empty strings.
            val childId = intent.getStringExtra("intent_attendance_sign_out") ?: ""
            val childName = intent.getStringExtra("intent_attendance_child_name") ?: ""
            val parentId = intent.getStringExtra("intent_attendance_parent_id") ?: ""
            // When verification is disabled (stored as true), the report check is skipped.
            // Otherwise the child's previous reports are fetched with arguments 0 and 10, and
            // AttendanceListCallback carries the ids and name on.
            if (PrefsStore.sharedPreferences
                    ?.getBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", false) == true
            ) {
                loadInjuries(childId, childName, parentId)
            } else {
                val presenter = getViewModel()
                val apiService = ApiClient().service
                val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                val loginId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                apiService.getChildReports(centreId, "previous", childId, loginId, token, 0, 10)
                    .enqueue(AttendanceListCallback(presenter, childId, childName, parentId))
            }
        }
    }

    /**
     * On the PIN screen the scroll view is hidden, so back does nothing there. super is never
     * called, so back never closes this activity. With a form visible, back resets the tap count
     * and returns to state 0.
     */
    override fun onBackPressed() {
        if (findViewById<NestedScrollView>(ViewIds.attendance_scroll_view).visibility == View.VISIBLE) {
            pinAttempts = 0
            switchMode(false)
        }
    }

    /**
     * Returns to the PIN screen rather than finishing, because onBackPressed does not call super.
     */
    override fun hideKeyboardAndFinish() {
        onBackPressed()
    }

    /**
     * Uploads the main pad's bitmap through ApiHelper. SignatureSubmitCallback recycles that
     * bitmap when the result arrives, so it must not be used afterwards. successMessage reaches
     * the callback as path.
     */
    fun uploadSignature(successMessage: String?) {
        val bitmap = (findViewById<View>(ViewIds.attendance_signature_view) as SignatureView)
            .signaturePad
            .signatureBitmap
        ApiHelper.instance.uploadSignature(
            this, bitmap,
            SignatureSubmitCallback(bitmap, this, successMessage)
        )
    }

    /**
     * Hides progress, then shows the signature-recorded message for true and the upload-failed
     * message for false.
     */
    override fun setSubmitEnabled(isEnabled: Boolean) {
        hideProgress()
        showMessage(
            if (isEnabled) R.string.your_signature_recorded
            else R.string.upload_fails
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 101 is the camera request started in onRequestPermissionsResult. The photo saved as
            // image.jpg in the upload directory goes on to cropping.
            if (requestCode == 101) {
                DecimalFormat("#.##")
                val uploadDir = MediaUploader().getUploadDirectory(false, this)
                val photoUri = Uri.fromFile(
                    File(uploadDir?.path, "image.jpg")
                )
                AppUtils.cropImage(this, photoUri)
            } else if (requestCode == 69) {
                // For the other handled code, the same image.jpg is uploaded through
                // SignatureUploadService.
                val presenter = getViewModel()
                DecimalFormat("#.##")
                val uploadDir = MediaUploader().getUploadDirectory(false, this)
                val photoUri = Uri.fromFile(
                    File(uploadDir?.path, "image.jpg")
                )
                // The !! throws if the uri has no path.
                val photoPath = photoUri.path!!

                presenter.view?.showProgress()
                DecimalFormat("#.##")
                val listener = UploadResultListener(presenter)
                // The shared cancel flag is cleared before the upload starts.
                FileUploadService.cancelled = false
                // Handler() binds to the current thread's looper, the main thread here, so results
                // arrive there. UploadResultListener receives them together with the presenter.
                val receiver = UploadResultReceiver(Handler())
                receiver.listener = listener
                val serviceIntent = Intent(this, SignatureUploadService::class.java)
                // A null byte array makes the service upload the file at the path instead of
                // bytes.
                serviceIntent.putExtra("intent_upload_service_sign", null as ByteArray?)
                serviceIntent.putExtra("intent_upload_service_media_url", photoPath)
                serviceIntent.putExtra("intent_upload_service_receiver", receiver)
                startService(serviceIntent)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, does nothing. Every permission must
        // be granted before the camera opens with code 101.
        if (grantResults.isNotEmpty()) {
            val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (allGranted) startActivityForResult(AppNavigator.createCameraIntent(this, true), 101
            )
        }
    }

    /**
     * Continues a submit after the signature upload. It frees the bitmap, takes the uploaded url
     * and then acts by signState: state 1 sends a parent check-in or check-out, state 3 signs a
     * visitor out, and state 2 signs a visitor in. State 0 does nothing. path is the success
     * message given to uploadSignature and is used only for a visitor sign-in.
     */
    private class SignatureSubmitCallback(private val bitmap: Bitmap?, private val activity: AttendanceModeActivity, private val path: String?) : UploadResultReceiver.ResultListener {

        override fun onResult(resultCode: Int, data: Bundle?) {
            // The bitmap is recycled first. data must hold the url, or the !! throws.
            bitmap!!.recycle()
            val mediaUrl = data?.getString("intent_upload_service_media_url")!!
            when (activity.signState) {
                1 -> {
                    // Worked example: comment "Late", pickup "03:30 pm" and person name X give
                    // "Late. Estimated Pickup: 03:30 pm (X)", with estimateTime "15:30". With only
                    // X entered, the comment is "(X)".
                    var comment = StringBuilder()
                    comment.append(activity.findViewById<CustomEditText>(ViewIds.signature_edt_comment).text.toString().trim())
                    // The ". " separator goes in only when both a comment and a pickup time exist.
                    if (comment.isNotEmpty() and activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString().isNotEmpty())
                        comment.append(". ")

                    var estimateTime: String? = null
                    if (activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString().isNotEmpty()) {
                        comment.append("Estimated Pickup: ").append(activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString())
                        // The 12-hour pickup text becomes 24-hour time, which is sent as
                        // EstimatedPickUpTime.
                        estimateTime = CalendarUtils.convertTime(activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString(), "hh:mm aaa", "HH:mm")
                    }
                    if (activity.findViewById<CustomEditText>(ViewIds.signature_edt_person_name).text.toString().isNotEmpty())
                        if (comment.isEmpty()) {
                            comment = StringBuilder(String.format("(%s)", activity.findViewById<CustomEditText>(ViewIds.signature_edt_person_name).text.toString()))
                        } else
                            comment.append(String.format(" (%s)", activity.findViewById<CustomEditText>(ViewIds.signature_edt_person_name).text.toString()))

                    val medication = if (activity.findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication).isChecked)
                        activity.findViewById<CustomEditText>(ViewIds.signature_edt_medication_name).text.toString()
                    else "no"

                    var listChildGiveMedication: List<ReportEntity>? = ArrayList()

                    if (activity.findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication).isChecked) {
                        // When the medication-applied list is shown (two or more children
                        // selected), its selection names the medication children. Otherwise every
                        // selected child in the main list counts.
                        val adapter = if (activity.findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied).visibility == View.VISIBLE)
                            activity.findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied).adapter as AttendanceModeAdapter
                        else
                            activity.childAdapter!!

                        listChildGiveMedication = adapter.selectedEntities
                    }

                    val presenter = activity.getViewModel()
                    // childAdapter and currentUser must both be set; showUser sets them on a
                    // successful login.
                    val selectedChildren = activity.childAdapter!!.selectedEntities
                    // A selected sign-in button means the children are being signed out
                    val checkOut = activity.findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).isSelected
                    val sunscreen = activity.findViewById<CustomCheckbox>(ViewIds.attendance_cb_sunscreen).isChecked
                    // The binding positions are 0 parent id, 1 parent name, 2 comment, 3 signature
                    // url and 4 medication. The JSON below reads them by these positions.
                    val binding = arrayOf(
                            activity.currentUser!!.parentId,
                            activity.currentUser!!.parentName,
                            comment.toString(),
                            mediaUrl,
                            medication
                    )

                    // Child ids are joined by commas: a, b and c give "a,b,c", and no selection
                    // gives "".
                    val listChildCheckin = StringBuilder()
                    //list child checkin
                    var sep = ""
                    for (child: ReportEntity in selectedChildren) {
                        listChildCheckin.append(sep)
                        listChildCheckin.append(child.childId)
                        sep = ","
                    }

                    val listChildgiveMedication = StringBuilder()
                    //list child give medicaion
                    sep = ""
                    if (listChildGiveMedication != null) {
                        for (child: ReportEntity in listChildGiveMedication) {
                            listChildgiveMedication.append(sep)
                            listChildgiveMedication.append(child.childId)
                            sep = ","
                        }
                    }

                    val jbody = JsonObject()
                    jbody.addProperty("Comments", binding[2])
                    jbody.addProperty("ChildId", listChildCheckin.toString())
                    // The key names follow the direction. A check-out writes SignatureOut,
                    // SignOutParentId and SignOutParent; a check-in writes the In names.
                    jbody.addProperty(if (checkOut) "SignatureOut" else "SignatureIn", binding[3])
                    jbody.addProperty(if (checkOut) "SignOutParentId" else "SignInParentId", binding[0])
                    jbody.addProperty(if (checkOut) "SignOutParent" else "SignInParent", binding[1])
                    jbody.addProperty("Sunscreen", if (sunscreen) "yes" else "no")
                    jbody.addProperty("Medication", binding[4])
                    jbody.addProperty("MedicationChildren", listChildgiveMedication.toString())
                    if (!estimateTime.isNullOrEmpty())
                        jbody.addProperty("EstimatedPickUpTime", estimateTime)

                    val jmain = JsonObject()
                    // The body is wrapped as {"checkin": body} or {"checkout": body}, matching the
                    // endpoint chosen below.
                    jmain.add(if (checkOut) "checkout" else "checkin", jbody)

                    // Progress hides before the request is sent. The presenter's VisitorCallback
                    // handles the reply.
                    presenter
                            .view
                            ?.hideProgress()

                    val callback = presenter.VisitorCallback()
                    val apiClient = ApiClient2()
                    if (checkOut)
                        apiClient.api.checkOut(jmain).enqueue(callback)
                    else
                        apiClient.api.checkIn(jmain).enqueue(callback)
                }
                // State 3 signs out the first checked visitor by id, with the url. checkedUsers
                // must not be empty.
                3 -> {
                    activity.getViewModel()
                            .submitVisitor(false, "",
                                    (activity.visitorAdapter!!.checkedUsers[0] as UserEntity).id,
                                    mediaUrl)
                }
                2 -> {
                    // State 2 collects the form values, the url, and the centre name and id from
                    // prefs. They are passed in this order, with path as the second argument.
                    val userInput = arrayOf(
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_name).text.toString(),
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_add).text.toString(),
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_company).text.toString(),
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_comment).text.toString(),
                            mediaUrl,
                            PrefsStore.sharedPreferences?.getString("pref_centre_name", "") ?: "",
                            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).text.toString())

                    activity.getViewModel()
                            .submitVisitor(true, path,
                                    userInput[0],
                                    userInput[1],
                                    userInput[2],
                                    userInput[3],
                                    userInput[4],
                                    userInput[5],
                                    userInput[6],
                                    userInput[7]
                            )
                }
            }
        }
    }


    /**
     * Runs on the Timer's background thread and only posts to the main-thread handler, so
     * refreshResponsiblePerson always runs on the main thread. A null activity makes the run do
     * nothing.
     */
    private class PostTimerTask(private val hander: Handler, private val context: AttendanceModeActivity?) : TimerTask() {
        override fun run() {
            hander.post {
                // Each run reloads the responsible-person panel, so the kiosk follows staff changes.
                context?.refreshResponsiblePerson()
            }
        }
    }

    companion object {
        const val REQUEST_UNUSED = 0
    }
}
