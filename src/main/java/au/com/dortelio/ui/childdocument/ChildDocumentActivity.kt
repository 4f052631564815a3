/*
 * Shows the documents for one child, whose id and name come from the launching intent, and lets
 * the user open them or add new ones. onInitialize sets up the list and refresh listener, then
 * asks the view model to load documents for the child id. showDocuments takes the loaded list and
 * either shows an empty-state message or builds an adapter for it, with this activity as its click
 * listener. A PDF URL opens through AppNavigator and any other URL opens in PreviewActivity, while
 * openReportListing passes the same id and name to the upload screen.
 */
package au.com.dortelio.ui.childdocument

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.decoration.DividerItemDecoration
import app.checkable.CheckableItemAdapter
import document.ChildDocumentListView
import document.ChildDocumentViewModel
import kotlinx.android.synthetic.main.activity_child_document.*
import listener.ItemClickListener
import app.market.ui.RefreshListener
import app.childcare.api.AppNavigator

class ChildDocumentActivity : BaseViewModelActivity<ChildDocumentListView, ChildDocumentViewModel>(),
    ChildDocumentListView, ItemClickListener {

    companion object {
        /**
         * Sent as the preview position extra when a single remote item is opened.
         */
        const val NO_POSITION = 0
    }

    var childId = ""
    /**
     * Filled in setupToolbar rather than onInitialize, and openReportListing forwards it to the
     * upload screen.
     */
    var childName: String = ""

    override fun onInitialize(savedInstance: Bundle?) {
        super.onInitialize(savedInstance)
        attachView(this)
        // The synthetic view is read as nullable, so the list setup is skipped when the layout has
        // no such view.
        val recyclerViewDocument: RecyclerView? = child_document_recycler_view
        val managerWrapper = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        if (recyclerViewDocument != null) {
            recyclerViewDocument.setHasFixedSize(true)
            recyclerViewDocument.layoutManager = managerWrapper
            recyclerViewDocument.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line_primary))
        }
        childId = intent.getStringExtra("intent_injury_child").orEmpty()
        child_document_refresh_layout.setOnRefreshListener(RefreshListener(this))
        // Runs after childId is read, so a missing extra loads documents for an empty id.
        viewModel.loadDocuments(childId)
    }

    override fun getLayoutResId(): Int
        = R.layout.activity_child_document

    override fun openReportListing() {
        val intent = Intent(this, UploadChildDocumentActivity::class.java)
        intent.putExtra("intent_injury_child", childId)
        intent.putExtra("intent_injury_child_name", childName)
        startActivity(intent)
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val documentItem = item as InfoEntity
        // Only a URL ending in lowercase ".pdf" counts as a PDF, so ".PDF" goes to the preview,
        // and a null mediaUrl throws here.
        if (documentItem.mediaUrl!!.endsWith(".pdf")) {
            AppNavigator.openDocument(this, documentItem.mediaUrl, "")
        } else {
            val intent = Intent(this, PreviewActivity::class.java)
            intent.putExtra("intent_preview_media", documentItem.mediaUrl)
            intent.putExtra("intent_preview_is_local", false)
            intent.putExtra("intent_preview_media_post", NO_POSITION)
            startActivity(intent)
        }
    }

    override fun showDocuments(documentList: List<InfoEntity>?) {
        // A null list and an empty list both show the message, and only this branch calls
        // hideProgress.
        if (documentList.isNullOrEmpty()) {
            val childNameGot = intent.getStringExtra("intent_injury_child_name")
            // The child name fills the resource's format placeholder, and a missing extra is
            // formatted as "null".
            val textEmpty = getString(R.string.no_document_for_child).format(childNameGot)
            child_document_tv_empty.text = textEmpty
            child_document_tv_empty.visibility = View.VISIBLE
            child_document_recycler_view.visibility = View.GONE
            hideProgress()
            return
        }
        child_document_tv_empty.visibility = View.GONE
        child_document_recycler_view.visibility = View.VISIBLE

        // Each call builds a new adapter, replacing whatever list was shown before.
        child_document_recycler_view.adapter = CheckableItemAdapter(this, documentList)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.filter_view_document)
        toolbar_btn_right.visibility = View.VISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_add)
        childName = intent.getStringExtra("intent_injury_child_name").orEmpty()
        // Replaces the title set from the resource above, and an absent name extra gives "'s
        // Documents".
        toolbar_txt_title.text = String.format("%s's Documents", childName)
    }

    override fun getViewModelClass(): Class<ChildDocumentViewModel> = ChildDocumentViewModel::class.java
}
