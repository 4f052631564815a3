/*
 * Shows one meeting record taken from the launching intent's "intent_program_detail" extra.
 * onInitialize finishes at once if the extra is missing. Otherwise it stores the record in
 * mMeeting, fills the text views and reveals each optional section only when its data is present.
 * Tapping the attendance or apology count opens a dialog listing those people. The edit button
 * passes the same record to AddWelreVanActivity. Back, an OK result from that screen and setBusy
 * all lead to the result being set from resultSaved before the activity finishes.
 */
package au.com.dortelio.ui.staffmeetings.details

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Paint
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import adapter.ReportTickAdapter
import app.timepicker.ClickDispatcher
import app.childcare.api.PrefsStore
import app.decoration.DividerItemDecoration
import au.com.dortelio.entity.MeetingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_staff_meeting_details.*
import kotlinx.android.synthetic.main.dialog_meeting_attendance.view.*
import meeting.AgendaAdapter
import meeting.AgendaPresenter
import meeting.AgendaView
import meeting.StaffAdapter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class WelreVanDetailsActivity : BaseViewModelActivity<AgendaView, AgendaPresenter>(), AgendaView {
    /**
     * Assigned only after the null check in onInitialize. Any member that reads it, such as
     * openReportListing, must run after a successful initialize, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMeeting: MeetingEntity
    /**
     * Chooses RESULT_OK or RESULT_CANCELED in hideKeyboardAndFinish. It is set to true in two
     * places and never reset to false.
     */
    var resultSaved = false
    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // The view is attached before the extra is checked, so it is attached even when the
        // activity finishes straight away.
        attachView(this)
        val report = intent.getSerializableExtra("intent_program_detail") as MeetingEntity?
        if (report == null) {
            // 0 is the value of Activity.RESULT_CANCELED. The return keeps the code below from
            // touching mMeeting, which is still unassigned here.
            setResult(0)
            finish()
            return
        }
        // OR-ing the flag adds an underline and keeps whatever paint flags the view already has.
        meeting_detail_tv_attendance.paintFlags = meeting_detail_tv_attendance.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        meeting_detail_tv_apology.paintFlags = meeting_detail_tv_apology.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        mMeeting = report


        meeting_detail_tv_title.text = mMeeting.title
        meeting_detail_tv_staff.text = mMeeting.staff
        meeting_detail_tv_note.text = mMeeting.notes
        meeting_detail_tv_agenda.text = mMeeting.agenda
        if (!mMeeting.meetingDate.isNullOrEmpty()) {
            val fomatday = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Reformats the stored yyyy-MM-dd text into an abbreviated weekday, month, day and
            // year for display.
            val datefectAlert = DateFormat.format("EEE MMM dd, yyyy", fomatday.parse(mMeeting.meetingDate!!)).toString()
            meeting_detail_tv_time.text = String.format("%s - %s", datefectAlert, mMeeting.meetingTime)
        }
        if (mMeeting.attending.isNullOrEmpty()) {
            meeting_detail_tv_attendance.text = "0"
        } else {
            // Converts each attendee into a UserEntity holding only id and name, the shape the
            // dialog adapter takes.
            val list = ArrayList<UserEntity>()
            meeting_detail_tv_attendance.text = mMeeting.attending!!.size.toString()
            var ischeck = false
            mMeeting.attending!!.forEach {
                val user = UserEntity()
                user.id = it.staffId
                user.name = it.staff
                list.add(user)
                // the signed-in staff member is among the attendees
                val id = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                if (id == it.staffId) {
                    ischeck = true
                }

            }
            // The listener is attached only when there is at least one attendee. With no attendees
            // the count reads "0" and tapping it does nothing.
            meeting_detail_tv_attendance.setOnClickListener {
                showAttendanceDialog(list, R.string.attending)
            }
            // The radio button is only ever set to checked here. Nothing in this method clears it.
            if (ischeck)
                meeting_detail_rb_attending.isChecked = true
        }


        if (mMeeting.apologies.isNullOrEmpty()) {
            meeting_detail_tv_apology.text = "0"
        } else {
            meeting_detail_tv_apology.text = mMeeting.apologies!!.size.toString()

            // Builds the same id and name list as the attendance branch, this time for the apology
            // dialog and radio button.
            val list = ArrayList<UserEntity>()
            var ischeck = false
            mMeeting.apologies!!.forEach {
                val user = UserEntity()
                user.id = it.staffId
                user.name = it.staff
                list.add(user)
                // the signed-in staff member is among the apologies
                val id = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                if (id == it.staffId) {
                    ischeck = true
                }

            }
            meeting_detail_tv_apology.setOnClickListener {
                showAttendanceDialog(list, R.string.apologies)
            }
            if (ischeck)
                meeting_detail_rb_apologies.isChecked = true
        }

        // Submit clicks go to a ClickDispatcher built with this activity.
        meeting_detail_btn_submit.setOnClickListener(ClickDispatcher(this))

        // The next-meeting label and value stay at their layout visibility unless the date is
        // present and parses.
        if (!mMeeting.nextMeeting.isNullOrEmpty()) {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            try {
                val date = format.parse(mMeeting.nextMeeting as String)
                val dateDesp = DateFormat.format("MMM dd, yyyy", date)
                meeting_detail_tv_next_meeting.text = dateDesp
                meeting_detail_tv_next_meeting.visibility = View.VISIBLE
                meeting_detail_lb_next_meeting.visibility = View.VISIBLE

            } catch (err: Exception) {
                // an unparsable date leaves the next meeting hidden
            }
        }

        // Minutes and their label are shown only when the text is non-empty.
        if (!mMeeting.minutes.isNullOrEmpty()) {
            meeting_detail_tv_minutes.text = mMeeting.minutes
            meeting_detail_tv_minutes.visibility = View.VISIBLE
            meeting_detail_lb_minutes.visibility = View.VISIBLE
        }

        if (!mMeeting.staffAgendas.isNullOrEmpty()) {
            meeting_detail_lb_staff_agenda.visibility = View.VISIBLE
            meeting_detail_rv_staff_agenda.visibility = View.VISIBLE
            val agendaLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
            meeting_detail_rv_staff_agenda?.let {
                it.setHasFixedSize(false)
                it.layoutManager = agendaLayoutManager
                it.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line))
            }
            // The isNullOrEmpty check above guarantees the list is non-null at the !! assertion.
            meeting_detail_rv_staff_agenda.adapter = AgendaAdapter(mMeeting.staffAgendas!!)
        }
        if (!mMeeting.mediaUrl.isNullOrEmpty()) {
            meeting_detail_lb_medias.visibility = View.VISIBLE
            meeting_detail_imv_medias.visibility = View.VISIBLE
            // The media view is given the activity and the URL, and is made visible only when a
            // URL exists.
            meeting_detail_imv_medias.setMedia(this, mMeeting.mediaUrl!!)
        }

        // The staff row appears only when both the id list and the name list are non-empty and
        // have the same size. So StaffAdapter always receives two lists of equal length.
        if (!mMeeting.staffRequireIds.isNullOrEmpty()){
            if (!mMeeting.staffRequireNames.isNullOrEmpty()){
                if(mMeeting.staffRequireNames.size == mMeeting.staffRequireIds.size){
                    meeting_detail_lb_staffs.visibility =View.VISIBLE
                    meeting_detail_rv_staffs.visibility = View.VISIBLE
                    val staffsLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.HORIZONTAL, false)
                    meeting_detail_rv_staffs?.let {
                        it.setHasFixedSize(false)
                        it.layoutManager = staffsLayoutManager
                    }
                    meeting_detail_rv_staffs.adapter = StaffAdapter(this,mMeeting.staffRequireIds,mMeeting.staffRequireNames)

                }
            }

        }
    }

    @SuppressLint("InflateParams")
    fun showAttendanceDialog(list: List<UserEntity>, @StringRes pTitle: Int) {
        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_meeting_attendance, null)
        dialogView.dialog_lb_title.setText(pTitle)
        builder.setCancelable(false)
        builder.setView(dialogView)
        val attendanceLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        dialogView.dialog_meeting_attendance_rv?.let {
            it.setHasFixedSize(true)
            it.layoutManager = attendanceLayoutManager
            it.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line_primary))
        }
        dialogView.dialog_meeting_attendance_rv.adapter = ReportTickAdapter(this, list, false)

        // The dialog is created before the OK listener is set so that the listener's lambda can
        // refer to it and dismiss it.
        val attendanceDialog = builder.create()
        dialogView.dialog_meeting_attendance_btn_ok.setOnClickListener { attendanceDialog.dismiss() }
        attendanceDialog.show()
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_staff_meeting_details
    }

    /**
     * Sets the result from resultSaved and finishes. Nothing here touches the keyboard.
     */
    override fun hideKeyboardAndFinish() {
        setResult(if (resultSaved) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Sends the same meeting record, under the same extra key, to the edit screen with request
     * code 1. The reply arrives in onActivityResult.
     */
    override fun openReportListing() {
        val intent = Intent(this, AddWelreVanActivity::class.java)
        intent.putExtra("intent_program_detail", mMeeting)
        startActivityForResult(intent, 1)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // The right toolbar button shows an edit icon and the left one a back icon.
        toolbar_btn_right.setImageResource(R.drawable.ic_action_edit)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.staff_meeting_minutes)
    }

    override fun getViewModelClass(): Class<AgendaPresenter> {
        return AgendaPresenter::class.java
    }

    /**
     * Any RESULT_OK is handled the same way whatever the request code. It marks the data as saved
     * and finishes, so an edit made on the next screen is passed back to the caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            resultSaved = true
            hideKeyboardAndFinish()
        }
    }


    /**
     * Replaces the default back handling, without calling super, so every exit by back goes
     * through hideKeyboardAndFinish and sets a result.
     */
    override fun onBackPressed() {
        hideKeyboardAndFinish()
    }

    /**
     * true sets resultSaved and shows the success text, and false shows the error text. Neither
     * case finishes the activity, so the saved state is reported only when it later closes.
     */
    override fun setBusy(busy: Boolean) {
        showMessage(if (busy) {
            resultSaved = true
            R.string.success
        } else R.string.err_immunisation_failed)
    }
}
