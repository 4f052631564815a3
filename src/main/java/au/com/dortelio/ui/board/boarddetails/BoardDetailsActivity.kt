/*
 * Shows a board whose columns are draggable card lists, built on the draglistview BoardView.
 * onInitialize reads the program id from the intent, stores it as the BoardView's tag and sets up
 * snapping and sizing. It also registers a drag listener that sends the card order of up to four
 * columns to the server, then calls loadBoardDetails. loadBoardDetails fetches the lists with
 * credentials from PrefsStore and hands the result and errors to consumers built around the
 * presenter. The BoardListView overrides then rebuild the columns, rename a header in place or
 * reload after a list is added or a card screen returns OK.
 */
package au.com.dortelio.ui.board.boarddetails

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.clicks.BoardAdapter as BoardListAdapter
import app.clicks.BoardListPresenter
import app.clicks.BoardListView
import app.clicks.DialogClickListener
import app.clicks.DispatchClickListener
import boardlist.HeaderClickListener
import app.clicks.ListClickListener
import app.clicks.TaskRunnable
import callbacks.BoardCardErrorConsumer
import callbacks.BoardCardUpdatedConsumer
import callbacks.BoardListErrorConsumer
import callbacks.BoardListLoadedConsumer
import com.google.gson.JsonObject
import com.woxthebox.draglistview.BoardView
import com.woxthebox.draglistview.ColumnProperties
import listener.ItemClickListener
import network.ApiClient
import app.childcare.api.PrefsStore
import app.resources.ViewIds
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Serves as both the screen and the BoardListView that it attaches to its own presenter in
 * onInitialize.
 */
class BoardDetailsActivity : BaseViewModelActivity<BoardListView, BoardListPresenter>(),
    BoardListView {

    override fun getViewModelClass(): Class<BoardListPresenter>
        = BoardListPresenter::class.java

    override fun getLayoutResId(): Int
        = R.layout.activity_board_details

    /**
     * Both toolbar buttons start visible: back on the left, add on the right. showBoardList hides
     * the add button again once the board holds four lists.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_add)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }

    /**
     * attachView runs before the id check so that the presenter has its view. A null or empty id
     * finishes the screen before any board setup or request happens.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        val id = intent.getStringExtra("intent_curriculum_program_id")
        if (id.isNullOrEmpty()) {
            finish()
            return
        }

        // The tag is the only place the board id is kept. loadBoardDetails and the drag handler
        // both read it back with tag.toString(), so it must be set before either runs.
        findViewById<BoardView>(ViewIds.board_details_board_view).tag = id
        findViewById<BoardView>(ViewIds.board_details_board_view).setSnapToColumnWhenDragging(true)
        findViewById<BoardView>(ViewIds.board_details_board_view).setSnapDragItemToTouch(true)
        findViewById<BoardView>(ViewIds.board_details_board_view).setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER)
        findViewById<BoardView>(ViewIds.board_details_board_view).setSnapToColumnsWhenScrolling(false)
        // getDimension already returns pixels, and COMPLEX_UNIT_PX passes the value through
        // unchanged. The effect is a truncation: 12.7 px becomes 12.
        findViewById<BoardView>(ViewIds.board_details_board_view).setColumnSpacing(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.board_spacing),
                resources.displayMetrics
            ).toInt()
        )
        findViewById<BoardView>(ViewIds.board_details_board_view).setColumnWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.board_column_width),
                resources.displayMetrics
            ).toInt()
        )
        // The board edge reuses the column spacing dimension, so the outer margins match the gaps
        // between columns.
        findViewById<BoardView>(ViewIds.board_details_board_view).setBoardEdge(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.board_spacing),
                resources.displayMetrics
            ).toInt()
        )
        // Only onItemDragEnded does any work. The other callbacks are deliberately empty, so
        // picking up or dragging a column sends nothing.
        findViewById<BoardView>(ViewIds.board_details_board_view).setBoardListener(object : BoardView.BoardListener {

            override fun onItemChangedPosition(i: Int, i2: Int, i3: Int, i4: Int) {}

            override fun onItemDragStarted(i: Int, i1: Int) {}

            override fun onItemChangedColumn(i: Int, i1: Int) {}

            override fun onFocusedColumnChanged(i: Int, i1: Int) {}

            override fun onColumnDragChangedPosition(i: Int, i1: Int) {}

            override fun onColumnDragStarted(i: Int) {}

            override fun onColumnDragEnded(i: Int, i1: Int) {}

            override fun onItemDragEnded(i: Int, i1: Int, i2: Int, i3: Int) {
                val id = findViewById<BoardView>(ViewIds.board_details_board_view).tag.toString()
                // There are always four slots, because the request has exactly four list fields.
                // Columns without cards or without a column keep the initial empty string.
                val listSumIds = Array(4) { "" }

                for (listIndex in 0 until findViewById<BoardView>(ViewIds.board_details_board_view).columnCount) {
                    val boardView = findViewById<BoardView>(ViewIds.board_details_board_view)
                    // An index outside the current columns gives null, which falls through to an
                    // empty string rather than throwing.
                    val recyclerView =
                        if (listIndex >= 0 && listIndex < boardView.columnCount) boardView.getRecyclerView(listIndex) else null
                    // Each column adapter is cast to BoardListAdapter, and its cards are joined by
                    // id with a comma before every id except the first. For example, cards with
                    // ids 7 and 9 give "7,9", and an empty list folds to "".
                    val listId = recyclerView?.adapter?.run {
                            (this as BoardListAdapter).data.foldIndexed("") { index, acc, cur ->
                                "$acc${if (index == 0) "" else ","}${(cur as BaseEntity).id}"
                            }
                        }
                            ?: ""
                    // Only the first four columns are recorded; any later column is dropped from
                    // the update.
                    if (listIndex < listSumIds.size) listSumIds[listIndex] = listId
                }

                // Sends the card order of every list on the board
                val card = JsonObject()
                // A missing preference, or null shared preferences, sends an empty string instead
                // of failing.
                card.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                card.addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                card.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                card.addProperty("BoardId", id)
                card.addProperty("List1", listSumIds[0])
                card.addProperty("List2", listSumIds[1])
                card.addProperty("List3", listSumIds[2])
                card.addProperty("List4", listSumIds[3])
                val body = JsonObject()
                body.add("card", card)
                // The request runs on the io scheduler, and its outcome reaches the shared
                // consumers on the main thread. The board is not reloaded here, so the on-screen
                // order is the one left by the drag.
                ApiClient().service.updateBoardCard(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(BoardCardUpdatedConsumer.instance, BoardCardErrorConsumer.instance)
            }
        })
        loadBoardDetails()
    }

    /**
     * Reads the board id from the BoardView tag, so it depends on onInitialize having set it. It
     * is also called again after a list is added and after a card screen returns RESULT_OK.
     */
    fun loadBoardDetails() {
        val programDetailId = findViewById<BoardView>(ViewIds.board_details_board_view).tag.toString()
        val presenter = viewModel
        // The safe call skips the progress indicator if no view is attached to the presenter.
        presenter.view?.showProgress()
        val service = ApiClient().service
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The consumers are built around the presenter, so results and errors pass through it
        // rather than arriving here directly.
        service.getBoardList(centreId, userId, token, programDetailId, "-")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BoardListLoadedConsumer(presenter), BoardListErrorConsumer(presenter))
    }

    /**
     * A null board shows an error and closes the screen. Otherwise every column is rebuilt from
     * scratch, so repeated loads never duplicate lists.
     */
    override fun showBoardList(listBoard: MutableList<BoardEntity>, board: BoardEntity?) {
        if (board == null) {
            showMessage(R.string.invalid_board)
            finish()
            return
        }
        board.run {
            findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text = name

            // Removes every column, header and footer before the lists are added again
            val currentBoard = findViewById<BoardView>(ViewIds.board_details_board_view)
            currentBoard.clearBoard()

            // Four lists is the cap, matching the four list fields in the drag update, so the add
            // button is hidden at that size.
            if (listBoard.size >= 4) findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
            // Card long ids are numbered across the whole board, not per list. With lists of 2 and
            // 3 cards, they become 0, 1 and then 2, 3, 4, so no two cards share an id.
            listBoard.flatMap { it.cardOnList }.forEachIndexed { position, card -> card.longId = position.toLong() }
            listBoard.forEachIndexed { index, it ->
                val layoutManager = LinearLayoutManagerWrapper(
                    this@BoardDetailsActivity,
                    RecyclerView.VERTICAL, false
                )
                // The header's tag holds the list id. Its menu button gets the list and its column
                // index, so a rename can target this column.
                val listBoardHeader = View.inflate(
                    this@BoardDetailsActivity,
                    R.layout.item_board_header, null
                ).apply {
                    findViewById<TextView>(ViewIds.item_board_header_tv_title).text = it.name
                    tag = it.listId
                    findViewById<CustomImageButton>(ViewIds.item_board_header_imv_more).setOnClickListener(
                        ListClickListener(this@BoardDetailsActivity, it, index)
                    )
                }
                // The footer reuses the header layout: the menu button is hidden and the title
                // becomes a centred, 14sp, primary-coloured add-card label.
                val addBoard = View.inflate(this@BoardDetailsActivity, R.layout.item_board_header, null).apply {
                    findViewById<CustomImageButton>(ViewIds.item_board_header_imv_more).visibility = View.INVISIBLE
                    findViewById<TextView>(ViewIds.item_board_header_tv_title).gravity = Gravity.CENTER
                    findViewById<TextView>(ViewIds.item_board_header_tv_title).setTextColor(
                        ContextCompat.getColor(this@BoardDetailsActivity, R.color.colorPrimary)
                    )
                    findViewById<TextView>(ViewIds.item_board_header_tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    findViewById<TextView>(ViewIds.item_board_header_tv_title).setText(R.string.add_another_card)
                }

                // Tapping a card opens AddBoardCardActivity with request code 1, passing the card,
                // the board and this list's board and list ids. TaskRunnable is then posted on the
                // main looper after 300 ms with this column's index.
                val listAdapter = BoardListAdapter(this@BoardDetailsActivity, it.cardOnList, object : ItemClickListener {
                    override fun onItemClick(data: Any?, view: View, position: Int) {
                        val boardId = it.boardId
                        val listId = it.listId
                        val card = data as BoardEntity
                        val intent = Intent(this@BoardDetailsActivity, AddBoardCardActivity::class.java)
                        intent.putExtra("intent_program_detail", card)
                        intent.putExtra("intent_preview_media", board)
                        intent.putExtra("intent_upload_service_ids", boardId)
                        intent.putExtra("intent_curriculum_program_id", listId)
                        startActivityForResult(intent, 1)
                        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this@BoardDetailsActivity, index), 300L)
                    }
                })

                // Both the header and footer listeners receive the column index or list, so each
                // acts on its own column.
                listBoardHeader.setOnClickListener(HeaderClickListener(this@BoardDetailsActivity, index))
                addBoard.setOnClickListener(DispatchClickListener(this@BoardDetailsActivity, it, board))

                // Builds the column: header, draggable card list and footer
                val itemDecorations = ArrayList<RecyclerView.ItemDecoration>()
                val columnColor = ContextCompat.getColor(this@BoardDetailsActivity, R.color.item_menu_disabled)
                val boardView = findViewById<BoardView>(ViewIds.board_details_board_view)
                // The new column goes after the existing ones, its card list between header and
                // footer; 0 is fully transparent, so the column colour shows behind the cards.
                boardView.addColumn(
                    ColumnProperties.Builder.newBuilder(listAdapter)
                        .setLayoutManager(layoutManager)
                        .addItemDecorations(*itemDecorations.toTypedArray())
                        .setHasFixedItemSize(false)
                        .setColumnBackgroundColor(columnColor)
                        .setItemsSectionBackgroundColor(0)
                        .setHeader(listBoardHeader)
                        .setFooter(addBoard)
                        .build()
                )
            }
        }
    }

    /** The list header's menu button: the same dialog, to rename that list. */
    fun editList(listId: String, title: String, listIndex: Int) = showListDialog(listId, title, listIndex)

    /**
     * An empty listId opens add mode, with a title and a name hint. Any other id opens update
     * mode, prefilled with the current title. DialogClickListener receives the layout, this
     * screen, the id, the index and the dialog itself. Cancelling just closes the dialog.
     */
    fun showListDialog(listId: String, title: String, listIndex: Int) {
        val alertBuilder = AlertDialog.Builder(this)
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_add_board_list, null)
        alertBuilder.setCancelable(true)
        alertBuilder.setView(dialogLayout)
        if (listId.isEmpty()) {
            dialogLayout.findViewById<CustomTextView>(ViewIds.dialog_board_list_lb_title).setText(R.string.add_board_list)
            dialogLayout.findViewById<CustomEditText>(ViewIds.dialog_board_list_edt).setHint(R.string.board_name)
        } else {
            dialogLayout.findViewById<CustomTextView>(ViewIds.dialog_board_list_lb_title).setText(R.string.update_board_list)
            dialogLayout.findViewById<CustomEditText>(ViewIds.dialog_board_list_edt).setText(title)
        }
        val dialog = alertBuilder.create()
        dialogLayout.findViewById<CustomClickTextView>(ViewIds.dialog_board_list_btn_ok).setOnClickListener(
            DialogClickListener(
                dialogLayout, this, listId, listIndex, dialog
            )
        )
        dialog.show()
    }

    /**
     * A true flag shows the list-added message and reloads the whole board so the new column
     * appears. A false flag only shows the error string.
     */
    override fun setLoading(active: Boolean) {
        if (active) {
            showMessage(R.string.list_added_to_board)
            loadBoardDetails()
        } else showMessage(R.string.err_update_password_fail)
    }

    /**
     * On success only the title of the header at listIndex changes, with no reload. If no header
     * exists at that index, the safe call leaves the board untouched.
     */
    override fun onListUpdated(listIndex: Int, title: String, active: Boolean) {
        if (active) {
            showMessage(R.string.list_successfully_updated)
            findViewById<BoardView>(ViewIds.board_details_board_view).getHeaderView(listIndex)?.run {
                findViewById<TextView>(ViewIds.item_board_header_tv_title).text = title
            }
        } else showMessage(R.string.err_update_password_fail)
    }

    /**
     * Opens the list dialog in add mode: an empty id selects add, and -1 stands for no column yet.
     */
    override fun openReportListing() {
        showListDialog("", "", -1)
    }

    /**
     * Any RESULT_OK reloads the board whatever the request code. A cancelled or failed return
     * leaves the current columns as they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) loadBoardDetails()
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
