/*
 * Builds and refreshes the side menu, with one path for parents and one for staff. For parents, or
 * when no user type is stored, it zips the menu request with the requests for each enabled feature
 * section. For staff, it zips centre stats with rooms and adds a child search. Results come back
 * through the MenuView callbacks setMenuItems and showMenuItems, which hand lists to showEntities;
 * that method creates the MenuAdapter once and later reuses it, keeping each group's expanded
 * state. View lookups go through findCachedView and are held in viewCache until the view is
 * destroyed. Clicks are routed in onItemClick to a screen chosen by entity type, flags or id.
 */
package au.com.dortelio.ui.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.board.boarddetails.MultiCaseCallback
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.childdetail.ChildDetailFragment
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.parentnews.ParentNewsActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.reenrolments.WelteRexActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.searchview.SearchView
import app.api.MvpFragment
import app.api.NestedJsonHelper
import app.api.ViewClickListener
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import diary.DiaryMapper
import app.diary2.DiaryMenuFunction
import app.diary2.DiarySectionFactory
import app.diary2.MenuAdapter
import app.diary2.SubscribeCallback
import app.diary2.MenuView
import app.diary2.DiaryMenuCallback
import app.diary2.UserListAdapter
import dispatch.CentreStatsMapper
import dispatch.ExcursionMapper
import dispatch.FormBuilderMapper
import dispatch.LoyaltyMapper
import dispatch.MenuSectionMapper
import dispatch.RoomStatsMapper
import dispatch.StatsZipFunction
import dispatch.SuccessCallback
import expandablemodel.ExpandableGroup
import app.resources.ViewIds
import listener.ItemClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.checklist.IntentFactory
import network.ApiClient
import search.SearchCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.FeatureConfig
import app.childcare.api.IgnoreCallback
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs

/**
 * Acts as its own MenuView and ItemClickListener, so presenter callbacks and row clicks both land
 * on this instance; DiarySectionFactory is the model type given to MvpFragment.
 */
class MenuFragment : MvpFragment<MenuView, DiarySectionFactory>(), MenuView, ItemClickListener {
    /**
     * Maps a view id to the View found for it. findCachedView fills it lazily, and it is emptied
     * in onDestroyView and clearViewCache so views from an old layout are not returned.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Stays null until the first showEntities call and is then reused for every refresh. Because
     * it survives a search, clearSearchText can put it back after UserListAdapter has replaced it.
     */
    @JvmField
    var menuAdapter: MenuAdapter? = null

    /**
     * Layout inflated by the base fragment; every ViewIds lookup below must resolve inside it.
     */
    override fun getLayoutResId() = R.layout.fragment_menu

    /**
     * Registers this fragment as the model's view first, so later model callbacks can reach it. It
     * then wires pull-to-refresh, the recycler view and the collapse button before splitting on
     * the user role.
     */
    override fun initViews() {
        setView(this)
        (findCachedView(ViewIds.menu_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener(this)
        AppUtils.setupRecyclerView(baseActivity, findCachedView(ViewIds.menu_recycler_view) as RecyclerView, true, true)
        (findCachedView(ViewIds.menu_btn_collapse) as CustomImageButton).setOnClickListener(ViewClickListener(this))
        // Parents see the centre name; staff instead get the stats header and the child search
        // box, and the collapse button starts unselected.
        if (AppUtils.isParent()) {
            (findCachedView(ViewIds.menu_tv_parent_name) as CustomTextView).visibility = View.VISIBLE
            // A missing preference or store yields an empty name rather than null.
            val centreName = PrefsStore.sharedPreferences?.getString("pref_centre_name", "") ?: ""
            (findCachedView(ViewIds.menu_tv_parent_name) as CustomTextView).setText(centreName)
        } else {
            (findCachedView(ViewIds.menu_btn_collapse) as CustomImageButton).isSelected = false
            (findCachedView(ViewIds.menu_v_top_staff) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.menu_search_view) as SearchView).visibility = View.VISIBLE
            (findCachedView(ViewIds.menu_search_view) as SearchView).setSearchHint(getString(R.string.search_child))
            (findCachedView(ViewIds.menu_search_view) as SearchView).setCallback(object : SearchCallback {
                // Runs on each submitted query and rereads centre, user and token from preferences
                // every time, so it uses current credentials. Results arrive through
                // DiaryMenuCallback rather than here.
                override fun onSearchQuery(text: String) {
                    val viewModel = model
                    val activity = baseActivity
                    // Progress is shown only if the model still has a view attached; a null view
                    // skips it silently.
                    viewModel.view?.showProgress()
                    val service = ApiClient().apiService
                    val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                    val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                    val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                    service.searchChildren(centreId, userId, token, text)
                        .enqueue(DiaryMenuCallback(viewModel, activity))
                }

                // Clearing the search puts the menu adapter back in place of the UserListAdapter
                // that showMenuItems installs for search results.
                override fun clearSearchText() {
                    (findCachedView(ViewIds.menu_recycler_view) as RecyclerView).adapter = menuAdapter
                }

                // Typing alone triggers nothing; only a submitted query or a clear changes the
                // list.
                override fun onSearchTextChanged(filter: String) {
                }
            })
        }
    }

    /**
     * Tells the base fragment which model class to create for this screen.
     */
    override fun getModelClass(): Class<DiarySectionFactory> = DiarySectionFactory::class.java

    //region [REFRESH DATA]

    override fun setRefreshing2(isRefresh: Boolean) {
        // An empty stored type is handled like "parent", and the comparison ignores case, so
        // "Parent" also takes this branch.
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        if (userType.isEmpty() || userType.equals("parent", true)) {
            val viewModel = model
            val activity = baseActivity
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            // Index 0 always holds the menu request; the optional requests follow in a fixed
            // order: loyalty, excursion, forms, curriculum, diary.
            val observables = ArrayList<Any>()
            val service = ApiClient().apiService2
            // onErrorReturn swaps a failed request for the mapper's fallback value, so one failing
            // call does not make Single.zip fail as a whole.
            observables.add(service.getMenuItems(centreId, userId, token).onErrorReturn(MenuSectionMapper.INSTANCE))

            // Position of each optional section in the zipped results, 0 when the section is disabled
            var nextIndex = 1
            val loyaltyIndex: Int
            if (FeatureConfig.isLoyaltyProgramEnabled()) {
                observables.add(service.getLoyaltyPoints(centreId, userId, token).onErrorReturn(LoyaltyMapper.INSTANCE))
                // Loyalty is the first optional section, so when enabled it always sits at
                // position 1.
                loyaltyIndex = 1
                nextIndex = 2
            } else {
                loyaltyIndex = 0
            }

            val excursionIndex: Int
            if (FeatureConfig.isExcursionEnabled()) {
                observables.add(service.getExcursions(centreId, userId, token).onErrorReturn(ExcursionMapper.INSTANCE))
                // Example: with loyalty off and excursions on, nextIndex is still 1, so excursions
                // land at position 1.
                excursionIndex = nextIndex
                nextIndex++
            } else {
                excursionIndex = 0
            }

            val formBuilderIndex: Int
            if (FeatureConfig.isFormBuilderEnabled()) {
                observables.add(service.getForms(centreId, userId, token).onErrorReturn(FormBuilderMapper.INSTANCE))
                formBuilderIndex = nextIndex
                nextIndex++
            } else {
                formBuilderIndex = 0
            }

            val curriculumIndex: Int
            if (FeatureConfig.isCurriculumProgramEnabled()) {
                observables.add(
                    service.getCurriculum(centreId, userId, token, "current").onErrorReturn(MultiCaseCallback.INSTANCE)
                )
                // Example: with loyalty off and excursions, forms and curriculum on, the positions
                // are menu 0, excursions 1, forms 2, curriculum 3.
                curriculumIndex = nextIndex
                nextIndex++
            } else {
                curriculumIndex = 0
            }

            val diaryIndex: Int
            if (FeatureConfig.isDailyDiaryEnabled()) {
                observables.add(service.getDiaries(centreId, userId, token).onErrorReturn(DiaryMapper.INSTANCE))
                // Diary is the last section, so nextIndex is not advanced after it.
                diaryIndex = nextIndex
            } else {
                diaryIndex = 0
            }

            val compositeDisposable = CompositeDisposable()
            // The zipper receives the menu position 0 plus every section position. A disabled
            // section also reports 0, the same value as the menu.
            val zipper = DiaryMenuFunction(
                viewModel, activity, 0, loyaltyIndex, userId, centreId, excursionIndex,
                formBuilderIndex, curriculumIndex, diaryIndex
            )
            // The requests run on the IO scheduler and the combined result is delivered on the
            // main thread. The list is cast because it holds only the Singles added above.
            compositeDisposable.add(
                Single.zip(observables as List<Single<Any>>, zipper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SuccessCallback(viewModel, compositeDisposable),
                        SubscribeCallback(viewModel, compositeDisposable, 1)
                    )
            )
        } else {
            // The staff path always sends exactly two requests, centre stats first and rooms
            // second, and StatsZipFunction combines them in that order.
            val viewModel = model
            val activity = baseActivity
            val observables = ArrayList<Any>()
            val service = ApiClient().apiService2
            observables.add(
                service.getCentreStats(UserPrefs.getCentreId(), UserPrefs.getUserId(), UserPrefs.getUserToken())
                    .onErrorReturn(CentreStatsMapper.INSTANCE)
            )
            observables.add(
                service.getRooms(UserPrefs.getCentreId(), UserPrefs.getUserId(), UserPrefs.getUserToken())
                    .onErrorReturn(RoomStatsMapper.INSTANCE)
            )
            val compositeDisposable = CompositeDisposable()
            val zipper = StatsZipFunction(activity)
            // Both outcomes go to SubscribeCallback, told apart only by the last argument, 0 for
            // success and 1 for error. The parent path uses SuccessCallback for success instead.
            compositeDisposable.add(
                Single.zip(observables as List<Single<Any>>, zipper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SubscribeCallback(viewModel, compositeDisposable, 0),
                        SubscribeCallback(viewModel, compositeDisposable, 1)
                    )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The refresh runs only when the search box is empty, so a child search in progress is not
        // followed by menu network calls when the screen comes back.
        if ((findCachedView(ViewIds.menu_search_view) as SearchView).getSearchText().isEmpty()) {
            setRefreshing2(false)
        }
    }

    //endregion

    fun showEntities(entities: List<BaseEntity>) {
        // On the first call the adapter is created and attached, and every group is collapsed
        // except the first one.
        if (menuAdapter == null) {
            menuAdapter = MenuAdapter(baseActivity, entities, this)
            (findCachedView(ViewIds.menu_recycler_view) as RecyclerView).adapter = menuAdapter
            menuAdapter!!.collapseAll()
            menuAdapter!!.expandGroup(0)
        } else {
            // On later calls the existing adapter is reused, so the list passed in must be an
            // ArrayList at runtime.
            val groups = entities as ArrayList<BaseEntity>
            menuAdapter!!.items = groups
            menuAdapter!!.sourceItems = groups
            // expandedStates is keyed by each group's itemId. A group seen before keeps its state,
            // and a new id falls back to isInitiallyExpanded. Example: a group expanded before the
            // refresh is still expanded after it.
            val states = menuAdapter!!.expandedStates
            val items = ArrayList<Any>()
            for (item in groups) {
                // Every entity passed here must be an ExpandableGroup.
                val group = item as ExpandableGroup<*>
                val isExpanded = states[group.itemId()] ?: group.isInitiallyExpanded()
                menuAdapter!!.addVisibleGroup(items, group, isExpanded)
            }

            // The visible rows are rebuilt from scratch, so the whole list is redrawn with
            // notifyDataSetChanged.
            menuAdapter!!.visibleItems = items
            menuAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The cached views belong to the destroyed hierarchy, so the cache is emptied and the next
     * view creation looks them up again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    //region [CALLBACK METHODS]

    override fun onItemClick(item: Any?, v: View, position: Int) {
        // A UserEntity is a child row from the staff search results.
        if (item is UserEntity) {
            val activity = baseActivity
            val id = item.id
            // The tablet layout variant contains the layout_tablet view
            if (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) != null
            ) {
                // On tablets the child detail replaces the activity container and goes on the back
                // stack. Any exception from commit is dropped, so the click then has no effect.
                val fragment = ChildDetailFragment.newInstance(id, false, false, true)
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.replace(R.id.activity_container, fragment, ChildDetailFragment::class.java.name)
                transaction.addToBackStack(null)
                try {
                    transaction.commit()
                } catch (e: Exception) {
                }
            } else {
                // On phones the detail opens as its own activity, flagged as opened from the left
                // menu.
                val intent = IntentFactory.create(activity, ChildDetailActivity::class.java, "intent_child_details", id)
                intent.putExtra("bundle_child_from_left_menu", true)
                activity.startActivity(intent)
            }
            // The same tablet check runs again: only phones close the menu, while on tablets it
            // stays open next to the detail.
            if (LayoutInflater.from(baseActivity).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) == null
            ) {
                baseActivity.closeMenu()
            }
        } else if (item is FormBuilderEntity) {
            // A form opens FormDetailsActivity, with the form id passed under the program-detail
            // key.
            val id = item.id
            val activity: Activity = baseActivity
            val intent = Intent(activity, FormDetailsActivity::class.java)
            intent.putExtra("intent_program_detail", id)
            activity.startActivity(intent)
        } else {
            // Any other item must be a DiaryEntity. The flags are checked in order: isChecked,
            // then isDocument, then isExcursion, and only then the id.
            val model = item as DiaryEntity
            if (model.isChecked) {
                startActivity(Intent(baseActivity, ParentNewsActivity::class.java))
            } else if (model.isDocument) {
                // Loyalty documents show the localized loyalty title instead of their own.
                var title = model.title
                if (model.isLoyalty) {
                    title = getString(R.string.loyalty_points)
                }
                // Diary documents first report the view with the user's details; IgnoreCallback
                // discards the reply, and the document opens without waiting for it.
                if (model.isDiary) {
                    val documentId = model.id
                    val json = JsonObject()
                    json.addProperty("Id", UserPrefs.getUserId())
                    json.addProperty("Token", UserPrefs.getUserToken())
                    json.addProperty("CentreId", UserPrefs.getCentreId())
                    json.addProperty("DocumentId", documentId)
                    json.addProperty("Firstname", UserPrefs.getFirstName())
                    json.addProperty("Surname", UserPrefs.getSurname())
                    val request = NestedJsonHelper.wrap(json, "UserType", UserPrefs.getUserType(), "user", json)
                    ApiClient().apiService.logDocumentView(request).enqueue(IgnoreCallback())
                }
                // Titles are compared with localized strings. Statement invoices and the CCS
                // calculator open in WebViewActivity with a non-null document, printing is enabled
                // only for invoices, and every other document goes to openDocument.
                if (title != getString(R.string.statement_invoices) && title != getString(R.string.ccs_calculator)) {
                    AppNavigator.openDocument(baseActivity, model.document, title)
                } else {
                    val activity = baseActivity
                    val document = model.document!!
                    val isPrint = title == getString(R.string.statement_invoices)
                    val intent = IntentFactory.create(activity, WebViewActivity::class.java, "intent_web_url", document)
                    intent.putExtra("intent_web_title", title)
                    intent.putExtra("intent_web_custom_program", "")
                    intent.putExtra("intent_web_print", isPrint)
                    activity.startActivity(intent)
                }
            } else if (model.isExcursion) {
                val activity: Activity = baseActivity
                val intent = Intent(activity, ExcursionActivity::class.java)
                intent.putExtra("intent_program_detail", model.id)
                activity.startActivity(intent)
            } else {
                // These entries are matched by an id equal to a localized string, so each id must
                // match the resource text in the active language.
                if (model.id == getString(R.string.library)) {
                    startActivity(Intent(baseActivity, LibraryActivity::class.java))
                } else if (model.id == getString(R.string.useful_document)) {
                    startActivity(Intent(baseActivity, DocumentActivity::class.java))
                } else if (model.id == getString(R.string.helpful_websites)) {
                    val context: Context = baseActivity
                    context.startActivity(Intent(context, HelpfulWebsiteActivity::class.java))
                } else if (model.id == getString(R.string.view_centre_qip)) {
                    val activity: Activity = baseActivity
                    activity.startActivity(Intent(activity, QIPActivity::class.java))
                } else if (model.id == getString(R.string.view_centre_roster)) {
                    val activity: Activity = baseActivity
                    val intent = Intent(activity, RosterActivity::class.java)
                    intent.putExtra("intent_event_details", "")
                    activity.startActivity(intent)
                } else if (model.id == getString(R.string.re_enrol_for)) {
                    val activity: Activity = baseActivity
                    activity.startActivity(Intent(activity, WelteRexActivity::class.java))
                } else if (model.id == getString(R.string.invite_family_members)) {
                    startActivity(Intent(baseActivity, InviteMembersActivity::class.java))
                } else if (model.id == getString(R.string.facebook_url)) {
                    try {
                        val url = "fb://facewebmodal/f?href=" + model.mediaUrl
                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        AppNavigator.openDocument(baseActivity, model.mediaUrl, "")
                    }
                } else if (model.id == getString(R.string.show_more)) {
                    val activity: Activity = baseActivity
                    val intent = Intent(activity, CurriculumActivity::class.java)
                    intent.putExtra("intent_program_show_check", false)
                    intent.putExtra("intent_program_from_public_mode", false)
                    activity.startActivity(intent)
                } else if (model.custom != null) {
                    AppNavigator.openCustomProgram(baseActivity, model.title!!, model.id, false)
                } else if (model.customProgram == true) {
                    AppNavigator.openProgramDetails(requireActivity(), model.id)
                } else {
                    val activity = baseActivity
                    val intent = IntentFactory.create(activity, ProgramDetailActivity::class.java, "intent_program_detail", model.id)
                    intent.putExtra("intent_program_show_check", false)
                    intent.putExtra("intent_program_from_public_mode", false)
                    activity.startActivity(intent)
                }

            }
        }
    }

    //endregion

    override fun setMenuItems(entities: List<BaseEntity>?) {
        (findCachedView(ViewIds.menu_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
        // The refresh spinner is stopped before the null check, so it also stops when no data came
        // back.
        if (entities == null) return
        showEntities(entities)
    }

    /**
     * Search results get a new UserListAdapter and leave menuAdapter untouched, which lets
     * clearSearchText restore the menu later.
     */
    override fun showMenuItems(entities: List<BaseEntity>?, isSearchChild: Boolean) {
        (findCachedView(ViewIds.menu_refresh_layout) as SwipeRefreshLayout).isRefreshing = false
        if (entities == null) return
        if (isSearchChild) {
            (findCachedView(ViewIds.menu_recycler_view) as RecyclerView).adapter = UserListAdapter(baseActivity, entities, this)
        } else {
            // An empty room list shows zero for every stat and the cross icon.
            if (entities.isEmpty()) {
                (findCachedView(ViewIds.menu_stats_tv_child) as CustomTextView).setText("0")
                (findCachedView(ViewIds.menu_stats_tv_staff) as CustomTextView).setText("0")
                (findCachedView(ViewIds.menu_stats_tv_staff_req) as CustomTextView).setText("0")
                (findCachedView(ViewIds.menu_stats_lb_across_the_service) as CustomTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_across_service_x, 0
                )
            } else {
                // The first entity carries the centre totals. The check icon appears when staff in
                // rooms is at least the requirement: 5 against 4 shows the check, 3 against 4
                // shows the cross.
                val centreStats = entities[0] as RoomEntity
                (findCachedView(ViewIds.menu_stats_tv_child) as CustomTextView).setText(centreStats.totalChildrenInCentre.toString())
                (findCachedView(ViewIds.menu_stats_tv_staff) as CustomTextView).setText(centreStats.totalStaffInRooms.toString())
                (findCachedView(ViewIds.menu_stats_tv_staff_req) as CustomTextView).setText(centreStats.centreStaffRequirements.toString())
                (findCachedView(ViewIds.menu_stats_lb_across_the_service) as CustomTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, if (centreStats.totalStaffInRooms >= centreStats.centreStaffRequirements) R.drawable.ic_across_service_check else R.drawable.ic_across_service_x, 0
                )
            }

            // Every entity must be a RoomEntity; each one takes its roomId as its group title
            // before display.
            for (item in entities) {
                val roomEntity = item as RoomEntity
                roomEntity.setGroupTitle(roomEntity.roomId)
            }

            showEntities(entities)
        }
    }

    /**
     * Lets callers drop cached views outside onDestroyView.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        @JvmField
        val DEFAULT_MODE = 0
    }

    /**
     * Returns the cached view, or finds it in the fragment's current view and caches it. When the
     * view does not exist yet or the id is missing, it returns null and caches nothing, so a later
     * call looks again.
     */
    override fun findCachedView(viewId: Int): View? {
        val cache = viewCache

        return (cache.get(viewId) ?: this.view?.findViewById<View>(viewId)?.also {
            cache.put(viewId, it)
        })
    }

}
