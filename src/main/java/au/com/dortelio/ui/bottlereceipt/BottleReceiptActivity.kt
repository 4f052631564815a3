/*
 * Records a bottle receipt for one tagged child and sends it to the server. The form has a child
 * name, a milk type picked from a modal popup, a fridge time hinted with the current time, a
 * bottle-count spinner and two checkboxes. Five views share a single ViewClickListener. Tagged
 * children come back through onActivityResult under request code 107. openReportListing validates
 * the form, builds a JSON record from the form and UserPrefs, wraps it under "bottles" and
 * enqueues the send with a SaveCallback. onSaveResult(true) resets the form.
 */
package au.com.dortelio.ui.bottlereceipt

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import bottle.BottleReceiptView
import bottle.BottleReceiptViewModel
import bottle.MilkTypeAdapter
import bottle.MilkTypeItemClickListener
import bottle.SaveCallback
import com.google.gson.JsonObject
import app.api.JsonObjectHelper
import app.api.ViewClickListener
import kotlinx.android.synthetic.main.activity_bottle_receipt.*
import app.childcare.api.AppUtils
import app.childcare.api.UserPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BottleReceiptActivity :
    BaseViewModelActivity<BottleReceiptView, BottleReceiptViewModel>(),
    BottleReceiptView {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * A single ViewClickListener instance, created in init, serves every clickable view in the
     * form.
     */
    val clickListener: View.OnClickListener

    @JvmField
    var selectedChildren: ArrayList<UserEntity>

    /**
     * The milk type popup, built by setupMilkTypePopup; the click listener reads it as popupWindow.
     */
    @JvmField
    var popupWindow: ListPopupWindow? = null

    /**
     * This property has no storage of its own. Reads and writes go straight to popupWindow, so
     * both names always refer to the same popup.
     */
    var milkTypePopup: ListPopupWindow?
        get() = popupWindow
        set(value) {
            popupWindow = value
        }

    init {
        clickListener = ViewClickListener(this)
        selectedChildren = ArrayList()
        milkTypePopup = null
    }

    override fun onInitialize(savedInstanceState: Bundle?) {

        super.onInitialize(savedInstanceState)

        attachView(this)

        // This runs here rather than in init because the popup anchors to the milk type field
        // view.
        setupMilkTypePopup()

        // The pattern gives minute precision in US locale. The value is used only as a hint, so an
        // untouched field still has empty text and fails validation.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

        val currentDate = df.format(Calendar.getInstance().time)

        bottle_receipt_edt_fridge_time.hint = currentDate

        bottle_receipt_tv_name.setOnClickListener(clickListener)

        bottle_receipt_edt_child_name.setOnClickListener(clickListener)

        bottle_receipt_edt_fridge_time.setOnClickListener(clickListener)

        bottle_receipt_tv_fridge_time.setOnClickListener(clickListener)

        bottle_receipt_imv_select_child.setOnClickListener(clickListener)

        val noOfBottles = resources.getStringArray(R.array.noOfBottles)

        val adapter = ArrayAdapter(
            this,
            R.layout.item_spn_bottle_receipt,
            noOfBottles)

        bottle_receipt_sp_delivered.adapter = adapter

        // Tints the spinner background with colorPrimary. SRC_ATOP keeps the drawable's shape and
        // replaces only its colour.
        bottle_receipt_sp_delivered.background
            .setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP))
    }

    override fun getLayoutResId(): Int
        = R.layout.activity_bottle_receipt

    override fun setupToolbar() {

        super.setupToolbar()

        toolbar_txt_title.setText(R.string.bottle_receipt_record)

        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)

        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
    }

    override fun getViewModelClass(): Class<BottleReceiptViewModel> {

        return BottleReceiptViewModel::class.java
    }

    /**
     * Checks run in order: tagged child first, then milk type, then fridge time. The first failure
     * returns before anything is sent or any progress is shown.
     */
    override fun openReportListing() {

        if (selectedChildren.isEmpty()) {

            showMessage(R.string.please_tag_a_child)

            return
        }

        if (!AppUtils.validateRequired(bottle_receipt_edt_milk_type))
            return

        if (!AppUtils.validateRequired(bottle_receipt_edt_fridge_time))
            return

        val name = selectedChildren[0].name

        val id = selectedChildren[0].id

        val checked = bottle_receipt_cb_checked.isChecked

        val visualCheck = bottle_receipt_cb_visual_check.isChecked

        val milkType = bottle_receipt_edt_milk_type.text.toString()

        val fridgeTime = bottle_receipt_edt_fridge_time.text.toString()

        // Every entry in noOfBottles must be a numeric string, because a non-numeric entry makes
        // toInt throw.
        val bottles = (bottle_receipt_sp_delivered.selectedItem as String).toInt()

        val presenter = viewModel

        // If the first tagged child has a null name, this throws before progress is shown or the
        // request is built.
        val child = name!!

        // Progress is shown through the presenter's view, so nothing happens if no view is
        // attached.
        presenter.view?.showProgress()

        val body = JsonObject()
        body.addProperty("Token", UserPrefs.getUserToken())
        body.addProperty("Child", child)
        body.addProperty("StaffId", UserPrefs.getUserId())
        body.addProperty("ChildId", id)
        body.addProperty("Bottles", bottles)
        body.addProperty("Checked", checked)
        body.addProperty("MilkType", milkType)
        body.addProperty("FridgeTime", fridgeTime)
        body.addProperty("VisualCheck", visualCheck)
        body.addProperty("Staff", UserPrefs.getUsername())
        body.addProperty("CentreId", UserPrefs.getCentreId())
        body.addProperty("Centre", UserPrefs.getCentreName())

        // the record is sent wrapped under "bottles"
        val request = JsonObject()
        JsonObjectHelper.wrap(request, "bottles", body).service
            .sendBottleReceipt(request)
            .enqueue(SaveCallback(presenter))
    }

    /**
     * A false result leaves every field and the tagged child in place, so the same entry can be
     * sent again.
     */
    override fun onSaveResult(result: Boolean) {

        if (result) {

            showMessage(R.string.bottle_receipt_recorded)

            selectedChildren.clear()

            bottle_receipt_edt_milk_type.setText("")

            bottle_receipt_edt_child_name.setText("")

            bottle_receipt_edt_fridge_time.setText("")

            bottle_receipt_cb_checked.isChecked = false

            bottle_receipt_cb_visual_check.isChecked = false

            // Passing false moves the spinner back to its first entry without animation.
            bottle_receipt_sp_delivered.setSelection(0, false)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only results from request code 107 are handled. If data is null, the non-nullable cast
        // throws.
        if (resultCode == Activity.RESULT_OK && requestCode == 107) {

            val people: ArrayList<UserEntity> =
                data?.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>

            // An empty list still replaces the current selection, but the name field keeps its
            // previous text.
            selectedChildren = people

            if (selectedChildren.isNotEmpty())
                bottle_receipt_edt_child_name.setText(selectedChildren[0].name)
        }
    }

    /**
     * Builds a modal popup with the AppCompat list popup style, anchored to the milk type field.
     * The same milkTypes array feeds both the adapter and the item click listener, so positions in
     * the list match entries in the array.
     */
    fun setupMilkTypePopup() {

        val milkTypes = resources.getStringArray(R.array.bottle_milk_type)

        milkTypePopup = ListPopupWindow(
            this,
            null,
            androidx.appcompat.R.attr.listPopupWindowStyle)

        milkTypePopup!!.setAdapter(MilkTypeAdapter(this, milkTypes))

        milkTypePopup!!.anchorView = bottle_receipt_edt_milk_type

        milkTypePopup!!.isModal = true

        milkTypePopup!!
            .setOnItemClickListener(
                MilkTypeItemClickListener(
                    milkTypes,
                    this))
    }
}
