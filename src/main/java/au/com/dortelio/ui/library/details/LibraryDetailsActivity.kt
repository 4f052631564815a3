/*
 * Shows library entries for one curriculum program, whose id comes from the launching intent, and
 * handles borrow/return and like actions on each entry. The program id is kept as the recycler
 * view's tag, and `loadBooks` reads it back to ask the presenter for reviews. The presenter
 * answers through `showReviews`, which replaces the adapter. Borrow and like clicks build a JSON
 * body from the stored user preferences and send it through the secondary service.
 * `showBorrowStatus` turns the returned status into a message and reloads the list.
 */
package au.com.dortelio.ui.library.details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.JsonObjectHelper
import app.api.JsonPairHelper
import app.attendance.ClickListener
import app.childcare.api.UserPrefs
import app.dispatch.LibraryResultConsumer
import listener.ItemClickListener
import app.market.ui.RefreshListener
import au.com.dortelio.entity.LibraryEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import io.reactivex.rxjava3.schedulers.Schedulers
import library.BorrowConsumer
import library.ErrorConsumer
import library.LibraryDetailAdapter
import library.LibraryDetailPresenter
import library.LibraryDetailView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class LibraryDetailsActivity : BaseViewModelActivity<LibraryDetailView, LibraryDetailPresenter>(), LibraryDetailView, ItemClickListener {

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        attachView(this)
        val programId = intent.getStringExtra("intent_curriculum_program_id")
        // A null or empty id finishes the screen before any listener is wired, so `loadBooks`
        // never reads a missing tag.
        if (programId.isNullOrEmpty()) {
            finish()
            return
        }
        // The tag is the only place the program id is kept. `loadBooks` casts it back to `String`,
        // so it must be set before the first load.
        findViewById<RecyclerView>(R.id.library_detail_recycler_view).tag = programId
        val layoutManagerWrapper = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.library_detail_recycler_view)?.apply {
            setHasFixedSize(false)
            layoutManager = layoutManagerWrapper
        }
        findViewById<ImageButton>(R.id.details_btn_send).apply {
            setOnClickListener(ClickListener(this@LibraryDetailsActivity, programId))
        }
        findViewById<SwipeRefreshLayout>(R.id.library_detail_refresh_layout).setOnRefreshListener(RefreshListener(this@LibraryDetailsActivity))
        showProgress()
        loadBooks()
    }

    fun loadBooks() {
        val programId = findViewById<RecyclerView>(R.id.library_detail_recycler_view).tag as String
        viewModel.loadReviews(programId, false)
    }

    override fun refreshDetails() {
        findViewById<CustomEditText>(R.id.details_edt_message).setText("")
    }

    override fun showReviews(list: MutableList<LibraryEntity>, scrollToEnd: Boolean) {
        findViewById<RecyclerView>(R.id.library_detail_recycler_view).apply {
            val detailAdapter = LibraryDetailAdapter(this@LibraryDetailsActivity, list)
            adapter = detailAdapter
            if (scrollToEnd) {
                // For a list of 5 entries this scrolls to position 4. An empty list falls back to
                // `DEFAULT_POSITION` (0).
                val pos = if (list.isEmpty()) DEFAULT_POSITION else list.size.minus(1)
                scrollToPosition(pos)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_library_details
    }

    override fun getViewModelClass(): Class<LibraryDetailPresenter>
        = LibraryDetailPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        // `INVISIBLE` hides the right toolbar button but keeps its layout space, unlike `GONE`.
        findViewById<View>(R.id.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.library)
    }

    override fun onItemClick(t: Any?, view: View, i: Int) {
        val entity = t as LibraryEntity
        when (view.id) {
            R.id.item_library_detail_btn_borrow -> {
                val presenter = viewModel
                val bookId = entity.id
                // This toggles the entry: a checked entry is sent as "returned" and an unchecked
                // one as "borrowed". The same string is passed to both consumers.
                val status = if (entity.isChecked) "returned" else "borrowed"
                presenter.view?.showProgress()
                val item = JsonObject()
                // The centre, user and token fields are added the same way for both the borrow and
                // the like request.
                item.addProperty("CentreId", UserPrefs.getCentreId())
                item.addProperty("Centre", UserPrefs.getCentreName())
                item.addProperty("UserId", UserPrefs.getUserId())
                item.addProperty("Token", UserPrefs.getUserToken())
                item.addProperty("Username", UserPrefs.getUsername())
                // `body` is what `updateBookStatus` sends. `putAndCreateClient` receives it
                // together with `item` under the key "item".
                val body = JsonPairHelper.appendProperties(item, "Id", bookId, "Status", status)
                JsonObjectHelper.putAndCreateClient(body, "item", item)
                    .secondaryService
                    .updateBookStatus(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(LibraryResultConsumer(presenter, status), BorrowConsumer(presenter, status, 1))
            }
            R.id.item_library_detail_btn_like -> {
                val presenter = viewModel
                val bookId = entity.id
                presenter.view?.showProgress()
                val item = JsonObject()
                item.addProperty("CentreId", UserPrefs.getCentreId())
                item.addProperty("Centre", UserPrefs.getCentreName())
                item.addProperty("UserId", UserPrefs.getUserId())
                item.addProperty("Token", UserPrefs.getUserToken())
                // The like body takes `Username` through `appendProperties` with the book `Id` and
                // carries no `Status` field.
                val body = JsonPairHelper.appendProperties(item, "Username", UserPrefs.getUsername(), "Id", bookId)
                JsonObjectHelper.putAndCreateClient(body, "item", item)
                    .secondaryService
                    .likeBook(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(BorrowConsumer(presenter, bookId, 0), ErrorConsumer(presenter, 0))
            }
        }
    }

    override fun showBorrowStatus(status: String?, type: String?) {
        // A null or empty status only hides progress and does not reload the list.
        if (status.isNullOrEmpty()) {
            hideProgress()
            return
        }
        // For type "returned" no message is shown. Otherwise "updated" shows the reserved message,
        // "not_available" shows the unavailable message, and any other value shows nothing. Every
        // non-empty status then reloads the list.
        if (type != "returned") {
            if (status == "updated") {
                showMessage(R.string.you_reserved_the_book)
            } else if (status == "not_available") {
                showMessage(R.string.book_is_not_available)
            }
        }
        loadBooks()
    }

    companion object {
        /**
         * Used by `showReviews` as the scroll target when the list is empty.
         */
        const val DEFAULT_POSITION = 0
    }
}
