/*
 * Routes click events from many screens through one View.OnClickListener. Each constructor takes
 * one screen, fragment, adapter or view holder, stores it as the target and sets a matching index,
 * and onClick switches on that index to run that screen's action. Most branches do one of three
 * things: forward the click to a method on the target, open another activity or picker, or build a
 * JsonObject from UserPrefs credentials plus values read off the target's views and send it
 * through ApiClient. Replies reach the main thread through RxJava schedulers or an enqueued
 * callback. Signature images are scaled, compressed and handed to SignatureUploadService along
 * with a result receiver.
 */
package app.api

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.documents.questions.DocumentQuestionActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.evacuation.EvacuationActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity
import au.com.dortelio.ui.hazardlogs.details.ElteRexDetailsActivity
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

import app.board.BoardAdapter
import app.editmedia.MediaAdapter
import app.evacuation.EvacuationSubmitListener
import app.upload.UploadResultReceiver
import app.forms.details.MediaUploadCallback
import gallery.GalleryFragment
import app.diary.toggle.InjuryDetailFragment
import app.pin.PinFragment
import media.preview.PreviewFragment
import app.forgotpassword.ForgotPasswordFragment
import app.camera.CameraFragment
import app.reflection.ReflectionMembersAdapter
import app.market.MarketSuccessConsumer
import app.presenter2.ResultHandler
import app.dispatch.CallbackAdapter
import app.dispatch.DispatchHandler
import app.injury.DialogClickHandler
import app.media2.ResultConsumer
import app.media2.TimelinePresenter
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.resources.ViewIds
import app.popup.PopupItemClickListener
import bottle.MilkTypeAdapter
import app.bundle.ParcelDecoder
import app.network.ApiClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Shared click listener; [caseIndex] selects which screen's action runs on [target].
 */
class ClickHandler : View.OnClickListener {
    /**
     * Set by whichever constructor ran and, being a val, never changed afterwards. onClick uses it
     * to decide which cast of target is valid, so each index must stay paired with the type its
     * constructor accepts.
     */
    val caseIndex: Int
    /**
     * The screen, fragment, adapter or holder this listener acts on, held as a strong reference
     * for as long as the listener exists.
     */
    val target: Any

    /**
     * Each constructor stores its argument as target and takes the next index in sequence, from 0
     * here to 29 for ReflectionMembersAdapter. A new screen needs its own constructor with an
     * unused index and a matching branch in onClick.
     */
    constructor(w1: BaseActivity) {
        this.caseIndex = 0
        this.target = w1
    }

    constructor(w1: BaseFragment) {
        this.caseIndex = 1
        this.target = w1
    }

    constructor(w1: AttendanceDetailActivity) {
        this.caseIndex = 2
        this.target = w1
    }

    constructor(w1: AddBoardCardActivity) {
        this.caseIndex = 3
        this.target = w1
    }

    constructor(w1: BoardAdapter.BoardViewHolder) {
        this.caseIndex = 4
        this.target = w1
    }

    constructor(w1: AddSellItemActivity) {
        this.caseIndex = 5
        this.target = w1
    }

    constructor(w1: MarketItemDetailActivity) {
        this.caseIndex = 6
        this.target = w1
    }

    constructor(w1: MarketListingActivity) {
        this.caseIndex = 7
        this.target = w1
    }

    constructor(w1: CameraFragment) {
        this.caseIndex = 8
        this.target = w1
    }

    constructor(w1: DocumentDetailActivity) {
        this.caseIndex = 9
        this.target = w1
    }

    constructor(w1: DocumentQuestionActivity) {
        this.caseIndex = 10
        this.target = w1
    }

    constructor(w1: MediaAdapter) {
        this.caseIndex = 11
        this.target = w1
    }

    constructor(w1: EvacuationActivity) {
        this.caseIndex = 12
        this.target = w1
    }

    constructor(w1: EventDetailActivity) {
        this.caseIndex = 13
        this.target = w1
    }

    constructor(w1: ExcursionActivity) {
        this.caseIndex = 14
        this.target = w1
    }

    constructor(w1: ForgotPasswordFragment) {
        this.caseIndex = 15
        this.target = w1
    }

    constructor(w1: FormDetailsActivity) {
        this.caseIndex = 16
        this.target = w1
    }

    constructor(w1: GalleryFragment) {
        this.caseIndex = 17
        this.target = w1
    }

    constructor(w1: ElteRexAddActivity) {
        this.caseIndex = 18
        this.target = w1
    }

    constructor(w1: ElteRexDetailsActivity) {
        this.caseIndex = 19
        this.target = w1
    }

    constructor(w1: ElteRexActivity) {
        this.caseIndex = 20
        this.target = w1
    }

    constructor(w1: InjuryDetailFragment) {
        this.caseIndex = 21
        this.target = w1
    }

    constructor(w1: AddMessageActivity) {
        this.caseIndex = 22
        this.target = w1
    }

    constructor(w1: MessageListActivity) {
        this.caseIndex = 23
        this.target = w1
    }

    constructor(w1: ParentDetailsActivity) {
        this.caseIndex = 24
        this.target = w1
    }

    constructor(w1: PinFragment) {
        this.caseIndex = 25
        this.target = w1
    }

    constructor(w1: PreviewActivity) {
        this.caseIndex = 26
        this.target = w1
    }

    constructor(w1: PreviewFragment) {
        this.caseIndex = 27
        this.target = w1
    }

    constructor(w1: AddPrivateNoteActivity) {
        this.caseIndex = 28
        this.target = w1
    }

    constructor(w1: ReflectionMembersAdapter) {
        this.caseIndex = 29
        this.target = w1
    }

    /**
     * Switches on caseIndex, casts target back to the type its constructor took and runs that
     * action; every branch returns right after, and index 29 lands in the else branch. The clicked
     * view is used only where a branch needs it, for example as the EditText a date picker fills.
     */
    override fun onClick(view: View) {
        when (this.caseIndex) {
            0 -> {
                run {
                    val baseactivity = this.target as BaseActivity
                    baseactivity.hideKeyboardAndFinish()
                    return
                }
            }
            1 -> {
                run {
                    val baseActivity = this.target as BaseFragment
                    baseActivity.hideLoading()
                    return
                }
            }
            2 -> {
                run {
                    val linear = this.target as AttendanceDetailActivity
                    // Steps the activity's shared calendar back one week before redrawing, since
                    // updateDateRange reads mCal; a calendar on a Wednesday moves to the Wednesday
                    // seven days earlier.
                    linear.mCal.add(Calendar.WEEK_OF_YEAR, -1)
                    linear.updateDateRange(true)
                    return
                }
            }
            3 -> {
                run {
                    val addmessageactivity = this.target as AddBoardCardActivity
                    // The clicked view must be an EditText or the cast throws; the current Date is
                    // passed in and time entry is turned off through the named flags.
                    AppUtils.showDatePicker(addmessageactivity, view as EditText, Date(), null, isTimeEnable = false, is24HourTime = false, listener = null)
                    return
                }
            }

            4 -> {
                run {
                    val preferret = this.target as BoardAdapter.BoardViewHolder
                    // Forwards the click unchanged to the view holder's own onClick.
                    preferret.onClick(view)
                    return
                }
            }

            5 -> {
                run {
                    val ret = this.target as AddSellItemActivity
                    // Builds a modal dropdown of the itemPrice strings anchored under the price
                    // field. PopupItemClickListener receives the same array, the activity and the
                    // popup, so the chosen row and the window are both available to it.
                    val s = ret.resources.getStringArray(R.array.itemPrice)
                    val v = ListPopupWindow(ret, null, androidx.appcompat.R.attr.listPopupWindowStyle)
                    val nf = MilkTypeAdapter(ret, s)
                    v.setAdapter(nf)
                    val nf2 = ret.findViewById<CustomEditText>(ViewIds.add_market_item_tv_price)
                    v.anchorView = nf2
                    v.isModal = true
                    val nf3 = PopupItemClickListener(s, ret, v)
                    v.setOnItemClickListener(nf3)
                    v.show()
                    return
                }
            }
            6 -> {
                run {
                    val marketEdtMessage = this.target as MarketItemDetailActivity
                    val v = marketEdtMessage.findViewById<CustomEditText>(ViewIds.market_detail_edt_message)
                    // Nothing is sent unless the message field passes validateRequired; on failure
                    // the branch returns without showing progress.
                    val x = AppUtils.validateRequired(v)
                    if (x) {
                        marketEdtMessage.showProgress()
                        val edtMessage = marketEdtMessage.findViewById<CustomEditText>(ViewIds.market_detail_edt_message)
                        val detail = edtMessage.text.toString()
                        val s2 = detail.trim()
                        // The comment entity is built locally from the trimmed text, the current
                        // username and the current time, and goes to ResultHandler together with
                        // the view model.
                        val r2 = CommentEntity()
                        r2.comment = s2
                        r2.user = UserPrefs.getUsername()
                        val total = BaseEntity()
                        val e = total.DateEntity(System.currentTimeMillis())
                        r2.dateAdded = e
                        val viewModel = marketEdtMessage.viewModel
                        val item = marketEdtMessage.item
                        val id2 = item.id
                        val i20 = JsonObject()
                        // The request wraps these fields under a single "message" key; r2.comment
                        // is the trimmed text, so leading and trailing whitespace is not sent.
                        i20.addProperty("Comment", r2.comment)
                        i20.addProperty("Id", id2)
                        i20.addProperty("UserId", UserPrefs.getUserId())
                        i20.addProperty("Token", UserPrefs.getUserToken())
                        // The "Username" field carries fullName, while the local comment's user is
                        // UserPrefs.getUsername().
                        i20.addProperty("Username", UserPrefs.fullName())
                        i20.addProperty("CentreId", UserPrefs.getCentreId())
                        val i22 = JsonObject()
                        i22.add("message", i20)
                        val g8 = ApiClient().apiService
                        // The request runs on the io scheduler and both consumers run on the main
                        // thread. In this subscribe overload the first argument takes the result
                        // and the second, MarketSuccessConsumer, takes the error.
                        g8.addMarketComment(i22).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ResultHandler(viewModel, r2), MarketSuccessConsumer(viewModel, 2))
                        // The keyboard is hidden right after subscribing, without waiting for the
                        // reply.
                        AppUtils.hideKeyboard(marketEdtMessage)
                    }
                    return
                }
            }
            7 -> {
                run {
                    val buyTvFilter = this.target as MarketListingActivity
                    val filater = buyTvFilter.findViewById<CustomTextView>(ViewIds.buy_swap_sell_tv_filter)
                    // The popup anchors to the filter label and reports menu choices to the
                    // activity itself, which therefore implements
                    // PopupMenu.OnMenuItemClickListener; the listener is set before inflate and
                    // show.
                    val f = PopupMenu(buyTvFilter, filater, 0, 0, R.style.Custom_Popup_Background)
                    f.setOnMenuItemClickListener(buyTvFilter)
                    f.inflate(R.menu.market_filter)
                    f.show()
                    return
                }
            }
            8 -> {
                run {
                    val cameraFragment = this.target as CameraFragment
                    // The camera is released before the id changes so the delayed restart opens
                    // the new id. The toggle sends 0 to 1 and any other id to 0, so 1 becomes 0.
                    cameraFragment.releaseCamera()
                    val i2 = 1
                    val n15 = if (cameraFragment.cameraId == 0) i2 else 0
                    cameraFragment.cameraId = n15
                    cameraFragment.restartPreviewDelayed()
                    return
                }
            }
            9 -> {
                run {
                    val it = this.target as DocumentDetailActivity
                    // Passes the document's title along with its URL to AppNavigator.openDocument.
                    val doc = it.documentUrl
                    val i = it.document
                    val t = i.title
                    AppNavigator.openDocument(it, doc, t)
                    return
                }
            }
            10 -> {
                run {
                    val v = this.target as DocumentQuestionActivity
                    val l = JsonArray()
                    // Collects one {question, answer} object per ConstraintLayout row and skips
                    // other children. A row whose switch is on answers "yes", otherwise "no", so a
                    // row titled Q with the switch off adds {"question":"Q","answer":"no"}.
                    val linearAq = v.findViewById<LinearLayout>(ViewIds.document_question_ll_quests)
                    val n = linearAq.childCount
                    for (i2 in 0 until n) {
                        val linearauz = v.findViewById<LinearLayout>(ViewIds.document_question_ll_quests)
                        val child = linearauz.getChildAt(i2)
                        if (child is ConstraintLayout) {
                            val quest = JsonObject()
                            val textview = child.findViewById<CustomTextView>(ViewIds.item_document_question_quest)
                            val charsequence = textview.text
                            val s = charsequence.toString()
                            val switchcompat = child.findViewById<SwitchCompat>(ViewIds.item_document_question_ans)
                            val checke = switchcompat.isChecked
                            val s2 = if (checke) {
                                val yes = "yes"
                                yes
                            } else {
                                val n2 = "no"
                                n2
                            }
                            quest.addProperty("question", s)
                            quest.addProperty("answer", s2)
                            l.add(quest)
                        }
                    }
                    // One more entry always follows the rows: the free-text note under the fixed
                    // question "Comments/Feedback", sent even when the note is empty.
                    val q = JsonObject()
                    q.addProperty("question", "Comments/Feedback")
                    val edtNote = v.findViewById<CustomEditText>(ViewIds.document_question_edt_note)
                    val text = edtNote.text
                    q.addProperty("answer", text.toString())
                    l.add(q)
                    val viewmodel = v.viewModel
                    val isStaff = v.isStaff
                    val setting = v.setting
                    // setting and its docId must both be non-null; either being null throws before
                    // progress is shown or any request is sent.
                    val id = setting?.docId!!
                    viewmodel.view?.showProgress()
                    // k is the shared payload; k2 is the envelope whose single key, "staff" or
                    // "user", is chosen by isStaff below.
                    val k = JsonObject()
                    val k2 = JsonObject()
                    k.addProperty("Id", UserPrefs.getUserId())
                    k.addProperty("Token", UserPrefs.getUserToken())
                    k.addProperty("DocumentId", id)
                    k.addProperty("CentreId", UserPrefs.getCentreId())
                    k.addProperty("Surname", UserPrefs.getSurname())
                    k.addProperty("Firstname", UserPrefs.getFirstName())
                    k.add("Responses", l)
                    // Staff acknowledgements go to acknowledgeStaff without a UserType. Other
                    // users get UserType added before the same payload goes to acknowledgeUser.
                    // Both enqueue the view model's callback for the reply.
                    if (isStaff) {
                        k2.add("staff", k)
                        val networkentity = ApiClient().acknowledgeDataModel
                        val a2 = networkentity.acknowledgeStaff(k2)
                        a2.enqueue(viewmodel.callback)
                        return
                    } else {
                        val type = UserPrefs.getUserType()
                        k.addProperty("UserType", type)
                        k2.add("user", k)

                        val wavyChevron = ApiClient().acknowledgeDataModel
                        val accountEntity = wavyChevron.acknowledgeUser(k2)
                        accountEntity.enqueue(viewmodel.callback)
                        return
                    }
                }
            }
            11 -> {
                run {
                    val jArray = this.target as MediaAdapter
                    // The adapter's clickListener must be set or the !! throws; the listener gets
                    // a null parent and position 0 whichever item was tapped.
                    val i = jArray.clickListener!!
                    i.onItemClick(null, view, 0)
                    return
                }
            }
            12 -> {
                run {
                    val camera = this.target as EvacuationActivity
                    // An empty pad stops the submit with a message; only a drawn signature goes on
                    // to upload.
                    val signatureView = camera.findViewById<SignatureView>(ViewIds.evacuation_signature)
                    val signaturePad = signatureView.signaturePad
                    val empty = signaturePad.isEmpty
                    if (empty) {
                        camera.showMessage(R.string.must_sign_signature)
                    } else {
                        camera.showProgress()
                        val signaturePadDraw =
                            camera.findViewById<SignatureView>(ViewIds.evacuation_signature)
                        val signaturePad2 = signaturePadDraw.signaturePad
                        val a2 = signaturePad2.signatureBitmap
                        val i2 = EvacuationSubmitListener(camera)
                        // Scale the signature down to 40% of its height, keeping the aspect ratio
                        val i3 = a2.height
                        val i4 = i3 * 40
                        val i5 = 100
                        val i6 = i4 / i5
                        // Worked example: an 800×500 signature gets height 500*40/100 = 200 and
                        // width 800*200/500 = 320, so it becomes 320×200. Width is multiplied
                        // before dividing, so integer division truncates only once.
                        val i7 = a2.width * i6
                        val i8 = a2.height
                        val i9 = i7 / i8
                        val bitmap =
                            Bitmap.createScaledBitmap(a2, i9, i6, false)
                        val byteArray = ByteArrayOutputStream()
                        val format = Bitmap.CompressFormat.JPEG
                        val i11 = 50
                        // The scaled bitmap is written as JPEG at quality 50 into memory, and
                        // those bytes become the upload payload.
                        bitmap.compress(format, i11, byteArray)
                        val decimalFormat = DecimalFormat("#.##")

                        // Resets the static cancelled flag on FileUploadService before the new
                        // upload starts.
                        FileUploadService.cancelled = false

                        // Handler() binds to the current thread's looper, which is the main thread
                        // during a click. EvacuationSubmitListener is attached before the service
                        // starts, so the receiver has its listener from the start.
                        val uploadResultReceiver = UploadResultReceiver(Handler())
                        uploadResultReceiver.listener = i2
                        val intent = Intent(camera, SignatureUploadService::class.java)

                        val toByteArray2 = byteArray.toByteArray()
                        intent.putExtra("intent_upload_service_sign", toByteArray2)
                        // The media URL extra is put explicitly as null; only the signature bytes
                        // and the receiver carry data.
                        val n2 = null as String?
                        intent.putExtra("intent_upload_service_media_url", n2)
                        intent.putExtra("intent_upload_service_receiver", uploadResultReceiver)
                        camera.startService(intent)
                    }
                    return
                }
            }
            13 -> {
                run {
                    val tv = this.target as EventDetailActivity
                    // The clicked view must be a TextView; it is handed to respondToRsvp as the
                    // control that was tapped.
                    val n3 = view as TextView
                    tv.respondToRsvp(n3)
                    return
                }
            }
            14 -> {
                run {
                    val c = this.target as ExcursionActivity
                    // Reads ids and token straight from the shared preferences. A missing key or
                    // null preferences object gives an empty string, which still goes into the
                    // query.
                    val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                    val d2 = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                    val e = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                    val excursionEntity = c.mExcursion
                    val idf = excursionEntity.id
                    // String.format fills the four %s slots in order: user id, token, centre id,
                    // then excursion id. The values are inserted as they are, without URL
                    // encoding.
                    val url = String.format("https://www.portal.example/app/excursion-riskmgmt.aspx?uid=%s&tkn=%s&centreId=%s&excursionId=%s", userId, d2, e, idf)
                    AppNavigator.openDocument(c, url, "")
                    return
                }
            }
            15 -> {
                run {
                    val email = this.target as ForgotPasswordFragment
                    email.submitEmail()
                    return
                }
            }
            16 -> {
                run {
                    val j = this.target as FormDetailsActivity
                    val k = JsonArray()
                    var bitmap2: Bitmap? = null
                    // Walks the form container's children in order and builds k, one single-key
                    // JsonObject per field. It also sets flags used after the loop: i13 when a
                    // signature view is present, b19 when a media container is present, and b21
                    // holding a container's media list.
                    val linear2aqd = j.findViewById<LinearLayout>(ViewIds.form_details_ln)
                    val n7 = linear2aqd.childCount
                    var b21: List<MediaEntity>? = null
                    var b19 = false
                    var i13 = false
                    // The upper bound is inclusive; the extra index yields no child
                    for (i12 in 0..n7) {
                        val linearNs4 = j.findViewById<LinearLayout>(ViewIds.form_details_ln)
                        val v = linearNs4.getChildAt(i12) ?: continue
                        if (v is SignatureView) {
                            // An unsigned signature view aborts the whole submit with a message
                            // before any later field is read.
                            if (!v.isSigned()) {
                                j.showMessage(R.string.signature_required)
                                return
                            }
                            val signaturepad = v.signaturePad
                            bitmap2 = signaturepad.signatureBitmap
                            i13 = true
                        }
                        if (v is ConstraintLayout) {
                            // A ConstraintLayout's tag holds its attached media, and isSelected
                            // marks it as required, so a selected container with no media aborts.
                            // Each container overwrites b21, so only the last one's list reaches
                            // the submit call.
                            val b2 = v.tag as List<MediaEntity>?
                            b21 = b2
                            if (v.isSelected && b2.isNullOrEmpty()) {
                                j.showMessage(R.string.please_attach_file)
                                return
                            }
                            b19 = true
                        } else {
                            // Any other child needs a String tag, which becomes the field's JSON
                            // key; untagged children are skipped.
                            val tag = v.tag as String?
                            if (tag != null) {
                                // Set when the view is a checkbox group whose checked labels are sent as an array
                                var groupValues: JsonArray? = null
                                // Branch order matters: CheckBox is tested before TextView because
                                // CheckBox is a TextView subclass.
                                val v3: String = when (v) {
                                    is CheckBox -> {
                                        // Checked gives "Yes". Unchecked and selected gives "",
                                        // which then fails the required check below. Unchecked and
                                        // not selected gives "No".
                                        if (v.isChecked) {
                                            "Yes"
                                        } else if (v.isSelected) {
                                            ""
                                        } else {
                                            "No"
                                        }
                                    }
                                    is TextView -> v.text.toString()
                                    is EditText -> v.text.toString()
                                    is RadioGroup -> {
                                        // The answer is the checked button's tag, not its label.
                                        // With nothing checked the id is -1, findViewById returns
                                        // null and the value is "".
                                        val toTime = v.checkedRadioButtonId
                                        val nf5 = v.findViewById<RadioButton>(toTime)
                                        if (nf5 != null) {
                                            nf5.tag as String
                                        } else {
                                            ""
                                        }
                                    }
                                    is Spinner -> v.selectedItem.toString()
                                    else -> {
                                        if (v is ImageView) {
                                            j.showError("ImageView")
                                        } else if (v is ViewGroup) {
                                            // Groups whose form_view_tag_type is "select" or
                                            // "checkbox-group" collect the label of every checked
                                            // CheckBox child. The inclusive loop's extra index
                                            // returns null and is skipped.
                                            val value4 = v.getTag(R.id.form_view_tag_type) as String?
                                            if (!value4.isNullOrEmpty() && (value4 == "select" || value4 == "checkbox-group")) {
                                                val lj3 = JsonArray()
                                                val n11 = v.childCount
                                                for (i22 in 0..n11) {
                                                    val nf4 = v.getChildAt(i22)
                                                    if (nf4 != null && nf4 is CheckBox) {
                                                        if (nf4.isChecked) {
                                                            lj3.add(nf4.text as String)
                                                        }
                                                    }
                                                }
                                                // A selected group with no checked box aborts;
                                                // otherwise the array, possibly empty, becomes the
                                                // field's value.
                                                if (lj3.size() == 0 && v.isSelected) {
                                                    j.showMessage(R.string.please_fill_all_required_field)
                                                    return
                                                }
                                                groupValues = lj3
                                            }
                                        }
                                        ""
                                    }
                                }
                                val form_ENDlgECO = JsonObject()
                                val values = groupValues
                                // Group fields send their array under the tag, e.g.
                                // {"days":["Mon","Wed"]}. Every other field sends its string after
                                // the required check, where a selected field with an empty value
                                // aborts the submit.
                                if (values != null) {
                                    form_ENDlgECO.add(tag, values)
                                } else {
                                    if (v.isSelected && v3.isEmpty()) {
                                        j.showMessage(R.string.please_fill_all_required_field)
                                        return
                                    }
                                    form_ENDlgECO.addProperty(tag, v3)
                                }
                                k.add(form_ENDlgECO)
                            }
                        }
                    }
                    // When the form has a children list, at least one checked entry is required.
                    // Their ids go into b20 and their group titles are joined with ", " into a
                    // "Children" field, so checked titles A and B give "A, B".
                    val adapter = j.childrenAdapter
                    val b20: JsonArray?
                    if (adapter != null) {
                        val child = adapter.items?.filter { (it as BaseEntity).isChecked }
                        if (child.isNullOrEmpty()) {
                            j.showMessage(R.string.please_select_a_child)
                            return
                        }
                        val arrayOfAllContacts = JsonArray()
                        var str = ""
                        for (owLoader in child) {
                            val e2 = owLoader as BaseEntity
                            arrayOfAllContacts.add(e2.id)
                            str = str + (if (str.isEmpty()) "" else ", ") + e2.groupTitle
                        }
                        val children = JsonObject()
                        children.addProperty("Children", str)
                        k.add(children)
                        b20 = arrayOfAllContacts
                    } else {
                        b20 = null
                    }
                    // Progress is shown only after every check has passed; each earlier return
                    // leaves the screen idle with a message.
                    j.showProgress()
                    // There are three submit paths. A signature is uploaded first, and
                    // MediaUploadCallback receives the bitmap, b21, k and b20. Without a
                    // signature, a form that had a media container goes through submitWithMedia
                    // and any other form through sendAnswer.
                    if (i13) {
                        val signature = bitmap2
                        // i13 can be true while bitmap2 is null if signatureBitmap gave null; the
                        // form then goes out through submitWithMedia with no signature image.
                        if (signature == null) {
                            j.submitWithMedia("", b21, k, b20)
                            return
                        } else {
                            val abc = MediaUploadCallback(signature, j, b21, k, b20)
                            // Scale the signature down to 40% of its height, keeping the aspect ratio
                            val i30 = signature.height * 40 / 100
                            val i37 = signature.width * i30 / signature.height
                            val bitmap3 = Bitmap.createScaledBitmap(signature, i37, i30, false)
                            val byteArray = ByteArrayOutputStream()
                            val format = Bitmap.CompressFormat.JPEG
                            // Same size and quality rules as the evacuation upload: a 600×300
                            // signature gets height 300*40/100 = 120 and width 600*120/300 = 240,
                            // and is sent as JPEG at quality 50.
                            bitmap3.compress(format, 50, byteArray)
                            val decimalFormat2 = DecimalFormat("#.##")
                            FileUploadService.cancelled = false
                            val uploadResultReceiver2 = UploadResultReceiver(Handler())
                            uploadResultReceiver2.listener = abc
                            val next = Intent(j, SignatureUploadService::class.java)
                            val toByteArray3 = byteArray.toByteArray()
                            next.putExtra("intent_upload_service_sign", toByteArray3)
                            val n21 = null as String?
                            next.putExtra("intent_upload_service_media_url", n21)
                            next.putExtra("intent_upload_service_receiver", uploadResultReceiver2)
                            j.startService(next)
                            return
                        }
                    } else {
                        if (b19) {
                            j.submitWithMedia("", b21, k, b20)
                            return
                        } else {
                            j.sendAnswer("", "", k, b20)
                            return
                        }
                    }
                }
            }
            17 -> {
                run {
                    val galleryFragment = this.target as GalleryFragment

                    val v5 = "android.intent.action.OPEN_DOCUMENT"

                    val i2 = Intent(v5)

                    val v3_2 = "android.intent.category.OPENABLE"

                    i2.addCategory(v3_2)

                    val ip = "*/*"

                    i2.setType(ip)

                    val v5_2 = "android.intent.extra.MIME_TYPES"

                    val strArray = arrayOf(
                        "application/pdf",
                        "audio/mpeg",
                        "video/mp4",
                        "image/*"
                    )

                    i2.putExtra(v5_2, strArray)

                    val v3_3 = "android.intent.extra.ALLOW_MULTIPLE"

                    val true2 = true

                    i2.putExtra(v3_3, true2)

                    val inputFlagGrantRead = 1

                    // The flag is ORed into the existing flags, so nothing already set is cleared.
                    val inputInt = i2.flags or inputFlagGrantRead

                    i2.setFlags(inputInt)

                    // Results come back to the fragment's onActivityResult under request code
                    // 2001, so that handler must check the same code.
                    galleryFragment.startActivityForResult(i2, 2001)

                    return
                }
            }
            18 -> {
                run {
                    val addElteRex = this.target as ElteRexAddActivity
                    // The current media list goes to EditMediaActivity with video allowed; the
                    // Serializable cast throws if the list's runtime type is not Serializable. The
                    // result returns under request code 108.
                    val p_37 = addElteRex.mediaList
                    val photoEntity = EditMediaActivity::class.java
                    val intent = Intent(addElteRex, photoEntity)
                    intent.putExtra("intent_camera_show_video", true)
                    intent.putExtra("intent_camera_media_selected", p_37 as Serializable)
                    addElteRex.startActivityForResult(intent, 108)
                    return
                }
            }
            19 -> {
                run {
                    val p0 = this.target as ElteRexDetailsActivity
                    // A status button must be checked: with none, findViewById gets -1 and returns
                    // null, and reading its text throws. The checked button's label is sent as
                    // Status.
                    val edtStatus = p0.findViewById<RadioGroup>(ViewIds.hazard_rg_status)
                    val fragment5 = edtStatus.checkedRadioButtonId
                    val elteRexEdt = p0.findViewById<RadioButton>(fragment5)
                    val charsequence2 = elteRexEdt.text
                    val s2 = charsequence2.toString()
                    val nf2 = s2
                    val edtProgressNotes = p0.findViewById<CustomEditText>(ViewIds.hazard_detail_edt_progress_notes)
                    val text = edtProgressNotes.text
                    val s4 = text.toString()
                    val viewModel = p0.viewModel
                    val log = p0.mLog
                    val id = log.id
                    val id2 = id
                    viewModel.view?.showProgress()
                    val s7 = s4
                    // The body combines UserPrefs values with the log id, status and progress
                    // notes, wrapped under "log". DispatchHandler takes the reply and
                    // CallbackAdapter the error, both on the main thread.
                    val body = JsonObject()
                    body.addProperty("Token", UserPrefs.getUserToken())
                    body.addProperty("StaffId", UserPrefs.getUserId())
                    body.addProperty("Id", id2)
                    body.addProperty("Status", nf2)
                    body.addProperty("Staff", UserPrefs.fullName())
                    body.addProperty("CentreId", UserPrefs.getCentreId())
                    body.addProperty("ProgressNotes", s7)
                    val logJsonObject = JsonObject().apply { add("log", body) }
                    val fragment5_2 = ApiClient().apiService
                    val updateHazardDetailLog = fragment5_2.updateElteRex(logJsonObject)
                    updateHazardDetailLog.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(DispatchHandler(viewModel), CallbackAdapter(viewModel))
                    return
                }
            }
            20 -> {
                run {
                    val elteRex = this.target as ElteRexActivity
                    val logOut = elteRex.getString(R.string.log_out)
                    val areYousure = elteRex.getString(R.string.are_you_sure_log_out)
                    val ok = elteRex.getString(R.string.ok)
                    val cancel = elteRex.getString(R.string.cancel)
                    // Only shows the confirmation; what happens on OK is handled by
                    // DialogClickHandler, built with this activity.
                    val dialogClickHandler = DialogClickHandler(elteRex)
                    val show = true
                    AppUtils.showDialog(elteRex, logOut, areYousure, ok, cancel, dialogClickHandler, null, show)
                    return
                }
            }
            21 -> {
                run {
                    val injuryFragment = this.target as InjuryDetailFragment
                    // Time entry is enabled here, unlike the other named-flag picker. The field is
                    // found through requireView, which throws if the fragment's view does not
                    // exist.
                    AppUtils.showDatePicker(
                        injuryFragment.getBaseActivity(),
                        injuryFragment.requireView().findViewById<CustomEditText>(ViewIds.injury_detail_edt_parent_date),
                        null,
                        null,
                        isTimeEnable = true,
                        is24HourTime = false,
                        listener = null
                    )
                    return
                }
            }
            22 -> {
                run {
                    val activity = this.target as AddMessageActivity
                    // Sends the current staff list to TagStaffActivity, and the selection comes
                    // back under request code 101. mStaffs must be Serializable at runtime or the
                    // cast throws.
                    val messageListActivity = Intent(activity, TagStaffActivity::class.java)
                    val messageListActivity2 = activity.mStaffs
                    messageListActivity.putExtra("intent_tag_people", messageListActivity2 as Serializable)
                    activity.startActivityForResult(messageListActivity, 101)
                    return
                }
            }
            23 -> {
                run {
                    val viewId1 = this.target as MessageListActivity
                    // The activity's view model must be a TimelinePresenter or the cast throws
                    // before any request is built.
                    val activity3 = viewId1.viewModel as TimelinePresenter
                    val jsonArray = JsonObject()
                    jsonArray.addProperty("Token", UserPrefs.getUserToken())
                    jsonArray.addProperty("UserId", UserPrefs.getUserId())
                    jsonArray.addProperty("CentreId", UserPrefs.getCentreId())
                    jsonArray.addProperty("StaffName", UserPrefs.fullName())
                    val message = JsonObject().apply { add("message", jsonArray) }
                    val viewmodel = ApiClient().apiService
                    // subscribeOn acts on the source wherever it sits in the chain, so the call
                    // still runs on io and results arrive on the main thread. ResultConsumer takes
                    // the reply and ParcelDecoder.ONE_DECODER the error.
                    val notication = viewmodel.getMessages(message).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    notication.subscribe(ResultConsumer(activity3, 1), ParcelDecoder.ONE_DECODER)
                    return
                }
            }
            24 -> {
                run {
                    val messagestaffsactivity = this.target as ParentDetailsActivity
                    // The clicked view must be an EditText; this overload takes positional
                    // arguments, with the current Date in the fourth slot.
                    AppUtils.showDatePicker(messagestaffsactivity, view as EditText, null, Date(), true, false, false, null)
                    return
                }
            }
            25 -> {
                run {
                    val attendanceDetailActivity = this.target as PinFragment
                    attendanceDetailActivity.startCheckIn(view)
                    return
                }
            }
            26 -> {
                run {
                    val recyclerViewAdapter = this.target as PreviewActivity
                    recyclerViewAdapter.finish()
                    return
                }
            }
            27 -> {
                run {
                    val oRecyclerViewAdapter = this.target as PreviewFragment
                    // Opens the fragment's URL through its host activity with an empty title;
                    // requireActivity throws if the fragment is detached.
                    AppNavigator.openDocument(oRecyclerViewAdapter.requireActivity(), oRecyclerViewAdapter.url, "")
                    return
                }
            }

            28 -> {
                run {
                    val navigatorosk = this.target as AddPrivateNoteActivity
                    // Same hand-off as the ElteRexAddActivity branch: the note's media go to
                    // EditMediaActivity with video allowed, and the result returns under request
                    // code 108.
                    val photoList = navigatorosk.medias
                    val linearQC = EditMediaActivity::class.java
                    val intent = Intent(navigatorosk, linearQC)
                    intent.putExtra("intent_camera_show_video", true)
                    intent.putExtra("intent_camera_media_selected", photoList as Serializable)
                    navigatorosk.startActivityForResult(intent, 108)
                    return
                }
            }
            else -> {
                run {
                    val view2 = this.target as ReflectionMembersAdapter
                    // Handles index 29. Unlike the MediaAdapter branch, a null clickListener is
                    // skipped silently instead of throwing.
                    view2.clickListener?.onItemClick(null, view, 0)
                    return
                }
            }
        }
    }
}
