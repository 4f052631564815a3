/*
 * Screen that either creates a new board card or shows an existing one read-only and lets the user
 * switch it into editing, then sends the card to the server. onInitialize reads the board and, if
 * present, the existing card from the intent, fills the form and picks the starting mode. The mode
 * number is kept as the tag of the right toolbar button, and setMode, openReportListing and
 * onBackPressed all read it. Sending either uploads the attached media first through MediaUploader
 * or calls submitCard straight away. submitCard builds the JSON request and calls add or update,
 * and the presenter reports the outcome back through onCardSaveResult.
 */
package au.com.dortelio.ui.board.addcard

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.ReportTickAdapter
import api.ApiClient
import app.attendance.ViewClickListener2
import app.board.card.BoardCardDismissListener
import app.board.card.BoardCardErrorConsumer
import app.board.card.BoardCardSuccessConsumer
import app.board.card.BoardCardView
import app.board.card.BoardStaffPresenter
import app.board.card.UploadServiceCallback
import app.api.ClickHandler
import app.api.ViewClickListener
import app.decoration.DividerItemDecoration
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import loadingdialog.LoadingDialogFragment
import io.reactivex.rxjava3.core.Single
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import java.util.ArrayList
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Acts as its own BoardCardView, so the presenter returned by getViewModelClass calls back into
 * showStaff, onCardSaveResult and onCardDeleteResult.
 */
class AddBoardCardActivity : BaseViewModelActivity<BoardCardView, BoardStaffPresenter>(), BoardCardView{

    /**
     * Stays null until showStaff runs or setMode(EDIT_STATE) builds one, so every reader falls
     * back to an empty staff list while it is null.
     */
    var staffAdapter: ReportTickAdapter? = null
    /**
     * Becomes true only when the user switches an existing card into editing, and from then on
     * submitCard sends an update with CardId instead of an add with BoardId.
     */
    var isEditing = false
    /**
     * Cleared just before a media upload starts; this class never reads it.
     */
    @JvmField
    var isUploadPending = false
    /**
     * Dialog shown only while media is being uploaded; the no-media path uses showProgress
     * instead.
     */
    val progressHelper = LoadingDialogFragment()
    @JvmField
    var mediaEntities = arrayListOf<MediaEntity>()
    /**
     * Staff already assigned to the existing card, copied from its staff entries and shown by the
     * read-only adapter in EDIT_STATE.
     */
    val staffEntities = arrayListOf<UserEntity>()

    /**
     * The screen cannot work without a board in the intent, so it finishes early when that extra
     * is missing. In that case the mode tag is never set and the click listeners are never
     * attached.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        progressHelper.dismissListener = BoardCardDismissListener(this)
// View setup
        val relevanceSpinner = findViewById<Spinner>(R.id.add_card_spn_relevance)!!
        val relevance = resources.getStringArray(R.array.board_relevance)
        relevanceSpinner.adapter =
                ArrayAdapter(this, R.layout.item_spn_immunisation, relevance)
        // Tints the spinner background with the primary colour; SRC_ATOP keeps the drawable's
        // shape and replaces only its colour.
        relevanceSpinner.background.setColorFilter(
                PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                )
        )
        val recyclerView = findViewById<RecyclerView>(R.id.add_card_recycler_view)
        val linearLayoutManager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line))

        val inputDatePicker = findViewById<CustomEditText>(R.id.add_card_edt_due_date)
        inputDatePicker!!.setOnClickListener(ClickHandler(this@AddBoardCardActivity))

        val boardEntity = intent.getSerializableExtra("intent_preview_media") as? BoardEntity
        if (boardEntity == null) {
            finish()
            return
        }
        // The board is parked on the RecyclerView tag so that openReportListing can pass it to
        // loadStaff again when the user switches to editing.
        recyclerView!!.tag = boardEntity

        // A missing card detail means a new card is being added; a present one means an existing
        // card is shown in the read-only EDIT_STATE first.
        val cardDetail = intent.getSerializableExtra("intent_program_detail") as? BoardEntity
        if (cardDetail == null)//add another
        {

            // An empty tag marks a new card, because in edit mode submitCard reads this tag as the
            // card id.
            findViewById<RelativeLayout>(R.id.add_card_rl_media)!!.tag = ""
            setMode(DEFAULT_STATE)
            findViewById<CustomTextView>(R.id.toolbar_txt_title)!!
                    .setText(R.string.add_another_card)
            // Loads the board's staff with nothing preselected; the result arrives in showStaff,
            // which builds a tickable adapter.
            viewModel.loadStaff(boardEntity, arrayListOf())
        } else //edit
        {
            findViewById<CustomTextView>(R.id.toolbar_txt_title)!!
                    .text = ""
            // The tag is read back with an `as String` cast in submitCard, so the card id must be
            // a String.
            findViewById<RelativeLayout>(R.id.add_card_rl_media)!!.tag = cardDetail.id
            findViewById<CustomTextView>(R.id.add_card_tv_description)!!
                    .text = cardDetail.description
            findViewById<CustomEditText>(R.id.add_card_edt_description)!!
                    .setText(cardDetail.description)

            //get relevance
            var selectedPosition = 0
            // Maps both spellings of each relevance to a spinner index. Any other value, or null,
            // leaves position 0; for example "Important" selects 1 and "Neutral" selects 3.
            when (cardDetail.relevance) {
                "info", "Moderate" -> selectedPosition = 2
                "warning", "Important" -> selectedPosition = 1
                "success", "Neutral" -> selectedPosition = 3
            }
            findViewById<Spinner>(R.id.add_card_spn_relevance)!!
                    .setSelection(selectedPosition, false)

            //get assign to
            val staffs = cardDetail.staff
            if (!staffs.isNullOrEmpty()) {

                // Each staff entry's staff and staffId fields are copied into a new UserEntity as
                // name and id, which is the shape the adapter and the request body use.
                for (userEntity in cardDetail.staff) {
                    val staff = UserEntity()
                    staff.name = userEntity.staff
                    staff.id = userEntity.staffId
                    staffEntities.add(staff)
                }
            }

            //get media
            val mediaUrl = cardDetail.mediaUrl
            if (!mediaUrl.isNullOrEmpty()) {
                findViewById<PagerMediaView>(R.id.add_card_media_view)!!
                        .visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.add_card_lb_media)!!.visibility = View.VISIBLE
                findViewById<PagerMediaView>(R.id.add_card_media_view)!!
                        .setMedia(cardDetail.mediaUrl, MediaClickListener(cardDetail, this))
                // One MediaEntity is made per comma-separated URL, with thumbnail and uploadedUrl
                // set to the same URL. For example, "a.jpg,b.pdf" gives two entities, and the
                // media count then shows 2.
                val separators = cardDetail.mediaUrl.split(",").toTypedArray()
                for (separator in separators)
                    mediaEntities.add(MediaEntity().apply {
                        thumbnail = separator
                        uploadedUrl = separator
                        mediaType = AppUtils.getMediaType(separator)
                    })
                updateMediaCount()
            }
            // Puts the screen in the read-only state, which also builds the staff adapter from
            // staffEntities and fills the due date.
            setMode(EDIT_STATE)
        }
// On click listener setup
        findViewById<CustomClickTextView>(R.id.add_card_btn_delete)!!
                .setOnClickListener(ViewClickListener2(this, cardDetail))
        // The delete listener above receives cardDetail, which is null when a new card is being
        // added.
        findViewById<RelativeLayout>(R.id.add_card_rl_media)!!.setOnClickListener(ViewClickListener(this))
    }

    /**
     * Acts on the send/edit toolbar action according to the mode stored in the right button's tag.
     * The `as Int` cast assumes setMode has already run.
     */
    override fun openReportListing() {
        when (findViewById<AppCompatImageButton>(R.id.toolbar_btn_right)!!.tag as Int) {
            0, 1 -> {
                val description = findViewById<CustomEditText>(R.id.add_card_edt_description)
                // An empty description stops the submit here, before any upload or request starts.
                if (!AppUtils.validateRequired(description!!))
                    return
                // Media is uploaded first, for a new card as for an edited one. When there is no
                // media, the card is sent straight away with an empty MediaUrl.
                if (!mediaEntities.isEmpty()) {
                    // With media attached, the card is not sent here: UploadServiceCallback
                    // receives the upload result and is expected to go on to submitCard.
                    isUploadPending = false
                    progressHelper.show(supportFragmentManager, "")
                    MediaUploader().startUpload(
                            this,
                            mediaEntities, UploadServiceCallback(this), ""
                    )
                } else {
                    showProgress()
                    submitCard("")
                }
            }
            // Pressing edit in the read-only state opens the form (mode 1) and reloads the board's
            // staff. The currently listed staff are passed as the preselected ones, so showStaff
            // can mark them.
            EDIT_STATE -> {
                isEditing = true
                setMode(1)
                val staffList = if (staffAdapter == null) arrayListOf<UserEntity>()
                else staffAdapter!!.checkedItems
                val boardEntity = findViewById<RecyclerView>(R.id.add_card_recycler_view)!!.tag as BoardEntity
                viewModel.loadStaff(boardEntity, staffList)
            }
        }
    }

    /**
     * Builds the add or update request from the form and sends it. mediaUrl is "" when no media is
     * attached, otherwise the value supplied after the upload.
     */
    fun submitCard(mediaUrl: String) {
        val staffList = if (staffAdapter == null) arrayListOf<UserEntity>()
        else staffAdapter!!.checkedItems
        val dueDate = findViewById<CustomEditText>(R.id.add_card_edt_due_date)!!.text.toString()
        val description = findViewById<CustomEditText>(R.id.add_card_edt_description)!!.text.toString()
        // The spinner's displayed string is sent as-is, not the keyword mapped in onInitialize.
        val relevance = findViewById<Spinner>(R.id.add_card_spn_relevance)!!.selectedItem.toString()
        // When editing, the media layout tag holds the card id; otherwise the board id comes from the intent
        val boardId = if (isEditing) {
            findViewById<RelativeLayout>(R.id.add_card_rl_media)!!.tag as String
        } else {
            intent.getStringExtra("intent_upload_service_ids") as String
        }
        // Like the board id for a new card, this cast fails if the intent lacks the extra.
        val listId = intent.getStringExtra("intent_curriculum_program_id") as String
        val presenter = viewModel
        val isEdit = isEditing

        val card = JsonObject()
        // Missing preferences or keys fall back to "", so the request still gets sent, with empty
        // credentials.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        card.addProperty("CentreId", centreId)
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        card.addProperty("UserId", userId)
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        card.addProperty("Token", token)
        card.addProperty("ListId", listId)
        card.addProperty("Description", description)
        card.addProperty("Relevance", relevance)
        card.addProperty("DueDate", dueDate)
        // Only the checked staff are sent. With no adapter the array is empty, and StaffNames is
        // still sent as [].
        val staffArray = JsonArray()
        for (staff in staffList) {
            val staffJson = JsonObject()
            staffJson.addProperty("staffid", staff.id)
            staffJson.addProperty("staff", staff.name)
            staffArray.add(staffJson)
        }
        card.add("StaffNames", staffArray)
        // The card is wrapped under "card". The properties added below still reach the request
        // because Gson's JsonObject keeps the same card object it was given.
        val request = JsonObject()
        request.add("card", card)
        val call: Single<BaseEntity>
        // An update sends CardId and an add sends BoardId; both send MediaUrl.
        card.addProperty("MediaUrl", mediaUrl)
        if (isEdit) {
            card.addProperty("CardId", boardId)
            call = ApiClient().service.updateBoardCard(request)
        } else {
            card.addProperty("BoardId", boardId)
            call = ApiClient().service.addBoardCard(request)
        }
        // The request runs on the IO scheduler and the consumers run on the main thread. Both
        // consumers receive the presenter, which passes the outcome on to onCardSaveResult.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(BoardCardSuccessConsumer(presenter, 1), BoardCardErrorConsumer(presenter, 1))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_board_card
    }

    /**
     * Goes through onBackPressed, so in mode 1 this returns to the read-only state instead of
     * closing.
     */
    override fun hideKeyboardAndFinish() {
        onBackPressed()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left)!!.visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right)!!.visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left)!!.setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right)!!.setImageResource(R.drawable.ic_action_send)
    }

    override fun getViewModelClass(): Class<BoardStaffPresenter> {
        return BoardStaffPresenter::class.java


    }


    /**
     * Replaces any existing adapter, including the read-only one from EDIT_STATE, with one built
     * from the loaded staff.
     */
    override fun showStaff(staffEntities: MutableList<UserEntity>?) {
        staffAdapter = ReportTickAdapter(this, staffEntities!!, true)
        findViewById<RecyclerView>(R.id.add_card_recycler_view)!!.adapter = staffAdapter
    }

    /**
     * Closes the screen with RESULT_OK only on success; on failure the form stays open as it is.
     */
    override fun onCardSaveResult(isSuccess: Boolean) {
        hideProgress()
        // The no-media path never shows this dialog, so dismiss can throw here, and that exception
        // is swallowed.
        try {
            progressHelper.dismiss()
        } catch (ignored: Exception) {
        }
        if (isSuccess) {
            showMessage(R.string.success)
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    /**
     * Like a successful save, a successful delete finishes the screen with RESULT_OK so the caller
     * can refresh; a failure leaves the screen open.
     */
    override fun onCardDeleteResult(isSuccess: Boolean) {
        hideProgress()
        if (isSuccess) {
            showMessage(R.string.success)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * In the editing mode (1), back cancels the edit and returns to the read-only state; in every
     * other mode it closes the screen.
     */
    override fun onBackPressed() {
        if (findViewById<AppCompatImageButton>(R.id.toolbar_btn_right)!!.tag as Int == 1)
            setMode(2)
        else super.onBackPressed()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 108 with RESULT_OK is handled. A null list keeps the current
            // media, but the count is refreshed either way.
            if (requestCode == 108) {
                val list = data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>?
                if (list != null)
                    this.mediaEntities = list
                updateMediaCount()
            }
        }
    }

    /**
     * Shows the number of media items, e.g. "3" for three attached files.
     */
    fun updateMediaCount() {
        findViewById<CustomClickTextView>(R.id.add_card_tv_media)!!
                .text = "${mediaEntities.size}"

    }

    /**
     * Mode 0 is a new card, 1 is editing an existing card, and 2 (EDIT_STATE) is a read-only view
     * of it. Any other value stores the tag but changes no view.
     */
    fun setMode(mode: Int) {
        // The tag is written first, so even an unknown mode becomes what openReportListing and
        // onBackPressed read.
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right)!!.tag = mode

        when (mode) {
            DEFAULT_STATE -> {
                findViewById<CustomEditText>(R.id.add_card_edt_due_date)!!.isEnabled = true
                findViewById<Spinner>(R.id.add_card_spn_relevance)!!.isEnabled = true

                findViewById<LinearLayout>(R.id.layout_bottom)!!.visibility = View.GONE
                findViewById<CustomClickTextView>(R.id.add_card_btn_delete)!!.visibility = View.GONE
                findViewById<CustomEditText>(R.id.add_card_edt_description)!!.visibility = View.VISIBLE

            }
            1 -> {
                findViewById<CustomEditText>(R.id.add_card_edt_due_date)!!.isEnabled = true
                findViewById<Spinner>(R.id.add_card_spn_relevance)!!.isEnabled = true

                findViewById<LinearLayout>(R.id.layout_bottom)!!.visibility = View.VISIBLE
                findViewById<CustomClickTextView>(R.id.add_card_btn_delete)!!.visibility = View.GONE
                findViewById<CustomTextView>(R.id.add_card_lb_due_date)!!.visibility = View.VISIBLE
                findViewById<CustomEditText>(R.id.add_card_edt_due_date)!!.visibility = View.VISIBLE
                findViewById<CustomEditText>(R.id.add_card_edt_description)!!.visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.add_card_tv_description)!!.visibility = View.GONE
            }
            // Disables the inputs and shows the delete button and the plain description text for
            // viewing an existing card.
            EDIT_STATE -> {
                findViewById<CustomEditText>(R.id.add_card_edt_due_date)!!.isEnabled = false
                findViewById<Spinner>(R.id.add_card_spn_relevance)!!.isEnabled = false

                findViewById<LinearLayout>(R.id.layout_bottom)!!.visibility = View.GONE
                findViewById<CustomClickTextView>(R.id.add_card_btn_delete)!!.visibility = View.VISIBLE

                findViewById<CustomTextView>(R.id.add_card_tv_description)!!.visibility = View.VISIBLE

                // Rebuilt from staffEntities each time, so returning here through back shows the
                // card's original staff again, not the staff checked during editing.
                staffAdapter = ReportTickAdapter(this, staffEntities, false)
                findViewById<RecyclerView>(R.id.add_card_recycler_view)!!.adapter = staffAdapter
                // The due date is taken again from the intent, so after an edit is cancelled it
                // shows the card's original date.
                val current = intent.getSerializableExtra("intent_program_detail") as? BoardEntity
                var dueDate: CharSequence? = ""
                if (current != null && current.dueDate != null)
                    dueDate = current.dueDate.getDateString("yyyy-MM-dd")

                // With no due date, both the label and the field are hidden and the field is
                // cleared.
                val isDueDateHidden = dueDate.isNullOrEmpty()
                findViewById<CustomTextView>(R.id.add_card_lb_due_date)!!.visibility =
                        if (isDueDateHidden) View.GONE else View.VISIBLE
                findViewById<CustomEditText>(R.id.add_card_edt_due_date)!!.visibility =
                        if (isDueDateHidden) View.GONE else View.VISIBLE


                findViewById<CustomEditText>(R.id.add_card_edt_due_date)!!.setText(if (isDueDateHidden) "" else dueDate)

            }
            else -> return

        }
        // The icon shows edit only in the read-only mode and send otherwise; for an unknown mode
        // this line is never reached.
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right)!!
                .setImageResource(
                        if (mode == EDIT_STATE) R.drawable.ic_action_edit
                        else R.drawable.ic_action_send
                )
    }

    /**
     * Opens one of an existing card's media items when the user taps it in the pager.
     */
    class MediaClickListener(private val cardDetail: BoardEntity, private val context: AddBoardCardActivity) : media.MediaClickListener {

        override fun onItemClick(o: Any?, view: View, position: Int) {
            // Splits mediaUrl the same way onInitialize did, so a pager position indexes the same
            // URL.
            val medias = cardDetail.mediaUrl.orEmpty().split(",")
            // PDFs open as documents. For "a.jpg,b.pdf", position 1 opens "b.pdf" here and
            // position 0 goes to the preview.
            if (medias[position].endsWith(".pdf")) {
                AppNavigator.openDocument(context, medias[position], "")
                return
            }
            // The preview gets the full comma-separated string with the tapped position as the
            // starting item, and the media is marked as remote.
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("intent_preview_media", cardDetail.mediaUrl)
            intent.putExtra("intent_preview_is_local", false)
            intent.putExtra("intent_preview_media_post", position)
            context.startActivity(intent)

        }

        /**
         * Long presses do nothing.
         */
        override fun onItemLongClick(o: Any?, view: View, position: Int) {}
    }

    /**
     * Mode 1 has no named constant and is used as a literal in openReportListing, onBackPressed
     * and setMode.
     */
    companion object {
        const val DEFAULT_STATE = 0
        private const val EDIT_STATE = 2

    }

}
