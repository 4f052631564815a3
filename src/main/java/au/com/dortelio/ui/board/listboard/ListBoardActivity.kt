/*
 * Shows a list of boards and reloads it from the server whenever another screen reports success.
 * onInitialize attaches this activity as the presenter's view, sets up the vertical list with
 * dividers and pull-to-refresh, shows progress and calls loadBoards. loadBoards fetches on the io
 * scheduler and hands the result, on the main thread, to consumers that wrap the presenter.
 * showBoards receives the boards. The edit icon opens AddBoardActivity for result, and any other
 * click opens BoardDetailsActivity. A RESULT_OK from any child screen triggers loadBoards again.
 */
package au.com.dortelio.ui.board.listboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.board.addboard.AddBoardActivity
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.board.BoardAdapter
import app.board.BoardPresenter
import app.board.ListBoardView
import app.board.FactoryHelper
import app.board.RefreshListener
import listener.ItemClickListener
import app.decoration.DividerItemDecoration
import handlers.ErrorConsumer
import handlers.SuccessConsumer
import kotlinx.android.synthetic.main.activity_list_board.*
import app.childcare.api.PrefsStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ListBoardActivity :
    BaseViewModelActivity<ListBoardView, BoardPresenter>(), ListBoardView, ItemClickListener {

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onInitialize(savedInstanceState: Bundle?) {

        super.onInitialize(savedInstanceState)

        // The view is attached before loadBoards runs, because loadBoards passes the presenter to
        // the result consumers.
        attachView(this)

        val llm = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)

        val decoration =
            DividerItemDecoration(this, R.drawable.divider_line_primary)

        list_board_recycler_view?.setHasFixedSize(true)

        list_board_recycler_view?.layoutManager = llm

        list_board_recycler_view?.addItemDecoration(decoration)

        list_board_refresh_layout.setOnRefreshListener(RefreshListener(this))

        showProgress()

        loadBoards()
    }

    /**
     * Runs once from onInitialize and again after each RESULT_OK. Missing preference values become
     * empty strings, and the request is still sent with them.
     */
    fun loadBoards() {

        val presenter = viewModel

        val api = FactoryHelper.create("-", "status").api

        // If sharedPreferences itself is null, the elvis operator still yields an empty string
        // rather than null.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""

        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""

        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""

        // load boards in the background and deliver the result on the main thread
        api.getBoards(centreId, userId, token, "-")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessConsumer(presenter), ErrorConsumer(presenter))
    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_list_board
    }

    override fun setupToolbar() {

        super.setupToolbar()

        toolbar_btn_left.visibility = View.VISIBLE

        toolbar_btn_right.visibility = View.VISIBLE

        toolbar_btn_right.setImageResource(R.drawable.ic_action_add)

        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)

        toolbar_txt_title.text = getString(R.string.trello_board)
    }

    override fun getViewModelClass(): Class<BoardPresenter> {

        return BoardPresenter::class.java
    }

    override fun openReportListing() {

        val intent = Intent(this, AddBoardActivity::class.java)

        startActivityForResult(intent, 1)
    }

    /**
     * A new adapter is built on every call, so each load replaces the whole list instead of
     * merging into the old one.
     */
    override fun showBoards(boards: List<BoardEntity>) {

        val boardAdapter = BoardAdapter(this, boards)

        list_board_recycler_view.adapter = boardAdapter
    }

    override fun onItemClick(itemData: Any?, v: View, pos: Int) {

        // The caller must pass a BoardEntity. A null or any other type makes this cast throw.
        val item = itemData as BoardEntity

        // Only the edit icon opens the editor. Any other view id in the row falls through to the
        // details screen.
        if (v.id == R.id.item_board_imv_edit) {

            val intent = Intent(this, AddBoardActivity::class.java)

            intent.putExtra("intent_program_detail", item)

            // This uses request code 1, the same code openReportListing uses. onActivityResult
            // never checks the code, so any RESULT_OK reloads the list.
            startActivityForResult(intent, 1)

            return
        } else {

            val intent = Intent(this, BoardDetailsActivity::class.java)

            intent.putExtra(
                "intent_curriculum_program_id", item.id)

            startActivity(intent)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            loadBoards()
        }
    }

}
