/*
 * Shows one child's record for a single day, taken from the "detail_child_date" and
 * "detail_child_id" arguments, and rebuilds the screen each time the data arrives. initViews sets
 * up the fixed rows and starts loadChildDetails. That call sends the detail request and, when the
 * centre has a location, a separate UV info request; both results go back through the presenter.
 * showChildDetail then fills each section from ChildDetailV2Entity, clearing the dynamic lists
 * before adding rows, so repeated refreshes do not stack duplicates. Pull-to-refresh and showEmpty
 * both start loadChildDetails again.
 */
package app.childdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.MvpFragment
import app.api.ViewClickListener
import app.attendance.ClickListener
import app.childcare.api.AppUtils
import app.childcare.api.FeatureConfig
import app.childcare.api.PrefsStore
import app.decoration.CustomTypefaceSpan
import app.network.ApiClient
import au.com.dortelio.entity.ChildDetailV2Entity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import child.ChildAttendanceFragment
import au.com.dortelio.smartplayel.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_child_daily_info.*
import kotlinx.android.synthetic.main.item_child_bottle_detail.view.child_detail_tv_bottle_note
import kotlinx.android.synthetic.main.item_child_detail.view.*
import kotlinx.android.synthetic.main.item_child_note.view.*
import kotlinx.android.synthetic.main.layout_child_daily_info_sign_in_out.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChildDailyInfoFragment : ChildAttendanceFragment(), ChildDetailView {

    companion object {
        /**
         * Passed to setFont when the menu text is styled.
         */
        const val ZERO = 0
    }

    override fun getLayoutResId(): Int = R.layout.fragment_child_daily_info

    override fun getModelClass(): Class<ChildDetailPresenter> = ChildDetailPresenter::class.java

    /**
     * Runs before any data exists. The progress bar stays visible until showChildDetail hides it.
     * Each feature flag only reveals its row and never hides one, so rows whose flag is off keep
     * their layout visibility.
     */
    override fun initViews() {
        child_detail_progress.visibility = View.VISIBLE
        child_detail_refresh_layout.setOnRefreshListener(this)
        setView(this)
        if (FeatureConfig.isBottleOnDailyInfoShown()) child_detail_ll_bottle.visibility = View.VISIBLE
        if (FeatureConfig.isMilkShown()) child_detail_ll_milk.visibility = View.VISIBLE
        if (FeatureConfig.isBreakfastShown()) child_detail_ll_breakfast.visibility = View.VISIBLE
        if (FeatureConfig.isWaterShown()) child_detail_ll_water.visibility = View.VISIBLE
        // When there is no second lunch, the first lunch label uses the plain lunch string instead
        // of its numbered title.
        if (FeatureConfig.isLunch2Shown()) child_detail_ll_lunch2.visibility = View.VISIBLE
        else child_detail_lb_lunch1.setText(R.string.lunch)
        if (FeatureConfig.isLateSnackShown()) child_detail_ll_late_snake.visibility = View.VISIBLE
        if (FeatureConfig.isMorningTeaShown()) child_detail_ll_morning_tea.visibility = View.VISIBLE
        if (FeatureConfig.isAfternoonTeaShown()) child_detail_ll_afternoon_tea.visibility = View.VISIBLE
        if (FeatureConfig.isDinnerShown()) child_detail_ll_dinner.visibility = View.VISIBLE
        check_detail_imv_add.setOnClickListener(ViewClickListener(this))

        // The load starts here, so the fragment must have been created with both argument keys,
        // because requireArguments throws when arguments are absent.
        loadChildDetails()
    }

    /**
     * Each missing preference falls back to an empty string and is still sent. The detail call is
     * asynchronous, and its result is handed to ChildDetailCallback together with the activity and
     * presenter.
     */
    fun loadChildDetails() {
        val date: String = requireArguments().getString("detail_child_date", "")
        val childId = requireArguments().getString("detail_child_id", "")
        val presenter = model
        val act = getBaseActivity()
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // A new ApiClient is built for each load. Nothing here tracks a request that is already
        // running, so a refresh can have several requests in flight.
        ApiClient().service.getChildDetail(centreId, userId, token, childId, date)
            .enqueue(ChildDetailCallback(act, presenter))

        // The UV info is only requested when the centre has a location
        val location = PrefsStore.sharedPreferences?.getString("pref_centre_location", "") ?: ""
        if (location.isNotEmpty()) {
            // The request runs on the io scheduler and is observed on the main thread, so both
            // presenter callbacks run on the UI thread. The Disposable is not kept.
            ApiClient().infoService.getInfo(date, location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info -> presenter.onInfoLoaded(info) }, { error -> presenter.onInfoFailed(error) })
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun showChildDetail(result: ChildDetailV2Entity?) {
        child_detail_progress.visibility = View.GONE
        child_detail_refresh_layout.isRefreshing = false

        val date: String = requireArguments().getString("detail_child_date", "")

        val curCal = Calendar.getInstance()
        curCal.time = Date()
        curCal.add(Calendar.DATE, 0)

        // This is the current date in the same yyyy-MM-dd pattern as the argument, so a plain
        // string comparison gives isToday.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(curCal.time)

        val isToday = simpleDateFormat == date
        // The broadcast is sent before the null check, so listeners get today's result even when
        // it is null.
        if (isToday) sendDetailBroadcast(result)
        if (result == null) return
        val inflater = LayoutInflater.from(getBaseActivity())
        result.notes.let {
            if (it.isNullOrEmpty()) {
                // The old note rows are removed here as well, so a refresh that returns no notes
                // does not leave stale ones on screen.
                child_detail_ll_note_list.removeAllViews()
                child_detail_ll_note.visibility = View.GONE
                return@let
            }
            child_detail_ll_note.visibility = View.VISIBLE
            child_detail_ll_note_list.removeAllViews()
            it.forEach { item ->
                val view = inflater.inflate(R.layout.item_child_note, null) as LinearLayout
                // The header reads "staff - MMM dd, yyyy", built from dateAdded's millisecond
                // value. dateAdded must be non-null.
                view.item_child_note_tv_staff.text =
                    String.format(Locale.US, "%s - %s", item.staff, SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date(item.dateAdded!!.date)))
                view.item_child_note_tv_notes.text = item.notes
                if (!item.mediaUrl.isNullOrEmpty()) {
                    view.item_child_note_imv.visibility = View.VISIBLE
                    // An image view and its tap handler are added only when the note has a media
                    // URL. Otherwise the image is hidden, because inflated rows start from the
                    // layout's defaults.
                    AppUtils.loadImageWithHolder(getBaseActivity(), view.item_child_note_imv, item.mediaUrl, 0)
                    view.item_child_note_imv.setOnClickListener(ClickListener(this, item))
                } else view.item_child_note_imv.visibility = View.GONE
                child_detail_ll_note_list.addView(view)
            }
        }

        // The child is stored in mChild for the parent fragment, and it must be present in any
        // non-null result.
        val child = result.child!!
        mChild = child
        // This becomes true when either the severe condition or the allergy text is shown. The
        // medication container is then visible if at least one of the two is filled.
        var isVisibleGone = false
        child.severeMedicalCondition.let {
            if (!it.isNullOrEmpty()) {
                child_detail_ll_severe.visibility = View.VISIBLE
                child_detail_tv_severe.text = it
                isVisibleGone = true
            }
        }
        // An allergy description is shown only when isAllergies is set. Text without the flag is
        // ignored.
        if (mChild.isAllergies) {
            mChild.allergiesDescription.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_ll_allergy.visibility = View.VISIBLE
                    child_detail_tv_allergy.text = mChild.allergiesDescription
                    isVisibleGone = true
                }
            }
        }
        child_detail_ll_medication.visibility = if (isVisibleGone) View.VISIBLE else View.GONE
        try {
            val time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
            val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            // The yyyy-MM-dd argument is turned into an "Attendance (MMM dd, yyyy)" style title.
            child_detail_tv_title_attendance.text = String.format("%s (%s)", getString(R.string.attendance), simpleDateFormat.format(time!!.time))
        } catch (ex: ParseException) {
            // An unparseable date leaves the title unchanged
        }

        val dailyInformation = result.dailyInformation
        var isPastDate: Boolean
        if (date.isNotEmpty()) {
            val mFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            try {
                val mDate = mFormatter.parse(date)
                // This is true when the current moment is earlier than midnight at the start of
                // the requested date, which holds only for dates after today. An empty or
                // unparseable date counts as false.
                isPastDate = Date().before(mDate)
            } catch (e: ParseException) {
                isPastDate = false
            }

        } else {
            isPastDate = false
        }
        // The daily section is drawn for today and earlier dates that have dailyInformation.
        // Otherwise the whole block is hidden.
        if (!isPastDate && dailyInformation != null) {
            child_detail_ll_daily.visibility = View.VISIBLE
            val isDailyShowPortions = PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", false) ?: false
            // In portions mode, the count views are shown and filled after
            // AppUtils.applyPortionDefaults has run on the entity. Without it, only a tick image
            // is shown per meal.
            if (isDailyShowPortions) {
                child_detail_tv_lunch_2.visibility = View.VISIBLE
                child_detail_tv_lunch_1.visibility = View.VISIBLE
                child_detail_tv_breakfast.visibility = View.VISIBLE
                child_detail_tv_late_snake.visibility = View.VISIBLE
                child_detail_tv_dinner.visibility = View.VISIBLE
                child_detail_tv_morning_tea.visibility = View.VISIBLE
                child_detail_tv_afternoon_tea.visibility = View.VISIBLE
                AppUtils.applyPortionDefaults(dailyInformation)
                child_detail_tv_lunch_2.setNumOfMeal(dailyInformation.lunch2, dailyInformation.lunch2Note)
                child_detail_tv_lunch_1.setNumOfMeal(dailyInformation.lunch1, dailyInformation.lunch1Note)
                child_detail_tv_dinner.setNumOfMeal(dailyInformation.dinner, dailyInformation.dinnerNote)
                child_detail_tv_breakfast.setNumOfMeal(dailyInformation.breakfast, dailyInformation.breakfastNote)
                child_detail_tv_late_snake.setNumOfMeal(dailyInformation.lateSnake, dailyInformation.lateSnackNote)
                child_detail_tv_morning_tea.setNumOfMeal(dailyInformation.morningTea, dailyInformation.morningTeaNote)
                child_detail_tv_afternoon_tea.setNumOfMeal(dailyInformation.afternoonTea, dailyInformation.afternoonTeaNote)
            } else {
                // A tick appears when the text is exactly "yes" or the number is non-zero. For
                // example, lunch1Text "no" with lunch1 0.5 still shows the lunch1 tick.
                if (dailyInformation.lunch2Text == "yes" || dailyInformation.lunch2 != 0.0) child_detail_imv_lunch2.visibility = View.VISIBLE
                if (dailyInformation.lunch1Text == "yes" || dailyInformation.lunch1 != 0.0) child_detail_imv_lunch1.visibility = View.VISIBLE
                if (dailyInformation.breakfastText == "yes" || dailyInformation.breakfast != 0.0) child_detail_imv_breakfast.visibility = View.VISIBLE
                if (dailyInformation.afternoonTeaText == "yes" || dailyInformation.afternoonTea != 0.0) child_detail_imv_afternoon_tea.visibility = View.VISIBLE
                if (dailyInformation.morningTeaText == "yes" || dailyInformation.morningTea != 0.0) child_detail_imv_morning_tea.visibility = View.VISIBLE
                if (dailyInformation.lateSnakeText == "yes" || dailyInformation.lateSnake != 0.0) child_detail_imv_late_snake.visibility = View.VISIBLE
                if (dailyInformation.dinnerText == "yes" || dailyInformation.dinner != 0.0) child_detail_imv_dinner.visibility = View.VISIBLE
            }

            // Each meal note view is revealed only for a non-empty note. Nothing hides it again on
            // a later refresh.
            dailyInformation.breakfastNote.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_tv_breakfast_note.visibility = View.VISIBLE
                    child_detail_tv_breakfast_note.text = dailyInformation.breakfastNote
                }
            }
            dailyInformation.morningTeaNote.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_tv_morning_note.visibility = View.VISIBLE
                    child_detail_tv_morning_note.text = dailyInformation.morningTeaNote
                }
            }
            dailyInformation.lunch1Note.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_tv_lunch1_note.visibility = View.VISIBLE
                    child_detail_tv_lunch1_note.text = dailyInformation.lunch1Note
                }
            }
            dailyInformation.lunch2Note.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_tv_lunch2_note.visibility = View.VISIBLE
                    child_detail_tv_lunch2_note.text = dailyInformation.lunch2Note
                }
            }
            dailyInformation.afternoonTeaNote.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_tv_afternoon_note.visibility = View.VISIBLE
                    child_detail_tv_afternoon_note.text = dailyInformation.afternoonTeaNote
                }
            }
            dailyInformation.lateSnackNote.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_tv_late_note.visibility = View.VISIBLE
                    child_detail_tv_late_note.text = dailyInformation.lateSnackNote
                }
            }
            dailyInformation.dinnerNote.let {
                if (!it.isNullOrEmpty()) {
                    child_detail_tv_dinner_note.visibility = View.VISIBLE
                    child_detail_tv_dinner_note.text = dailyInformation.dinnerNote
                }
            }

            // Shown for any non-empty value except "no" in any letter case. For example, "Applied"
            // shows the row, while "NO" or null hides it.
            child_detail_ll_insect.visibility =
                if (!dailyInformation.insectRepellent.isNullOrEmpty() && !dailyInformation.insectRepellent.equals("no", ignoreCase = true)) View.VISIBLE
                else View.GONE

            val isBottleOnDailyInfoShown = PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", false) ?: false
            if (isBottleOnDailyInfoShown) {
                val isNumericBottle = PrefsStore.sharedPreferences?.getBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", false) ?: false
                // In numeric mode the value is truncated to Int first, so 0.7 becomes 0 and hides
                // the bottle row, while 2.9 is shown as 2.
                if (isNumericBottle) {
                    if (dailyInformation.bottle.toInt() != 0) child_detail_tv_bottle_value.setNumOfMeal(dailyInformation.bottle.toInt())
                    else child_detail_ll_bottle.visibility = View.GONE
                } else {
                    // In text mode, both null and empty bottle text hide the row.
                    if (dailyInformation.bottleText != null) {
                        if (!dailyInformation.bottleText.isNullOrEmpty()) child_detail_tv_bottle_value.setText(dailyInformation.bottleText)
                        else child_detail_ll_bottle.visibility = View.GONE
                    } else child_detail_ll_bottle.visibility = View.GONE
                }
            }
            val isBottleFeatureShown = PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false) ?: false
            if (isBottleFeatureShown) {
                // The list of individual bottles is cleared and rebuilt on each call. A null list
                // leaves the section as it was.
                dailyInformation.bottles.let {
                    if (it != null) {
                        child_detail_ll_bottles.visibility = View.VISIBLE
                        child_detail_ll_bottles_list.removeAllViews()

                        val dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.child_detail_spacing)

                        for (bottle in it) {
                            val view = inflater.inflate(R.layout.item_child_bottle_detail, null) as LinearLayout
                            view.item_child_detail_staff.text = bottle.staff
                            // The amount is shown with an "mls" suffix, so 120 becomes "120mls".
                            view.item_child_detail_action.text = "${bottle.amount}mls"
                            view.item_child_detail_time.text = bottle.bottleTimeDate!!.getDateString("hh:mm a")
                            if (!bottle.note.isNullOrEmpty()) {
                                view.child_detail_tv_bottle_note.text = bottle.note
                                view.child_detail_tv_bottle_note.visibility = View.VISIBLE
                                // When a note line is shown, the three columns get top padding of
                                // child_detail_spacing. This keeps them level with the row that
                                // now holds the note.
                                view.item_child_detail_staff.setPadding(0, dimensionPixelOffset, 0, 0)
                                view.item_child_detail_action.setPadding(0, dimensionPixelOffset, 0, 0)
                                view.item_child_detail_time.setPadding(0, dimensionPixelOffset, 0, 0)
                            }
                            child_detail_ll_bottles_list.addView(view)
                        }
                    }
                }
            }

            val dailyShowSunScreen = PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", false) ?: false
            if (dailyShowSunScreen) {
                child_detail_ll_sun_am.visibility = View.VISIBLE
                child_detail_ll_sun_pm.visibility = View.VISIBLE
                // The tick is shown only for an exact lowercase "yes". Both rows become visible
                // whenever the preference is on.
                if (dailyInformation.sunScreenAm == "yes") child_detail_imv_sun_am.visibility = View.VISIBLE
                if (dailyInformation.sunScreenPm == "yes") child_detail_imv_sun_pm.visibility = View.VISIBLE
            }
            // Milk and water are always passed to setNumOfMeal, whatever the preferences say.
            child_detail_tv_milk_value.setNumOfMeal(dailyInformation.milk)
            child_detail_tv_water_value.setNumOfMeal(dailyInformation.water)
        } else child_detail_ll_daily.visibility = View.GONE

        //CalvoTor
        result.calvoTor?.firstOrNull()?.sleep.let {
            if (!it.isNullOrEmpty()) {
                // Entries are sorted in place by timestamp, so each "sleep" is paired with the
                // next "woke" that follows it in time.
                if (it.size > 1) it.sortWith(DateTimestampComparator())
                child_detail_ll_sleep.visibility = View.VISIBLE
                child_detail_ll_sleep_list.removeAllViews()
                // A summary string is built up across the loop. It gains one "duration | " part
                // for each sleep/woke pair with a non-empty formatted duration.
                var slept = getString(R.string.slept_for) + " : "
                var sleepRemaining: Long = 0
                var sleepTemp: Long = 0
                it.forEach { sleep ->
                    val view = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                    view.item_child_detail_time.text = sleep.timestamp!!.getDateString("hh:mm a")
                    view.item_child_detail_action.text = sleep.position
                    view.item_child_detail_staff.text = sleep.userName

                    var actionSleep = sleep.position!!
                    actionSleep = actionSleep.lowercase(Locale.US)
                    // Positions are compared after lowercasing. These three kinds get setFont(1),
                    // while any other position is listed without it.
                    if (actionSleep == "rest" || actionSleep == "woke" || actionSleep == "sleep") {
                        // A "sleep" entry records its timestamp as the start and replaces any
                        // earlier start that was never closed by a "woke".
                        if (actionSleep == "sleep") sleepTemp = sleep.timestamp!!.date
                        else if (actionSleep == "woke" && sleepTemp != 0L) {
                            // For example, a "woke" entry 90 minutes after the stored start gives
                            // a duration of 5,400,000 ms. That amount is added to the total only
                            // if formatDuration returns non-empty text.
                            val duration = sleep.timestamp!!.date - sleepTemp
                            val slept2 = model.formatDuration(getBaseActivity(), duration)
                            if (slept2.isNotEmpty()) {
                                slept += "$slept2 | "
                                sleepRemaining += duration
                            }
                            // The start is reset so a second "woke" without a new "sleep" adds
                            // nothing.
                            sleepTemp = 0
                        }
                        view.item_child_detail_time.setFont(1)
                        view.item_child_detail_action.setFont(1)
                        view.item_child_detail_staff.setFont(1)
                    }
                    child_detail_ll_sleep_list.addView(view)
                }
                // The summary row is added after all entries, and only when the summed duration
                // formats to non-empty text. It is centred and bold, and its time and staff
                // columns are hidden.
                val totalSleep = model.formatDuration(getBaseActivity(), sleepRemaining)
                if (totalSleep.isNotEmpty()) {
                    slept += getString(R.string.total) + ": " + totalSleep
                    val view = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                    view.item_child_detail_time.visibility = View.GONE
                    view.item_child_detail_staff.visibility = View.GONE
                    view.item_child_detail_action.text = slept
                    view.item_child_detail_action.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    view.item_child_detail_action.setTypeface(null, Typeface.BOLD)
                    child_detail_ll_sleep_list.addView(view)
                }
            }
        }

        //Sytalio
        result.sytalioChanges.let {
            // Each change becomes a row of time, changeBy and changeType. Every timestamp must be
            // non-null.
            if (!it.isNullOrEmpty()) {
                child_detail_ll_sytalio.visibility = View.VISIBLE
                child_detail_ll_sytalio_list.removeAllViews()
                it.forEach { sytalio ->
                    val view = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                    view.item_child_detail_time.text = sytalio.timestamp!!.getDateString("hh:mm a")
                    view.item_child_detail_staff.text = sytalio.changeBy
                    view.item_child_detail_action.text = sytalio.changeType
                    child_detail_ll_sytalio_list.addView(view)
                }
            }
        }
        //Sunscreen
        result.sunscreens.let {
            if (!it.isNullOrEmpty()) {
                child_detail_ll_sunscreen.visibility = View.VISIBLE
                child_detail_ll_sunscreen_list.removeAllViews()
                it.forEach { sunScreen ->
                    val view = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                    view.item_child_detail_time.text = sunScreen.appliedTime!!.getDateString("hh:mm a")
                    view.item_child_detail_staff.text = sunScreen.staff
                    // Sunscreen rows show only the applied time and staff, so the action column is
                    // hidden.
                    view.item_child_detail_action.visibility = View.GONE
                    child_detail_ll_sunscreen_list.addView(view)
                }
            }
        }
        //Temperature
        result.temperature.let {
            if (!it.isNullOrEmpty()) {
                child_detail_ll_temperature.visibility = View.VISIBLE
                child_detail_ll_temperature_list.removeAllViews()
                it.forEach { temperature ->
                    val view = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                    view.item_child_detail_time.text = temperature.temperatureTime!!.getDateString("hh:mm a")
                    view.item_child_detail_staff.text = temperature.staff
                    view.item_child_detail_action.text =
                        String.format("%s\u00b0%s", temperature.temperature, getString(R.string.temperature_c))
                    val num = temperature.temperature.toDoubleOrNull()
                    // Values from 36.0 to 37.5 are drawn normal and all others bold. For example,
                    // "38.1" is bold, "36.6" is normal, and text that does not parse as a number
                    // gives null and is bold too.
                    val style = if (num != null && num in 36.0..37.5) Typeface.NORMAL else Typeface.BOLD
                    view.item_child_detail_action.setTypeface(view.item_child_detail_action.typeface, style)

                    child_detail_ll_temperature_list.addView(view)
                }
            }
        }
        //Attendance
        result.attendance.let {

            if (it != null) {
                // An empty list gets one default ReportEntity, so a single row with its
                // placeholders is still drawn.
                if (it.isEmpty()) (it as ArrayList<ReportEntity>).add(ReportEntity())
                child_detail_ll_attendances.visibility = View.VISIBLE
                child_detail_ll_sign_in_out.removeAllViews()
                it.forEachIndexed { i, reportEntity ->
                    if (i == 0) {
                        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
                        check_detail_imv_add.visibility = if (isToday && reportEntity.isEmptyAttendance && userType.isNotEmpty() &&
                                !userType.equals("parent", ignoreCase = true) && !reportEntity.isAttending) {
                            View.VISIBLE
                        } else View.INVISIBLE
                    }
                    val inflate = inflater.inflate(R.layout.layout_child_daily_info_sign_in_out, child_detail_ll_sign_in_out, false)
                    // A row counts as "did not attend" only when it is not attending and a sign-in
                    // parent id is present. That row shows the sign-in parent and, when present,
                    // the sign-in signature.
                    if (!reportEntity.isAttending && !reportEntity.signInParentId.isNullOrEmpty()) {
                        inflate.child_detail_ll_not_attend.visibility = View.VISIBLE
                        inflate.child_detail_tv_not_attend.text = String.format("%s (%s)", getString(R.string.did_not_attend), reportEntity.signInParent)
                        if (!reportEntity.signatureIn.isNullOrEmpty()) {
                            AppUtils.loadResizedImage(getBaseActivity(), inflate.child_detail_imv_not_attend_sign, reportEntity.signatureIn, 0, 0)
                            inflate.child_detail_imv_not_attend_sign.visibility = View.VISIBLE
                        }
                    } else {
                        inflate.child_detail_ll_sign_in.visibility = View.VISIBLE
                        inflate.child_detail_ll_sign_out.visibility = View.VISIBLE
                        // Without a parent id the value shows "--". With one, the matching signIn
                        // or signOut time must be non-null.
                        if (!reportEntity.signInParentId.isNullOrEmpty()) {
                            inflate.child_detail_tv_sign_in_value.text =
                                    String.format(Locale.US, "%s (%s)", reportEntity.signInParent, reportEntity.signIn!!.getDateString("hh:mm a"))
                        } else inflate.child_detail_tv_sign_in_value.text = "--"
                        if (!reportEntity.signOutParentId.isNullOrEmpty()) {
                            inflate.child_detail_tv_sign_out_value.text =
                                    String.format(Locale.US, "%s (%s)", reportEntity.signOutParent, reportEntity.signOut!!.getDateString("hh:mm a"))
                        } else inflate.child_detail_tv_sign_out_value.text = "--"
                    }

                    // Comments come first, and the handover is appended after a newline. The
                    // handover panel opens only if either field is non-empty.
                    var handOver = ""
                    if (!reportEntity.comments.isNullOrEmpty()) {
                        handOver += reportEntity.comments
                    }
                    if (!reportEntity.handover.isNullOrEmpty()) handOver += "\n" + reportEntity.handover
                    if (handOver.isNotEmpty()) {
                        inflate.child_detail_ll_handover.visibility = View.VISIBLE
                        inflate.child_detail_tv_handover.text = handOver
                    }
                    // The divider is hidden on the last row, so it only separates entries.
                    if (i == it.size - 1) {
                        inflate.child_detail_break_line.visibility = View.GONE
                    }
                    child_detail_ll_sign_in_out.addView(inflate)
                }
            }
        }
        //Get menu
        result.menu.let {
            if (it != null) {
                // Sections are added in a fixed order: breakfast, morning tea, late snack, lunch,
                // afternoon tea, dinner. Empty meals are skipped.
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.appendSection(R.string.breakfast, it.breakFast)
                spannableStringBuilder.appendSection(R.string.morning_tea, it.morningTea)
                spannableStringBuilder.appendSection(R.string.late_snack, it.lateAfternoonTea)
                spannableStringBuilder.appendSection(R.string.lunch, it.lunch)
                spannableStringBuilder.appendSection(R.string.afternoon_tea, it.afternoonTea)
                spannableStringBuilder.appendSection(R.string.dinner, it.dinner)
                // Non-empty notes are added after a blank line and followed by ":\n".
                if (it.notes?.isNotEmpty() == true) {
                    spannableStringBuilder.append("\n\n")
                    spannableStringBuilder.append(it.notes).append(":\n")
                }
                val menu = spannableStringBuilder.toString()
                if (menu.isNotEmpty()) {
                    child_detail_ll_menu.visibility = View.VISIBLE
                    // The builder is passed as a SPANNABLE buffer so the bold title spans survive
                    // when the text is set.
                    child_detail_tv_menu.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
                    child_detail_tv_menu.setFont(ZERO)
                }
                // The menu picture is shown independently of the text, so a menu with only a
                // picture still shows the media view.
                if (it.picture?.isNotEmpty() == true) {
                    child_detail_media_menu.visibility = View.VISIBLE
                    child_detail_media_menu.setMedia(getBaseActivity(), it.picture)
                }
            }
        }
    }

    /**
     * Appends "<title>:\n<content>" with only the title part in the bold font. Null or empty
     * content adds nothing, and a blank line is added only between sections. For example,
     * breakfast "Toast" followed by lunch "Rice" gives "<breakfast title>:\nToast\n\n<lunch
     * title>:\nRice".
     */
    fun SpannableStringBuilder.appendSection(@StringRes title: Int, content: String?) {
        if (content.isNullOrEmpty()) return
        if (isNotEmpty()) append("\n\n")
        val baseActivity = getBaseActivity()
        val typeface = try {
            // getFont can return null or throw a RuntimeException when the font cannot be loaded.
            // Either case falls back to the default bold typeface.
            ResourcesCompat.getFont(baseActivity, R.font.robotobold) ?: Typeface.defaultFromStyle(Typeface.BOLD)
        } catch (e: RuntimeException) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        }

        var start = length
        append(resources.getString(title))
                .append(":\n")
        // The span covers the title and ":\n" only. EXCLUSIVE_EXCLUSIVE stops the content appended
        // next from inheriting the bold font.
        setSpan(CustomTypefaceSpan(typeface), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(content)
    }

    override fun showInfo(entity: InfoEntity?) {
        // A null entity hides the UV banner and clears its text, so a failed reload does not leave
        // an old value on screen.
        if (entity == null) {
            child_detail_ll_uv_alert.visibility = View.GONE
            child_detail_tv_uv_alert.text = ""
            return
        }
        child_detail_ll_uv_alert.visibility = View.VISIBLE
        child_detail_tv_uv_alert.text = entity.uv
    }

    override fun showStatus(isSuccess: Boolean, title: String?, callName: String?) {
    }

    override fun showEmpty() {
        loadChildDetails()
    }

    /**
     * Sends the result, which may be null, as a local broadcast with the
     * "intent_filter_child_detail" action. Only receivers in this app process registered with
     * LocalBroadcastManager get it.
     */
    fun sendDetailBroadcast(result: ChildDetailV2Entity?) {
        val intent = Intent("intent_filter_child_detail")
        intent.putExtra("intent_detail_entity", result)
        LocalBroadcastManager.getInstance(getBaseActivity()).sendBroadcast(intent)
    }

    /**
     * A pull-to-refresh repeats the full load. The spinner is stopped in showChildDetail.
     */
    override fun onRefresh() {
        loadChildDetails()
    }
}
