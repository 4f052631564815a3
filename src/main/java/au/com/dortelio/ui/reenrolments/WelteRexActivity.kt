/*
 * Runs a screen where a parent answers a re-enrolment form for next year: whether care is needed,
 * on which days and sessions, a last day or reason, and a start year. onInitialize fills the
 * static texts, wires listeners and starts two requests, one for form info and one for this
 * parent's children, while a progress indicator shows. showInfo builds one row of day checkboxes
 * per session, and showUsers builds the child picker popup; the two share loadCount to hide
 * progress only after both have run. onOptionChecked, limitDaySelection and updateYearVisibility
 * keep the checkboxes consistent and show or hide fields as answers change.
 */
package au.com.dortelio.ui.reenrolments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import app.api.ApiClient
import app.attendance.DialogClickListener
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.injury.DialogClickHandler
import app.milk.MilkTypeItemClickListener
import app.welterex.ChildAdapter
import app.welterex.CheckboxCheckedListener
import app.welterex.CustomCheckboxListener
import app.welterex.InfoCallback
import app.welterex.InfoPresenter
import app.welterex.InfoView
import app.welterex.WelteRexClickListener
import app.welterex.SubmitClickListener
import app.welterex.UserListCallback
import app.resources.ViewIds
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * Serves as its own InfoView, so the InfoPresenter-backed view model reaches this screen through
 * showInfo, showUsers and showAddedResult.
 */
class WelteRexActivity : BaseViewModelActivity<InfoView, InfoPresenter>(), InfoView {

    /**
     * Counts finished loads; showInfo and showUsers each add one, even on null or empty data, so
     * progress is hidden once the second arrives, whatever order they come in.
     */
    var loadCount = 0

    /**
     * Assigned only when showUsers gets a non-empty list; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var childPopup: ListPopupWindow

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // The view is attached before the requests go out, so their results have a view to reach.
        attachView(this)
        showProgress()
        //get re-enrolment
        ApiClient().apiService.getWelterex(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(InfoCallback(viewModel))
        //get child of this parent
        ApiClient().apiService.getChildrenByParent(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(UserListCallback(viewModel))

        //load logo
        AppUtils.loadImage(
            this, findViewById<CustomImageButton>(ViewIds.re_enrolment_imv_logo),
            PrefsStore.sharedPreferences?.getString("PREF_CONFIG_FEATURE_LOGO", "-")
                ?.takeIf { it.isNotEmpty() }
                ?.let { PrefsStore.sharedPreferences?.getString("PREF_CONFIG_FEATURE_LOGO", "-") }
                ?: "-",
            null
        )

        // The same next-year value goes into every option label below, so the texts agree with
        // each other.
        val nextYear = AppUtils.getNextYear()

        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_require).text =
            String.format(getString(R.string.i_require_care_for), nextYear)
        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_do_not_require).text =
            String.format(getString(R.string.i_do_not_require_care_for), nextYear)
        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_reason).hint =
            String.format(getString(R.string.i_do_not_require_care_for_reason), nextYear)
        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_return).text =
            String.format(getString(R.string.my_child_will_return), nextYear, nextYear)

        // Builds the start-year choices. The calendar starts one year ahead and is advanced once
        // more before each add, and the loop runs five times (count 1 to 5). If the current year
        // is Y, the list is Y+2 to Y+6.
        val yearList = ArrayList<String>()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)
        var count = 1
        while (count < 6) {
            count++
            calendar.add(Calendar.YEAR, 1)
            yearList.add(calendar.get(Calendar.YEAR).toString())
        }
        val yearAdapter = ArrayAdapter(this, R.layout.item_spn_language, yearList)
        yearAdapter.setDropDownViewResource(R.layout.item_spn_language_drop_down)

        findViewById<Spinner>(ViewIds.re_enrolment_spn_year).apply {
            adapter = yearAdapter
            // Tints the spinner's own background with the primary colour; SRC_ATOP keeps the
            // drawable's shape and replaces only its colour.
            background.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    this@WelteRexActivity,
                    R.color.colorPrimary
                ), PorterDuff.Mode.SRC_ATOP
            )
        }

        // With this flag set, the return option cannot be picked, so onOptionChecked never takes
        // its branch from a tap.
        if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_WELTEREX_NO_JAN", false) == true) {
            //hide the return option
            findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_return).visibility = View.GONE
        }

        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_require).setOnClickListener(
            WelteRexClickListener(this, 0)
        )

        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_return).setOnClickListener(SubmitClickListener(this, 0))

        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_do_not_require).setOnClickListener(
            WelteRexClickListener(this, 1)
        )

        // Every edit to the birth date rechecks whether the year spinner should show.
        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_dob).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) = Unit
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateYearVisibility()
            }
        })

        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(p0: Editable?) = Unit
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Shows the clear icon once the field has text; emptying the field does not hide
                // it here.
                if (p0 != null && p0.isNotEmpty()) {
                    findViewById<ImageView>(ViewIds.re_enrolment_imv_last_day_clear).visibility =
                        View.VISIBLE
                }
            }
        })

        findViewById<ImageView>(ViewIds.re_enrolment_imv_last_day_clear).setOnClickListener(
            SubmitClickListener(this, 1)
        )

        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).setOnClickListener(
            WelteRexClickListener(this, 2)
        )

        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_dob).setOnClickListener(
            SubmitClickListener(this, 2)
        )

        findViewById<ImageView>(ViewIds.re_enrolment_imv_select_child).setOnClickListener(
            WelteRexClickListener(this, 3)
        )

        findViewById<CustomClickTextView>(ViewIds.re_enrolment_btn_submit).setOnClickListener(
            SubmitClickListener(this, 3)
        )
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE rather than GONE keeps the button's space, so the title stays where it is.
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        // The title year is computed as the current year plus one, matching the option labels.
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text = String.format(
            "%s %s",
            getString(R.string.re_enrol_for),
            Calendar.getInstance().apply { add(Calendar.YEAR, 1) }.get(Calendar.YEAR).toString()
        )
    }

    override fun getLayoutResId(): Int = R.layout.activity_re_enrolment

    override fun getViewModelClass(): Class<InfoPresenter> = InfoPresenter::class.java

    /**
     * Shows the year spinner and its label only when "require care" is checked and the birth date
     * shows the child is over two; every other case hides both. It is called after each birth-date
     * edit and after each option change.
     */
    fun updateYearVisibility() {
        var byDOB = false
        if (findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_require).isChecked) {
            val dobStr = findViewById<CustomEditText>(ViewIds.re_enrolment_edt_dob).text.toString()
            // An empty birth date counts as not old enough.
            byDOB = if (dobStr.isNotEmpty()) {
                var dob = Date()
                try {
                    // The date must be yyyy-MM-dd; if parsing fails, dob stays at now, the period
                    // is zero and the spinner stays hidden.
                    dob = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dobStr) ?: dob
                } catch (e: Exception) {
                }
                // the year choice is shown only for children older than two years
                LocalDate().let {
                    val diff = Period(LocalDate.fromDateFields(dob), it, PeriodType.yearMonthDay())
                    // Example: a birth date two years and one day ago gives 2 years, 0 months, 1
                    // day, so true; exactly two years ago gives 2, 0, 0, so false.
                    diff.years > 2 || (diff.years == 2 && diff.months > 0) || (diff.years == 2 && diff.months == 0 && diff.days > 0)
                }
            } else {
                false
            }
        }
        if (byDOB) {
            findViewById<Spinner>(ViewIds.re_enrolment_spn_year).visibility = View.VISIBLE
            findViewById<CustomTextView>(ViewIds.re_enrolment_tv_in_what_year).visibility = View.VISIBLE
        } else {
            findViewById<Spinner>(ViewIds.re_enrolment_spn_year).visibility = View.GONE
            findViewById<CustomTextView>(ViewIds.re_enrolment_tv_in_what_year).visibility = View.GONE
        }
    }

    override fun showUsers(usersList: List<UserEntity>?) {
        // A null or empty list builds no popup, so childPopup stays unassigned.
        if (!usersList.isNullOrEmpty()) {
            childPopup = ListPopupWindow(this)
            childPopup.setAdapter(ChildAdapter(this, usersList))
            // The popup opens under the first-name field.
            childPopup.anchorView = findViewById<CustomEditText>(ViewIds.re_enrolment_edt_first_name)
            childPopup.setModal(true)
            // The click listener gets the same list as the adapter, so a clicked position maps to
            // the same child.
            childPopup.setOnItemClickListener(MilkTypeItemClickListener(usersList, this))
        }
        loadCount++
        if (loadCount > 1) hideProgress()
    }

    override fun showInfo(infoEntity: InfoEntity?) {
        infoEntity?.apply {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, 1)
            val year = calendar.get(Calendar.YEAR).toString()

            findViewById<CustomTextView>(ViewIds.re_enrolment_lb_intro).text =
                if (welteRexDetails.isNullOrEmpty()) {
                    String.format(
                        getString(R.string.re_enrolment_intro),
                        year,
                        year
                    )
                } else welteRexDetails

            // No session times still give one row: an empty entry produces a single row labelled
            // just "Session".
            val sessionTimes = sessionTimes.takeIf { !it.isNullOrEmpty() } ?: arrayListOf<String>().apply {
                add("")
            }

            // Clearing first keeps a second showInfo call from stacking duplicate rows.
            findViewById<LinearLayout>(ViewIds.re_enrolment_ll_session).removeAllViews()
            val inflater = LayoutInflater.from(this@WelteRexActivity)

            sessionTimes.forEach { session ->
                (inflater.inflate(R.layout.layout_re_enrolment_session, null, false)).apply {
                    findViewById<CustomTextView>(ViewIds.re_enrolment_lb_session)
                        .text = "Session" + (if (session == "") "" else ": " + session)

                    // Each row's Monday to Friday boxes get their own listeners, built with this
                    // activity and a code.
                    findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_mon).setOnCheckedChangeListener(
                        CheckboxCheckedListener(this@WelteRexActivity, 0)
                    )

                    findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_tue).setOnCheckedChangeListener(
                        CustomCheckboxListener(this@WelteRexActivity, 0)
                    )

                    findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_wed).setOnCheckedChangeListener(
                        CheckboxCheckedListener(this@WelteRexActivity, 1)
                    )

                    findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_thu).setOnCheckedChangeListener(
                        CustomCheckboxListener(this@WelteRexActivity, 1)
                    )

                    findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_fri).setOnCheckedChangeListener(
                        CheckboxCheckedListener(this@WelteRexActivity, 2)
                    )
                    // The tag keeps the row's session text (possibly empty) for code that reads
                    // the rows later.
                    tag = session

                }.also {
                    // Here findViewById runs on the activity, because the also lambda has no View
                    // receiver.
                    findViewById<LinearLayout>(ViewIds.re_enrolment_ll_session).addView(it)
                }
            }
        }
        loadCount++
        if (loadCount > 1) hideProgress()
    }

    // a day may be chosen in at most two sessions
    fun limitDaySelection(checkBox: CustomCheckbox) {
        // Unchecking never breaks the limit, so only a check is counted.
        if (!checkBox.isChecked) return
        var selectedCount = 0
        // Counts, across all session rows, how many have the same weekday checked. The weekday is
        // found by matching the checkbox text to the first three letters of the localised day
        // name. A text that matches no day counts zero, and a day name under three letters makes
        // substring throw.
        for (i in 0 until findViewById<LinearLayout>(ViewIds.re_enrolment_ll_session).childCount) {
            val v = findViewById<LinearLayout>(ViewIds.re_enrolment_ll_session).getChildAt(i) as ViewGroup
            selectedCount += when {
                checkBox.text == getString(R.string.monday).substring(0, 3) && v.findViewById<CustomCheckbox>(
                    ViewIds.re_enrolment_cb_mon
                ).isChecked -> 1
                checkBox.text == getString(R.string.tuesday).substring(0, 3) && v.findViewById<CustomCheckbox>(
                    ViewIds.re_enrolment_cb_tue
                ).isChecked -> 1
                checkBox.text == getString(R.string.wednesday).substring(0, 3) && v.findViewById<CustomCheckbox>(
                    ViewIds.re_enrolment_cb_wed
                ).isChecked -> 1
                checkBox.text == getString(R.string.thursday).substring(0, 3) && v.findViewById<CustomCheckbox>(
                    ViewIds.re_enrolment_cb_thu
                ).isChecked -> 1
                checkBox.text == getString(R.string.friday).substring(0, 3) && v.findViewById<CustomCheckbox>(
                    ViewIds.re_enrolment_cb_fri
                ).isChecked -> 1
                else -> 0
            }
        }
        // The count includes this box. Example: Monday is already checked in two rows; checking it
        // in a third makes the count 3, so this box is unchecked again.
        if (selectedCount > 2) checkBox.setChecked(false, false)
    }

    /**
     * Makes the three option checkboxes act as one group: all are cleared, then the tapped one
     * gets back its state. The fields for that answer are shown or hidden. A view that is none of
     * the three leaves all cleared and visibility unchanged.
     */
    fun onOptionChecked(view: CompoundButton) {
        // Read before clearing, since clearing the three also clears the tapped box.
        val checked = view.isChecked
        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_return).isChecked = false
        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_require).isChecked = false
        findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_do_not_require).isChecked = false

        when (view) {
            // Options are matched by view reference, not by id.
            findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_require) -> {
                findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_require).isChecked = checked
                // Require care shows the day and session block and hides the last-day and reason
                // fields.
                when {
                    checked -> findViewById<LinearLayout>(ViewIds.re_enrolment_ll_day_require).visibility =
                        View.VISIBLE
                    else -> findViewById<LinearLayout>(ViewIds.re_enrolment_ll_day_require).visibility =
                        View.GONE
                }
                findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).visibility = View.GONE
                findViewById<CustomEditText>(ViewIds.re_enrolment_edt_reason).visibility = View.GONE
            }
            findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_return) -> {
                findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_return).isChecked = checked
                // The return option shows the days together with the last-day field; reason stays
                // hidden.
                when {
                    checked -> {
                        findViewById<LinearLayout>(ViewIds.re_enrolment_ll_day_require).visibility = View.VISIBLE
                        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).visibility = View.VISIBLE
                    }
                    else -> {
                        findViewById<LinearLayout>(ViewIds.re_enrolment_ll_day_require).visibility = View.GONE
                        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).visibility = View.GONE
                    }
                }
                findViewById<CustomEditText>(ViewIds.re_enrolment_edt_reason).visibility = View.GONE
            }
            findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_do_not_require) -> {
                findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_do_not_require).isChecked = checked
                // Not requiring care always hides the days; when checked, it shows last day and
                // reason.
                findViewById<LinearLayout>(ViewIds.re_enrolment_ll_day_require).visibility = View.GONE
                when {
                    checked -> {
                        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).visibility = View.VISIBLE
                        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_reason).visibility = View.VISIBLE
                    }
                    else -> {
                        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).visibility = View.GONE
                        findViewById<CustomEditText>(ViewIds.re_enrolment_edt_reason).visibility = View.GONE
                    }
                }
            }
        }
        // The year spinner depends on the require option, so it is rechecked after every change.
        updateYearVisibility()
    }

    override fun showAddedResult(result: Boolean) {
        // On success, a dialog with the next year in its title asks whether to re-enrol another
        // child, with separate handlers for yes and no. On failure, an error message is shown
        // instead.
        if (result) {
            AppUtils.showDialog(
                this,
                String.format(
                    "%s %s",
                    getString(R.string.re_enrol_for),
                    AppUtils.getNextYear()
                ),
                getString(R.string.add_re_enrolment_for_another_child),
                getString(R.string.yes),
                getString(R.string.no),
                DialogClickListener(this),
                DialogClickHandler(this),
                false
            )
        } else showMessage(R.string.msg_add_re_enrolment_error)
    }
}
