/*
 * Handles clicks on the re-enrolment form by type: type 0 passes the clicked CheckBox to
 * onOptionChecked, type 1 clears the last day, type 2 opens a date picker, and any other type
 * submits. Submitting reads each input straight from the activity's views and checks required
 * fields in a fixed order. It then builds a care-option string and one string per weekday from the
 * session rows, and sends these with the stored centre and user details as nested JSON. The
 * request runs asynchronously after progress is shown.
 */
package app.welterex

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.view.isVisible
import app.childcare.api.AppUtils
import app.childcare.api.UserPrefs
import app.network.ApiClient
import app.resources.ViewIds
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.reenrolments.WelteRexActivity
import au.com.dortelio.ui.reenrolments.WelterexStatus
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import com.google.gson.JsonObject
import java.util.Date

class SubmitClickListener(
    private val activity: WelteRexActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.onOptionChecked(v as CheckBox)
            1 -> activity.let {
                // An empty last day is later sent as "-" by the submit branch, and the clear icon
                // is hidden along with it.
                it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day).setText("")
                it.findViewById<ImageView>(ViewIds.re_enrolment_imv_last_day_clear).visibility = View
                    .GONE
            }
            // The clicked view must be an EditText or the cast throws; the current Date() goes
            // where WelteRexClickListener passes null.
            2 -> AppUtils.showDatePicker(activity, v as EditText, null, Date(), true, false, false, null)
            else -> {
                activity.let {
                    // Checks stop at the first failure, in the order first name, surname, date of
                    // birth; any failure ends the click with nothing sent.
                    if (AppUtils.validateRequired(it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_first_name))) {
                        if (AppUtils.validateRequired(it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_sur_name))) {
                            if (AppUtils.validateRequired(it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_dob))) {
                                // The last day is checked only while its field is visible: a
                                // hidden field never blocks, and a visible one must pass
                                // validateRequired.
                                if (!(it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_last_day)
                                        .isVisible && !AppUtils
                                        .validateRequired(
                                            it.findViewById<CustomEditText>(ViewIds
                                                .re_enrolment_edt_last_day)
                                        ))
                                ) {
                                    // careRequired stays empty unless a care option is checked,
                                    // and that later decides between an error message and sending.
                                    var careRequired = ""
                                    var year = ""
                                    // The options are tested as require, do-not-require,
                                    // returning, so if several are checked the first wins; only
                                    // the require option sets a year.
                                    if (it.findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_require).isChecked) {
                                        val status = WelterexStatus.CARE_REQUIRED
                                        careRequired = "Require Care"
                                        // The year is taken only while the spinner is visible;
                                        // otherwise it stays empty and SchoolYear is left out.
                                        year = if (it.findViewById<Spinner>(ViewIds.re_enrolment_spn_year).isVisible)
                                            it.findViewById<Spinner>(ViewIds.re_enrolment_spn_year)
                                                .selectedItem.toString() else ""
                                    } else if (it.findViewById<CustomCheckbox>(ViewIds
                                            .re_enrolment_cb_do_not_require).isChecked
                                    ) {
                                        val status = WelterexStatus.DO_NOT_REQUIRED
                                        // An empty reason gives "DO NOT Require Care. Reason if
                                        // any: -"; otherwise the reason text follows as typed.
                                        careRequired = "DO NOT Require Care. Reason if any: " +
                                                (if (it.findViewById<CustomEditText>(ViewIds
                                                        .re_enrolment_edt_reason).text.isNullOrEmpty())
                                                    "-"
                                                else
                                                    it.findViewById<CustomEditText>(ViewIds
                                                        .re_enrolment_edt_reason).text)
                                    } else if (it.findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_return).isChecked) {
                                        val status = WelterexStatus.RETURNING
                                        careRequired = "Returning January until Kindergarten " +
                                                "Starts"
                                    }
                                    var mon = ""
                                    var tue = ""
                                    var wed = ""
                                    var thu = ""
                                    var fri = ""
                                    // Each child of the session container must be a ViewGroup with
                                    // a String tag, or a cast throws; an empty tag names the row
                                    // "Full Session".
                                    for (i in 0 until it.findViewById<LinearLayout>(ViewIds
                                        .re_enrolment_ll_session).childCount) {
                                        val v = it.findViewById<LinearLayout>(ViewIds
                                            .re_enrolment_ll_session).getChildAt(i) as ViewGroup
                                        var session = (v.tag as String).ifEmpty { "Full " +
                                                "Session" }
                                        if (v.findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_mon).isChecked) {
                                            // Day values build up through viewModel.join from "":
                                            // rows tagged "AM" and "" both checked on Monday give
                                            // join(join("", "AM"), "Full Session").
                                            mon = it.viewModel.join(mon, session)
                                        }
                                        if (v.findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_tue).isChecked) {
                                            tue = it.viewModel.join(tue, session)
                                        }
                                        if (v.findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_wed).isChecked) {
                                            wed = it.viewModel.join(wed, session)
                                        }
                                        if (v.findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_thu).isChecked) {
                                            thu = it.viewModel.join(thu, session)
                                        }
                                        if (v.findViewById<CustomCheckbox>(ViewIds.re_enrolment_cb_fri).isChecked) {
                                            fri = it.viewModel.join(fri, session)
                                        }
                                    }
                                    // The day strings are built before this check, but with no
                                    // care option chosen only the mandatory message appears and no
                                    // request is made.
                                    if (careRequired.isEmpty()) {
                                        it.showMessage(R.string.re_enrolment_mandatory)
                                    } else {
                                        val presenter = it.viewModel
                                        // The JSON below reads by position: 0–3 first name,
                                        // surname, birth date and note; 4 year; 5 care option;
                                        // 6–10 Monday to Friday; 11 last day, where an empty one
                                        // becomes "-".
                                        val fields = arrayOf(
                                            it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_first_name).text.toString(),
                                            it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_sur_name).text.toString(),
                                            it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_dob).text.toString(),
                                            it.findViewById<CustomEditText>(ViewIds.re_enrolment_edt_note).text.toString(),
                                            year, careRequired, mon, tue, wed, thu, fri,
                                            if (!it.findViewById<CustomEditText>(ViewIds
                                                    .re_enrolment_edt_last_day).text.isNullOrEmpty())
                                                it.findViewById<CustomEditText>(ViewIds
                                                    .re_enrolment_edt_last_day).text.toString()
                                            else
                                                "-"
                                        )
                                        // The loading indicator is shown before the request is
                                        // queued; ResultCallback receives the presenter for
                                        // the response.
                                        presenter.view?.showProgress()
                                        val welteRex = JsonObject()
                                        // Centre, user id, token and parent name come from
                                        // UserPrefs, not from the form.
                                        welteRex.addProperty("CentreId", UserPrefs.getCentreId())
                                        welteRex.addProperty("Centre", UserPrefs.getCentreName())
                                        welteRex.addProperty("UserId", UserPrefs.getUserId())
                                        welteRex.addProperty("Token", UserPrefs.getUserToken())
                                        welteRex.addProperty("Parent", UserPrefs.getUsername())
                                        welteRex.addProperty("ChildFirstname", fields[0])
                                        welteRex.addProperty("ChildSurname", fields[1])
                                        welteRex.addProperty("ChildDob", fields[2])
                                        welteRex.addProperty("AdditionalInformation", fields[3])
                                        // Only SchoolYear is optional; every other key is always
                                        // sent, and a day with no sessions is sent as an empty
                                        // string.
                                        if (fields[4].isNotEmpty()) {
                                            welteRex.addProperty("SchoolYear", fields[4])
                                        }
                                        welteRex.addProperty("CareRequired", fields[5])
                                        welteRex.addProperty("Monday", fields[6])
                                        welteRex.addProperty("Tuesday", fields[7])
                                        welteRex.addProperty("Wednesday", fields[8])
                                        welteRex.addProperty("Thursday", fields[9])
                                        welteRex.addProperty("Friday", fields[10])
                                        welteRex.addProperty("LastDay", fields[11])
                                        val request = JsonObject()
                                        // The server receives the form nested under the
                                        // "welterex" key.
                                        request.add("welterex", welteRex)
                                        request.toString()
                                        // The call is enqueued, so onClick returns at once;
                                        // ResultCallback is given the presenter for the response.
                                        ApiClient().service.submitWelteRex(request)
                                            .enqueue(ResultCallback(presenter))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
