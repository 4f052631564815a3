/*
 * Records that a child will not attend. The form has a date, a child and room spinner, a comment
 * and a signature. onInitialize sets the date to today, requests the children for that date
 * through QuasaDexLoadCallback, and wires the child spinner so that each pick rebuilds the room
 * spinner. openReportListing checks the room and the signature, uploads the signature bitmap, and
 * only in the upload result builds and posts the save request. The state shared between these
 * steps is roomAdapter, set on each child pick and read when saving, and the date view's tag.
 * onAttendanceRecorded closes the screen.
 */
package au.com.dortelio.ui.quasadex

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import app.childcare.api.ApiHelper
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.norrotia.RoomSpinnerAdapter
import app.decoration.RoomEntityAdapter
import app.api.NestedJsonHelper
import network.ApiClient
import app.quasadex.DispatchClickListener
import app.quasadex.QuasaDexLoadCallback
import app.quasadex.QuasaDexPresenter
import app.quasadex.QuasaDexSaveCallback
import app.quasadex.QuasaDexView
import app.resources.ViewIds
import app.upload.UploadResultReceiver

import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView

import com.google.gson.JsonObject

import java.util.Calendar
import java.util.Date
import java.util.Locale

class QuasaDexActivity : BaseViewModelActivity<QuasaDexView, QuasaDexPresenter>(),
        QuasaDexView {
    /**
     * Null until a child is first selected. Each child pick replaces it, and the save step uses it
     * to turn the room spinner position into a RoomEntity.
     */
    private var roomAdapter: RoomEntityAdapter<RoomEntity>? = null

    override fun getLayoutResId(): Int = R.layout.activity_not_attending

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        findViewById<SignatureView>(ViewIds.not_attendance_signature_view).setHint(R.string.signature)

        /**
         * Default date
         */
        val calender = Calendar.getInstance()
        calender.time = Date()
        // Calendar months start at zero, so the month gets +1; for example, month index 0 prints
        // as "01". %02d only pads, so the year prints in full. Locale.US keeps the digits ASCII.
        findViewById<CustomTextView>(ViewIds.not_attendance_tv_date).text = String.format(
                Locale.US,
                "%02d-%02d-%02d",
                calender[Calendar.YEAR], calender[Calendar.MONTH] + 1, calender[Calendar
                .DAY_OF_MONTH]
        )

        val date = findViewById<CustomTextView>(ViewIds.not_attendance_tv_date).text.toString()
        // The tag is what the send reads, as the date picker sets it: today unless another is picked.
        findViewById<CustomTextView>(ViewIds.not_attendance_tv_date).tag = date
        viewModel.view?.showProgress()
        // The date read back from the view is sent with the load, so the children listed match the
        // date that is shown.
        ApiClient().apiService.getChildNonAttendances(
                PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "",
                date
        ).enqueue(QuasaDexLoadCallback(viewModel))

        // ------------------------------------- Child Spinner ---------------------------------------------
        findViewById<Spinner>(ViewIds.not_attendance_spn_child).background.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP
        )

        // ------------------------------------- To set selected date ---------------------------------------------
        findViewById<LinearLayout>(ViewIds.not_attendance_ll_date).setOnClickListener(
                DispatchClickListener(
                        this@QuasaDexActivity
                )
        )

        // ------------------------------------- Room Spinner ---------------------------------------------
        findViewById<Spinner>(ViewIds.not_attendance_spn_room).background.setColorFilter(
                ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                ), PorterDuff.Mode.SRC_ATOP
        )


        // The spinner calls this listener once it has items as well as on each user pick, so the
        // room spinner follows the current child.
        findViewById<Spinner>(ViewIds.not_attendance_spn_child).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // This assumes the child spinner's adapter is the RoomSpinnerAdapter set
                        // in showChildren, with a non-null roomList; otherwise the cast or !!
                        // throws.
                        val childList = findViewById<Spinner>(ViewIds.not_attendance_spn_child)
                                .adapter
                                .run { this as RoomSpinnerAdapter }
                                .roomList!!
                        val rooms = childList[position].rooms
                        val set = HashSet<String?>()
                        // HashSet.add returns false for an id already seen, so only the first room
                        // for each roomId is kept. For example, ids A, B, A give A, B. All null
                        // ids share one slot. The stdlib's toMutableList returns an ArrayList, so
                        // the cast holds.
                        val list = rooms.filter { x -> set.add(x.roomId) }.toMutableList() as ArrayList<RoomEntity>
                        // The placeholder has a null id and sits at position 0, so real rooms
                        // start at 1. That is why positions at or below DEFAULT_VALUE count as no
                        // room chosen.
                        list.add(0, RoomEntity(null, getString(R.string.room)))
                        // Rooms of the selected child, after a placeholder entry
                        roomAdapter = RoomEntityAdapter(this@QuasaDexActivity, R.layout.item_spn_daily, list)
                        findViewById<Spinner>(ViewIds.not_attendance_spn_room).adapter = roomAdapter
                        // When the child's raw room list has exactly one entry, position 1 selects
                        // that room. Otherwise the placeholder stays selected and the user must
                        // pick a room.
                        if (rooms.size == 1) {
                            findViewById<Spinner>(ViewIds.not_attendance_spn_room).setSelection(1)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // ------------------------------------- Toolbar ---------------------------------------------
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.non_attending)
    }


    override fun openReportListing() {
        // ------------------------------------- To validate room object ---------------------------------------------
        if (findViewById<Spinner>(ViewIds.not_attendance_spn_room).selectedItemPosition <= DEFAULT_VALUE) {
            AppUtils.showMessage(this, getString(R.string.select_room_absent_empty_message))
            return
        }

        // The signature is checked before the upload, so an empty pad never starts a network call.
        if (findViewById<SignatureView>(ViewIds.not_attendance_signature_view).isEmpty()) {
            showMessage(R.string.must_sign_signature)
            return
        }

        showProgress()

        // The upload is asynchronous; everything after it, including the save request, happens in
        // onResult.
        val bitmapSignature = findViewById<SignatureView>(ViewIds.not_attendance_signature_view)
                .signaturePad.signatureBitmap
        ApiHelper.instance.uploadSignature(
                this,
                bitmapSignature,
                object : UploadResultReceiver.ResultListener {
                    override fun onResult(resultCode: Int, resultData: Bundle?) {
                        // A null bundle counts as a failed upload: the user sees a message,
                        // progress is hidden and nothing is saved.
                        if (resultData == null) {
                            showMessage(R.string.injury_report_media_fails)
                            hideProgress()
                            return
                        }
                        // A missing URL in the result becomes an empty string, and the save still
                        // goes ahead with it.
                        val signatureUrl = resultData.getString("intent_upload_service_media_url") ?: ""

                        // ------------------------------------- Get Spinner data ---------------------------------------------
                        val childItem = findViewById<Spinner>(ViewIds.not_attendance_spn_child)
                                .adapter.run { this as RoomSpinnerAdapter? }
                                ?.getUser(findViewById<Spinner>(ViewIds.not_attendance_spn_child).selectedItemPosition)
                                ?: return
                        // childItem comes from the child spinner's selected position; if the
                        // adapter is missing, the handler returns before building the request.
                        val childId = childItem.id
                        // The tag holds the date last set, today by default. No tag gives an empty
                        // string. A tag that is not a String makes the cast throw.
                        val attenDate = (if (findViewById<CustomTextView>(ViewIds.not_attendance_tv_date)
                                        .tag != null) {
                            findViewById<CustomTextView>(ViewIds.not_attendance_tv_date)
                                    .tag
                        } else {
                            ""
                        }) as String
                        var roomItem: RoomEntity?
                        var roomId: String = ""
                        // ------------------------------------- To validate room object ---------------------------------------------
                        if (findViewById<Spinner>(ViewIds.not_attendance_spn_room).selectedItemPosition <= DEFAULT_VALUE) {
                            AppUtils.showMessage(this@QuasaDexActivity, getString(R.string.select_room_absent_empty_message))
                        } else {

                            roomItem = roomAdapter?.getItem(
                                    findViewById<Spinner>(ViewIds.not_attendance_spn_room)
                                            .selectedItemPosition
                            ) as RoomEntity?
                            if (roomItem != null) {
                                // The placeholder is the only entry this file creates with a null
                                // id, and a position above 0 skips it.
                                roomId = roomItem.roomId!!
                            }
                            val additionalComment = findViewById<CustomEditText>(ViewIds.not_attendance_edt_comment)
                                    .text.toString()
                            val saveCallback = QuasaDexSaveCallback(viewModel)
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("Token", UserPrefs.getUserToken())
                            jsonObject.addProperty("ChildId", childId)
                            jsonObject.addProperty("Comments", additionalComment)
                            jsonObject.addProperty("RoomId", roomId)
                            jsonObject.addProperty("SignInParentId", UserPrefs.getUserId())
                            jsonObject.addProperty("AttendanceDate", attenDate)
                            jsonObject.addProperty("Signature", signatureUrl)
                            // NestedJsonHelper wraps the flat fields with the username under
                            // "SignInParent" and the label "attendance" to form the request body.
                            val reqJsonObject = NestedJsonHelper.buildNestedObject(
                                    jsonObject,
                                    "SignInParent",
                                    UserPrefs.getUsername(),
                                    "attendance",
                                    jsonObject
                            )
                            // The save callback gets the viewModel; onAttendanceRecorded below is
                            // where the screen closes after a recorded save.
                            ApiClient().apiService.saveChildNonAttendance(reqJsonObject).enqueue(saveCallback)

                        }
                    }
                }
        )
    }

    override fun getViewModelClass(): Class<QuasaDexPresenter> =
            QuasaDexPresenter::class.java

    /**
     * Setting the adapter gives the spinner items, so its first child is reported as selected and
     * the listener above fills the room spinner.
     */
    override fun showChildren(users: List<UserEntity>) {
        with(findViewById<Spinner>(ViewIds.not_attendance_spn_child)) {
            adapter = RoomSpinnerAdapter(this@QuasaDexActivity, R.layout.item_spn_daily, users)
        }
    }


    /**
     * Closing the activity ends the form once the absence is recorded.
     */
    override fun onAttendanceRecorded() {
        finish()
    }

    companion object {
        const val NONE = 0
        /**
         * The position threshold at or below which a spinner selection counts as the room
         * placeholder or as no selection.
         */
        const val DEFAULT_VALUE = 0
    }

}
