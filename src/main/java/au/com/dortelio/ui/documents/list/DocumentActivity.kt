/*
 * Shows one of three document lists, grouped into folders, chosen by the "intent_document_staff"
 * extra that setupToolbar reads into documentType. loadDocuments depends on that value: it sends
 * the matching network request with a callback built around the presenter. showSettings keeps the
 * full list and passes it to showDocuments, which sorts the list, groups it by folder and builds a
 * fresh adapter. Search text filters the kept list on a computation thread, while clearing the
 * search shows the full list again. Tapping an item opens a detail screen, and the result of that
 * screen or of the add screen updates the tapped item or reloads the list.
 */
package au.com.dortelio.ui.documents.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import app.childcare.api.PrefsStore
import app.decoration.DividerItemDecoration
import app.dispatch.CallbackAdapter
import app.dispatch.DispatchHandler
import app.resources.ViewIds
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.documents.staffadd.StaffAddDocumentActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView
import listener.ItemClickListener
import network.ApiClient
import search.SearchCallback
import settings.SettingListAdapter
import settings.SettingTitleComparator
import settings.SettingsFetchCallback
import settings.SettingsLoadCallback
import settings.SettingsPresenter
import settings.SettingsRefreshCallback
import settings.SettingsView
import java.util.TreeMap
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DocumentActivity : BaseViewModelActivity<SettingsView, SettingsPresenter>(), SettingsView, ItemClickListener {

    /**
     * Holds the search filter subscriptions. It is created in onInitialize and disposed in
     * onDestroy, so it must not be used before or after those calls.
     */
    lateinit var mComposite: CompositeDisposable
    var adapter: SettingListAdapter? = null
    /**
     * The last full list given to showSettings. Every search filters this list, not the filtered
     * result shown on screen.
     */
    var documents: List<SettingEntity>? = null
    /**
     * The item tapped last, which onActivityResult reads when the detail screen returns. It is
     * lateinit, so that code checks isInitialized first.
     */
    lateinit var mDocument: SettingEntity
    /**
     * 0 means useful documents, 1 my documents and 2 staff documents. Any other value gives no
     * title and sends no request.
     */
    var documentType: Int = 0

    companion object {
        const val NO_VALUE: Int = 0
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        mComposite = CompositeDisposable()

        val mLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        (findCachedViewById(ViewIds.document_recycler_view) as RecyclerView?)?.apply {
            setHasFixedSize(true)
            layoutManager = mLayoutManager
            addItemDecoration(DividerItemDecoration(this@DocumentActivity, R.drawable.divider_line))
        }

        (findCachedViewById(ViewIds.document_search_view) as SearchView).setCallback(object : SearchCallback {
            override fun onSearchTextChanged(filter: String) {
                // With no list loaded, typing leaves the screen unchanged.
                if (documents.isNullOrEmpty()) return

                Observable.fromIterable(documents!!)
                    .filter(CallbackAdapter(filter))
                    .toList()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DispatchHandler(this@DocumentActivity))
                    .apply {
                        // Each keystroke adds a new subscription and earlier ones stay running.
                        // Adding them here lets onDestroy cancel any that are still in flight.
                        mComposite.add(this)
                    }
            }

            override fun clearSearchText() {
                showDocuments(documents)
            }

            override fun onSearchQuery(query: String?) {
            }
        })

        loadDocuments()
    }

    override fun openReportListing() {
        Intent(this@DocumentActivity, StaffAddDocumentActivity::class.java).apply {
            // Request code 1002 makes onActivityResult reload the list after a RESULT_OK return.
            startActivityForResult(this, 1002)
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()

        // A missing extra falls back to NO_VALUE (0), which shows useful documents.
        documentType = intent.getIntExtra("intent_document_staff", NO_VALUE)

        (findCachedViewById(ViewIds.toolbar_btn_left) as AppCompatImageButton).setImageResource(R.drawable.ic_action_back)

        (findCachedViewById(ViewIds.toolbar_btn_right) as AppCompatImageButton).visibility = View.INVISIBLE

        val toolbarTitle = when (documentType) {
            0 -> R.string.useful_document
            1 -> {
                // The add button appears only when the stored user type is exactly "staff".
                // Otherwise it stays hidden from the line above.
                var user_type = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
                if ("staff" == user_type) {
                    (findCachedViewById(ViewIds.toolbar_btn_right) as AppCompatImageButton).setImageResource(R.drawable.ic_action_add)
                    (findCachedViewById(ViewIds.toolbar_btn_right) as AppCompatImageButton).visibility = View.VISIBLE
                }
                R.string.my_document
            }
            2 -> R.string.staff_document
            else -> 0
        }

        (findCachedViewById(ViewIds.toolbar_txt_title) as CustomTextView).setText(toolbarTitle)
    }

    override fun getViewModelClass() = SettingsPresenter::class.java

    override fun getLayoutResId() = R.layout.activity_document

    override fun showSettings(documents: List<SettingEntity>?) {
        this.documents = documents
        showDocuments(this.documents)
    }

    fun showDocuments(documents: List<SettingEntity>?) {
        val presenter = viewModel

        val dataList = mutableListOf<BaseEntity>()

        // The cast requires an ArrayList or null. sortWith then sorts that same list in place, so
        // the list held in documents is reordered too.
        val settingEntities = documents as ArrayList<SettingEntity>?
        if (!settingEntities.isNullOrEmpty()) {
            settingEntities.sortWith(SettingTitleComparator.INSTANCE)
            // TreeMap keeps the folder keys in sorted order, which sets the order of the groups.
            val foldersMaps = TreeMap<String, MutableList<SettingEntity>>()

            for (entity in settingEntities) {

                val title = if (!entity.folder.isNullOrEmpty())
                    entity.folder
                else {
                    // Writes docType into the entity's own folder field, so the entity changes. An
                    // empty docType stores "".
                    entity.folder =
                        if (entity.docType.isNullOrEmpty()) "" else entity.docType

                    entity.folder
                }

                //FOLDERS
                val key = if (title.isNullOrEmpty()) "Other" else entity.folder!!

                // For example, a folder of null with docType "Forms" gives key "Forms", and an
                // empty folder with an empty docType gives "Other".
                if (foldersMaps.containsKey(key))
                    foldersMaps[key]?.add(entity)
                else
                    foldersMaps[key] = mutableListOf(entity)

            }

            // With keys "Forms", "Other" and "Policies", the rows become Forms, then Policies, and
            // "Other" is added last below.
            for (folderEntry in foldersMaps.entries) {
                if ("Other" != folderEntry.key) {
                    dataList.add(BaseEntity(folderEntry.key, folderEntry.value))
                }
            }

            //OTHERS
            if (!foldersMaps["Other"].isNullOrEmpty())
                dataList.add(BaseEntity("Other", foldersMaps["Other"]))

        }

        // A new adapter is built on every call, including each search result. The first group is
        // then expanded if there is one.
        adapter = SettingListAdapter(this, dataList)
        (findCachedViewById(ViewIds.document_recycler_view) as RecyclerView).adapter = adapter

        if (dataList.isNotEmpty())
            adapter?.expandGroup(0)
    }

    fun loadDocuments() {
        var presenter = viewModel

        // The three branches differ only in the API call and the callback class they pass the
        // presenter to.
        if (documentType == 0) {
            presenter.view?.showProgress()

            val user_id = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val user_centre = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val user_tkn = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""

            ApiClient().apiService.getUsefulDocuments(user_centre, user_id, user_tkn)
                .enqueue(SettingsFetchCallback(presenter))

        } else if (documentType == 1) {
            presenter.view?.showProgress()

            val user_id = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val user_centre = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val user_tkn = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""

            ApiClient().apiService.getMyDocuments(user_centre, user_id, user_tkn)
                .enqueue(SettingsRefreshCallback(presenter))

        } else if (documentType == 2) {
            presenter.view?.showProgress()

            val user_id = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val user_centre = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val user_tkn = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""

            ApiClient().apiService.getStaffDocuments(user_centre, user_id, user_tkn)
                .enqueue(SettingsLoadCallback(presenter))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // drop the pending subscriptions, then dispose the container itself
        mComposite.clear()
        mComposite.dispose()
    }

    override fun onItemClick(data: Any?, view: View, position: Int) {
        val settingEntity = data as SettingEntity
        mDocument = settingEntity

        // In my documents, an item without a mediaUrl cannot be opened, and the tap is ignored.
        if (documentType == 1 && settingEntity.mediaUrl.isNullOrEmpty())
            return

        // The detail screen gets docId from id. For types 1 and 2 the document field is also
        // replaced by mediaUrl.
        settingEntity.docId = settingEntity.id

        if (documentType != 0) {
            settingEntity.document = settingEntity.mediaUrl
        }

        Intent(this@DocumentActivity, DocumentDetailActivity::class.java).apply {
            putExtra("intent_program_detail", settingEntity as Parcelable)
            putExtra("intent_document_staff", documentType)
            // Request code 1001 lets onActivityResult add the returned staff entry to mDocument.
            startActivityForResult(this, 1001)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1002 -> {
                    loadDocuments()
                }
                1001 -> data?.apply {
                    // The result reuses the "intent_program_detail" key, but here it holds a
                    // UserEntity, not the document.
                    val selectedStaff = getSerializableExtra("intent_program_detail") as UserEntity?
                    if (!this@DocumentActivity::mDocument.isInitialized) return
                    val documentEntity = mDocument

                    // The track list is created on first use. A null staff result adds nothing,
                    // and the screen list is not redrawn here.
                    if (documentEntity.track == null) {
                        documentEntity.track = arrayListOf()
                    }

                    selectedStaff?.apply {
                        documentEntity.track?.add(this)
                    }
                }

            }
        }
    }

}
