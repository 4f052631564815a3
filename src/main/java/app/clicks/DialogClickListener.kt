/*
 * Handles the confirm button of two dialogs: one sends the typed name of a board list to create or
 * rename that list, and the other saves a completion comment on a staff diary entry. The
 * constructor used sets mode, and mode picks the branch in onClick. Fields that only the other
 * constructor sets stay uninitialized lateinit properties, so reading them in the wrong mode
 * throws. Each branch reads the dialog's edit text, shows progress, builds a JSON body nested
 * under one key, subscribes on the IO scheduler with results observed on the main thread, and
 * dismisses the dialog without waiting for the reply.
 */
package app.clicks

import android.app.AlertDialog
import android.view.View
import api.ApiClient
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.view.CustomEditText
import com.google.gson.JsonObject
import com.woxthebox.draglistview.BoardView
import app.dispatch.CallbackAdapter
import app.resources.ViewIds
import app.diary.staff.CalendarSyncFragment
import app.diary.staff.DiaryPresenter
import app.diary.staff.DiaryUpdateCallback
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class DialogClickListener: View.OnClickListener {

    /**
     * 0 means the board list dialog (first constructor) and 1 means the diary dialog (second
     * constructor); onClick treats any value other than 0 as the diary case.
     */
    private var mode = 0
    private lateinit var contentView     : View
    private lateinit var dialog          : AlertDialog
    private lateinit var activity        : BoardDetailsActivity
    private var typeOfListName           = ""
    /**
     * Handed unchanged to the success and error callbacks: the list position in board mode, mPos
     * in diary mode.
     */
    private var listIdPosition           = 0

    constructor(
        contentView     : View,
        activity        : BoardDetailsActivity,
        type            : String,
        positionOfList  : Int,
        dialog          : AlertDialog
    ) {
        this.contentView     = contentView
        this.dialog          = dialog
        this.activity        = activity
        this.mode            = 0
        this.typeOfListName  = type  // empty for a new list, else the number of the list to update
        this. listIdPosition = positionOfList
    }

    /**
     * Only the second constructor assigns this, so board mode must never touch it.
     */
    private lateinit var fragment        : CalendarSyncFragment
    /**
     * Must hold a DiaryEntity when onClick runs, because it is cast without a check.
     */
    private var mData                    : Any? = null

    constructor(
        fragment    : CalendarSyncFragment,
        diary       : Any?,
        contentView : View,
        mPos        : Int,
        dialog      : AlertDialog
    ) {
        this.fragment = fragment
        this.mode = 1
        this.contentView = contentView
        this.dialog   = dialog
        this.mData    = diary
        this.listIdPosition = mPos
    }

    override fun onClick(view: View?) {

        when(mode) {
            0 -> {
                // If the field fails this check, no request is sent and the dialog stays open.
                if (AppUtils.validateRequired(contentView.findViewById<CustomEditText>(ViewIds.dialog_board_list_edt))) {

                    val listName = contentView.findViewById<CustomEditText>(
                        ViewIds.dialog_board_list_edt
                    ).text.toString()
                    // The board id is read from the board view's tag, converted to text.
                    val taskId = (activity.findCachedViewById(ViewIds.board_details_board_view) as BoardView).tag.toString()
                    val viewModel = activity.viewModel

                    viewModel.view?.showProgress()

                    val boardCreate = JsonObject().apply {

                        // A missing preferences object or missing key is sent as an empty string,
                        // not null.
                        addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                        addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                        addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                        addProperty("BoardId", taskId)
                        addProperty("ListName", listName)
                    }

                    // The wrapper holds the same boardCreate object, so in the update branch it is
                    // built after ListNo is added and includes it.
                    fun boardRequest() = JsonObject().apply {
                        add("board", boardCreate)
                    }

                    // an empty list number creates a new list, otherwise the list is updated
                    when(typeOfListName.isEmpty()) {
                        true -> {
                            ApiClient().apiService.createBoardList(boardRequest())
                        }
                        else -> {

                            // Only updates carry ListNo, so a create body has five properties and
                            // an update body has six.
                            boardCreate.addProperty("ListNo", typeOfListName)

                            ApiClient().apiService.updateBoardList(boardRequest())
                        }
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            ListUpdateCallback(typeOfListName, viewModel, listIdPosition, listName),
                            RequestCallback(typeOfListName, viewModel, listIdPosition)
                        )
                    // Runs right after subscribing. ListUpdateCallback and RequestCallback then
                    // handle the reply using the list number, view model and position passed to
                    // them.
                    dialog.dismiss()
                }
            }
            else -> {
                // The fragment's model must be a DiaryPresenter, or this cast throws.
                val presenter = fragment.getModel() as DiaryPresenter
                val diaryId = (mData as DiaryEntity).id
                val comment = contentView.findViewById<CustomEditText>(
                    ViewIds.dialog_diary_complete_edt_comment
                ).text.toString()

                presenter.view?.showProgress()

                val diaryUpdate = JsonObject().apply {
                    // Staff is filled with the same user id as UserId.
                    addProperty("UserId", UserPrefs.getUserId())
                    addProperty("Token", UserPrefs.getUserToken())
                    addProperty("CentreId", UserPrefs.getCentreId())
                    addProperty("Staff", UserPrefs.getUserId())
                    addProperty("Id", diaryId)
                    addProperty("Description", comment)
                }

                val diaryRequest = JsonObject().apply {
                    add("staffDiary", diaryUpdate)
                }

                ApiClient().apiService.updateStaffDiary(diaryRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(DiaryUpdateCallback(presenter, listIdPosition), CallbackAdapter(presenter))
                // Like the board branch, the dialog closes at once; DiaryUpdateCallback and
                // CallbackAdapter deal with the reply.
                dialog.dismiss()
            }
        }
    }
}
