/*
 * Shows and edits the signed-in staff member's personal, contact, tax and bank details.
 * onInitialize requests the current record on an IO thread, and StaffUpdateConsumer handles the
 * reply on the main thread; showStaff fills the form. openReportListing validates four required
 * fields, gathers sixteen trimmed values into a JSON "staff" object and sends updateStaffDetails
 * through the same consumer pair. The second consumer argument is 0 for the load and 1 for the
 * update. The load takes identity values from UserPrefs, while the update reads them straight from
 * SharedPreferences.
 */
package au.com.dortelio.ui.employeedetails

import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageButton

import api.ApiClient
import app.api.EditTextHelper
import app.api.ViewClickListener
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import staff.HideLoadingErrorConsumer
import staff.StaffDetailsPresenter
import staff.StaffDetailsView
import staff.StaffUpdateConsumer

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView

import com.google.gson.JsonObject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EmployeeDetailsActivity : BaseViewModelActivity<StaffDetailsView, StaffDetailsPresenter>(),
    StaffDetailsView {

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        val presenter = viewModel
        presenter.view?.showProgress()
        // subscribeOn moves the network call to the IO scheduler and observeOn brings the result
        // back to the main thread, where the consumers may touch views.
        val disposable = ApiClient().rxApiService.getStaffDetails(
            UserPrefs.getCentreId(),
            UserPrefs.getUserId(),
            UserPrefs.getUserId(),
            UserPrefs.getUserToken()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(StaffUpdateConsumer(presenter, 0), HideLoadingErrorConsumer(presenter, 0))
        CompositeDisposable().add(disposable)
        // Locale.US keeps the digits ASCII on any device. The date is only a hint showing the
        // yyyy-MM-dd pattern that showStaff also uses.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
            Calendar.getInstance().time
        )
        findViewById<CustomEditText>(R.id.employee_details_edt_dob).hint =
            currentDate
        // The date of birth field routes taps through ViewClickListener.
        findViewById<CustomEditText>(R.id.employee_details_edt_dob).setOnClickListener(
            ViewClickListener(this)
        )

    }

    override fun openReportListing() {
        // Only first name, surname, date of birth and email are required. && stops at the first
        // field that fails, so later fields are not checked.
        if (AppUtils.validateRequired(findViewById<EditText>(R.id.employee_details_edt_first_name)) && AppUtils.validateRequired(
                findViewById<EditText>(R.id.employee_details_edt_sur_name)
            ) && AppUtils.validateRequired(
                findViewById(R.id.employee_details_edt_dob)
            ) && AppUtils.validateRequired(
                findViewById(R.id.employee_details_edt_email)
            )
        ) {
            // The position of each value fixes its JSON key below, from 0 for Firstname to 15 for
            // Usi. Adding or reordering a field means changing both lists together.
            val params = arrayOf(
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_first_name)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_sur_name)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_dob)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_address)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_suburb)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_state)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_postcode)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_email)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_emer_contact)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_emer_number)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_next_kin)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_tfn)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_bsb)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_bank_account)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_phone)),
                EditTextHelper.getTrimmedText(findViewById(R.id.employee_details_edt_usi))
            )
            val presenter = viewModel
            presenter.view?.showProgress()
            val staff = JsonObject()
            // Token, Id and CentreId become "" when the preferences object is null or the key is
            // missing, so the request still builds but carries empty identity values.
            staff.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
            staff.addProperty("Id", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
            staff.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
            staff.addProperty("Firstname", params[0])
            staff.addProperty("Surname", params[1])
            staff.addProperty("Dob", params[2])
            staff.addProperty("Address", params[3])
            staff.addProperty("Suburb", params[4])
            staff.addProperty("State", params[5])
            staff.addProperty("Postcode", params[6])
            staff.addProperty("Email", params[7])
            staff.addProperty("EmergencyContact", params[8])
            staff.addProperty("EmergencyContactNo", params[9])
            staff.addProperty("NextOfKin", params[10])
            staff.addProperty("TaxId", params[11])
            staff.addProperty("BankBsb", params[12])
            staff.addProperty("BankAccount", params[13])
            staff.addProperty("ContactNo", params[14])
            staff.addProperty("Usi", params[15])
            // The server receives {"staff":{...}}, with the staff fields nested one level down.
            val body = JsonObject()
            body.add("staff", staff)
            // The 1 tags this call as an update for the same consumers used by the initial load.
            ApiClient().rxApiService.updateStaffDetails(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(StaffUpdateConsumer(presenter, 1), HideLoadingErrorConsumer(presenter, 1))
        }
    }

    override fun getViewModelClass(): Class<StaffDetailsPresenter> {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so lower fields such as
        // bank details can be scrolled into view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return StaffDetailsPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_employee_details
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.my_employee_details)
    }

    /**
     * Fills every field from the loaded record. A null surname throws because of !!, while a null
     * in the other fields leaves the field empty.
     */
    override fun showStaff(details: UserEntity) {
        findViewById<CustomEditText>(R.id.employee_details_edt_first_name).setText(details.firstName)
        findViewById<EditText>(R.id.employee_details_edt_sur_name).setText(details.surname!!)
        // The date of birth is written only when present and uses the same yyyy-MM-dd pattern as
        // the hint, so resubmitting sends it unchanged.
        if (details.dob != null) {
            findViewById<EditText>(R.id.employee_details_edt_dob).setText(
                (details.dob as BaseEntity.DateEntity).getDateString(
                    "yyyy-MM-dd"
                )
            )
        }
        findViewById<CustomEditText>(R.id.employee_details_edt_address).setText(details.address)
        findViewById<CustomEditText>(R.id.employee_details_edt_suburb).setText(details.suburb)
        findViewById<CustomEditText>(R.id.employee_details_edt_state).setText(details.state)
        findViewById<CustomEditText>(R.id.employee_details_edt_postcode).setText(details.postCode)
        findViewById<CustomEditText>(R.id.employee_details_edt_email).setText(details.emailAddress)
        findViewById<CustomEditText>(R.id.employee_details_edt_emer_contact).setText(details.emergencyContact)
        findViewById<CustomEditText>(R.id.employee_details_edt_emer_number).setText(details.emergencyContactNo)
        findViewById<CustomEditText>(R.id.employee_details_edt_next_kin).setText(details.nextOfKin)
        findViewById<CustomEditText>(R.id.employee_details_edt_tfn).setText(details.taxId)
        findViewById<CustomEditText>(R.id.employee_details_edt_bsb).setText(details.bankBsb)
        findViewById<CustomEditText>(R.id.employee_details_edt_bank_account).setText(details.bankAccount)
        findViewById<CustomEditText>(R.id.employee_details_edt_phone).setText(details.contactNo)
        findViewById<CustomEditText>(R.id.employee_details_edt_usi).setText(details.usi)

    }

}
