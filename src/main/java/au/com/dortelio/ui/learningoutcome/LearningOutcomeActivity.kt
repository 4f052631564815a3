/*
 * Lets the user pick tags for an upload and returns them to the calling screen as the activity
 * result. The intent extra intent_upload_type picks the mode: 4 and 5 build fixed local lists, 6
 * and 7 fetch lists from the API, and any other value runs the category tagging flow. In that
 * flow, UploadTagCallback gets the upload tags, showUploadTag stores them as uploadTag and fills
 * the category spinner, and the spinner's listener pushes the chosen list through showOutcomes
 * into refreshAdapter. currentOutcomes holds the list on screen and is what the search box
 * filters. openReportListing reads the selections back and finishes with RESULT_OK, while
 * hideKeyboardAndFinish finishes with RESULT_CANCELED.
 */
package au.com.dortelio.ui.learningoutcome

import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.UploadTagEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.decoration.DividerItemDecoration
import app.presenter2.ResultHandler
import handlers.OutcomeSearchFilter
import kotlinx.android.synthetic.main.activity_learning_outcomes.*
import listeners.ChildGoalsErrorConsumer
import listeners.FilteredOutcomesConsumer
import network.ApiClient
import org.joda.time.LocalDate
import org.joda.time.Period
import outcome.FilterErrorHandler
import outcome.IconOutcomeAdapter
import outcome.LearningOutcomeAdapter
import outcome.OutcomeListCallback
import outcome.OutcomePresenter
import outcome.OutcomeSelectionCallback
import outcome.OutcomeView
import outcome.PhoenixCupAdapter
import outcome.UploadTagCallback
import search.SearchCallback
import app.childcare.api.PrefsStore
import app.childcare.api.UserListHolder
import java.util.Date
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Serves as its own OutcomeView, so presenter callbacks and the activity's own viewModel.view
 * calls both end in the show methods below.
 */
class LearningOutcomeActivity : BaseViewModelActivity<OutcomeView, OutcomePresenter>(), OutcomeView {

    /**
     * Read from the launching intent in setupToolbar; onInitialize, refreshAdapter and
     * openReportListing each branch on it again.
     */
    var uploadType: Int = 0
    /**
     * Set only in showUploadTag, which fills the spinner right after, so the spinner listener's !!
     * dereferences depend on that order.
     */
    var uploadTag: UploadTagEntity? = null
    var kbcAdapter: IconOutcomeAdapter? = null
    var phoenixCupsAdapter: PhoenixCupAdapter? = null
    var outcomeAdapter: LearningOutcomeAdapter? = null
    /**
     * List currently shown and the source the search filter runs over; clearSearchText rebuilds
     * the adapter from it.
     */
    var currentOutcomes: List<OutcomeEntity>? = null
    /**
     * Achieved milestone ids stored by showCupOutcomes and merged into uploadTag by
     * applyAchievedIds.
     */
    var achievedIds: List<String>? = null
    /**
     * Stays 0 when no users are held; the milestones category uses it to choose where to scroll.
     */
    var ageInMonths: Int = 0
    /**
     * Guards applyAchievedIds so the achieved counters are raised only once, even though two
     * callbacks call it.
     */
    var achievementsApplied = false
    /**
     * Last search subscription, disposed before each new query so an earlier, slower filter cannot
     * deliver its results after a newer one.
     */
    private var searchDisposable: Disposable? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_learning_outcomes
    }

    override fun getViewModelClass(): Class<OutcomePresenter> {
        return OutcomePresenter::class.java
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // onInitialize branches on uploadType, so it relies on setupToolbar having run first; a
        // missing extra defaults to 1, the tagging flow.
        uploadType = intent.getIntExtra("intent_upload_type", 1)
        // Unknown types get the tagging title, matching the tagging branch they take in
        // onInitialize.
        val titleId = when (uploadType) {
            1 -> R.string.tag_tagging
            4 -> R.string.kbc_title
            5 -> R.string.pillars_title
            6 -> R.string.hash_tag_with
            7 -> R.string.child_goal
            else -> R.string.tag_tagging
        }
        toolbar_txt_title.setText(titleId)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_check)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // Registers this activity as the presenter's view before any request below can call back.
        attachView(this)

        // The filter spinner is only shown on tablet layouts
        if (LayoutInflater.from(this).inflate(R.layout.layout_tablet, null).findViewById<View>(R.id.layout_tablet) == null) {
            report_list_spn_filter.visibility = View.GONE
        }

        // Default vertical list; mode 4 replaces it with a three-column grid below.
        learning_outcome_recycler_view?.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@LearningOutcomeActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@LearningOutcomeActivity, R.drawable.divider_line))
        }

        // Entries the caller chose before, or null, in which case nothing is preselected; the cast
        // is unchecked.
        val selectedNotes = intent.getSerializableExtra("intent_tag_people") as List<OutcomeEntity>?
        val uploadedTeacherIds = intent.getStringExtra("intent_upload_link_to") ?: ""

        when (uploadType) {
            4 -> {
                learning_outcome_recycler_view.layoutManager = GridLayoutManagerWrapper(this, 3)
                viewModel.view?.showProgress()
                // Twelve fixed icon entries built locally, so no request is made and the progress
                // indicator is shown and hidden straight away.
                val outcomes = mutableListOf<OutcomeEntity>().apply {
                    add(OutcomeEntity(getString(R.string.kbc_me_myself), R.drawable.imv_kbc_myself))
                    add(OutcomeEntity(getString(R.string.kbc_art_expression), R.drawable.imv_kbc_art_expression))
                    add(OutcomeEntity(getString(R.string.kbc_kidz_lab), R.drawable.imv_kbc_kidz_lab))
                    add(OutcomeEntity(getString(R.string.kbc_my_five_senses), R.drawable.imv_kbc_five_senses))
                    add(OutcomeEntity(getString(R.string.kbc_build_it), R.drawable.imv_kbc_build_it))
                    add(OutcomeEntity(getString(R.string.kbc_lets_pretend), R.drawable.imv_kbc_let_pretend))
                    add(OutcomeEntity(getString(R.string.kbc_the_word), R.drawable.imv_kbc_world_envi))
                    add(OutcomeEntity(getString(R.string.kbc_active_healthy_bodies), R.drawable.imv_kbc_healthy_bodies))
                    add(OutcomeEntity(getString(R.string.kbc_letters_words), R.drawable.imv_kbc_letters))
                    add(OutcomeEntity(getString(R.string.kbc_numbers), R.drawable.imv_kbc_number))
                    add(OutcomeEntity(getString(R.string.kbc_rhythm), R.drawable.imv_kbc_rhythm))
                    add(OutcomeEntity(getString(R.string.kbc_my_connections), R.drawable.imv_kbc_connections))
                }
                // Preselection matches on the outcome text and marks only the first match; an
                // incoming entry whose text is not among the fixed ones is dropped.
                selectedNotes?.forEach { selectedNote ->
                    outcomes.firstOrNull { it.outcome == selectedNote.outcome }?.let {
                        it.isSelected = true
                    }
                }
                viewModel.view?.hideProgress()
                viewModel.view?.showOutcomes(outcomes, false)
            }
            5 -> {
                viewModel.view?.showProgress()
                // Seven fixed pillar entries with no icons, preselected the same way as mode 4.
                val outcomes = mutableListOf<OutcomeEntity>().apply {
                    add(OutcomeEntity(getString(R.string.pillar_self_identity)))
                    add(OutcomeEntity(getString(R.string.pillar_community_culture)))
                    add(OutcomeEntity(getString(R.string.pillar_creative)))
                    add(OutcomeEntity(getString(R.string.pillar_exploration)))
                    add(OutcomeEntity(getString(R.string.pillar_mind_and_body)))
                    add(OutcomeEntity(getString(R.string.pillar_thinking_skills)))
                    add(OutcomeEntity(getString(R.string.pillar_scholastics)))
                }
                selectedNotes?.forEach { note ->
                    outcomes.firstOrNull { it.outcome == note.outcome }?.let {
                        it.isSelected = true
                    }
                }
                viewModel.view?.hideProgress()
                viewModel.view?.showOutcomes(outcomes, false)
            }
            6 -> {
                viewModel.view?.showProgress()
                val dataService = ApiClient().apiService
                val selectedPeople = selectedNotes
                // Uses the stored centre id, user id and token, each falling back to an empty
                // string; OutcomeSelectionCallback also gets the incoming selection along with the
                // view model.
                dataService.getCustomTags(
                    PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                    PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                    PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                        .enqueue(OutcomeSelectionCallback(selectedPeople, viewModel))
            }
            7 -> {
                viewModel.view?.showProgress()
                // Splitting on commas gives the children id list; an empty extra gives a list
                // holding one empty string, not an empty list.
                val childIds = uploadedTeacherIds.split(",")
                val params = JsonObject()
                params.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                params.addProperty("StaffId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                params.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                params.add("ChildrenIds", Gson().toJsonTree(childIds))
                val body = JsonObject()
                // The request body nests the token, staff id, centre id and children ids under a
                // childrenGoals object.
                body.add("childrenGoals", params)
                // The request runs on the io scheduler, and ResultHandler or
                // ChildGoalsErrorConsumer receives the outcome on the main thread.
                ApiClient().rxApiService.getChildrenGoals(body)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(ResultHandler(selectedNotes, viewModel), ChildGoalsErrorConsumer(viewModel))
            }
            else -> {
                // Only the tagging flow shows the category filter row.
                report_list_ll_filter.visibility = View.VISIBLE

                // Previous selections per category as strings, empty when absent; these keys are
                // the ones openReportListing writes back in mode 1.
                val theorist = intent.getStringExtra("intent_upload_tagging_theorists") ?: ""
                val learningOutcome = intent.getStringExtra("intent_upload_tagging_learning") ?: ""
                val principles = intent.getStringExtra("intent_upload_tagging_principles") ?: ""
                val milestone = intent.getStringExtra("intent_upload_tagging_milestones") ?: ""
                val nqs = intent.getStringExtra("intent_upload_tagging_nqs") ?: ""
                val mtop = intent.getStringExtra("intent_upload_tagging_mtop") ?: ""
                val qldKindy = intent.getStringExtra("intent_upload_tagging_qld") ?: ""
                // Aboriginal ways and Phoenix cups come in as entity lists, not strings, and are
                // passed to UploadTagCallback separately.
                val aboriginal = intent.getSerializableExtra("intent_upload_tagging_aboriginal") as ArrayList<OutcomeEntity>?
                val cupLists = intent.getSerializableExtra("intent_upload_phoenix_cups") as ArrayList<OutcomeEntity>?
                val selected = arrayOf(
                        nqs,
                        learningOutcome,
                        theorist,
                        milestone,
                        principles,
                        mtop,
                        qldKindy
                )
                viewModel.view?.showProgress()
                // The selected array is ordered nqs, learning outcomes, theorists, milestones,
                // principles, mtop, qld kindy, and UploadTagCallback receives it in that order.
                ApiClient().apiService.getUploadTags(
                    PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                    PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                    PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                        .enqueue(UploadTagCallback(selected, this, aboriginal, cupLists, viewModel))

                // Age in months of the youngest tagged child, based on the latest date of birth
                val people = UserListHolder.users
                // Example: if the latest date of birth is 2 years 3 months and 10 days before
                // today, Period gives years 2 and months 3, so ageInMonths is 27 and the days are
                // dropped.
                ageInMonths = if (people.isNullOrEmpty()) {
                    0
                } else {
                    // If no user has a date of birth, latestDob stays 0 and the age is measured
                    // from the epoch date.
                    var latestDob = 0L
                    for (user in people) {
                        // dob is cast to DateEntity and its date is compared as milliseconds,
                        // larger meaning later, which matches its use in Date(latestDob) below.
                        if (user.dob != null && (user.dob as BaseEntity.DateEntity).date > latestDob) {
                            latestDob = (user.dob as BaseEntity.DateEntity).date
                        }
                    }
                    val today = LocalDate()
                    val age = Period(LocalDate.fromDateFields(Date(latestDob)), today)
                    age.years * 12 + age.months
                }

                // Achieved milestones are requested only when exactly one child is tagged; with
                // more, achievedIds stays null unless showCupOutcomes sets it.
                if (UserListHolder.users.size == 1) {
                    val selectedChild = UserListHolder.users[0]
                    val childId = selectedChild.id
                    val dataService = ApiClient().apiService
                    dataService.getAchievedMilestones(
                            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                            childId,
                            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                            .enqueue(OutcomeListCallback(viewModel))
                }
            }
        }

        // The selected text is mapped back to a category by comparing it with the same string
        // resources showUploadTag used to build the entries, so those labels must match in both
        // places.
        report_list_spn_room.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showOutcomes(when (report_list_spn_room.selectedItem.toString()) {
                    getString(R.string.tagging_theorists) ->
                        uploadTag!!.theorists

                    getString(R.string.tagging_nqs) ->
                        uploadTag!!.nqs

                    // This branch shows the list itself and then returns from onItemSelected, so
                    // the outer showOutcomes call is skipped. Because forEachIndexed is inline,
                    // the return inside it also exits the whole listener.
                    getString(R.string.tagging_milestones) -> {
                        showOutcomes(uploadTag!!.developmentalMilestones, false)
                        // Scroll to the first milestone group above the child's age
                        uploadTag!!.developmentalMilestones!!.forEachIndexed { index, outcomeEntity ->
                            if (outcomeEntity.isHeaderObject && ageInMonths < outcomeEntity.monthRange) {
                                // Example: with ageInMonths 27 and headers whose monthRange is 12,
                                // 24 and 36, the first header passing 27 < monthRange is the 36
                                // one, so the list scrolls there; if no header qualifies, nothing
                                // scrolls.
                                learning_outcome_recycler_view.scrollToPosition(index)
                                return
                            }
                        }
                        return
                    }
                    getString(R.string.tagging_principles) ->
                        uploadTag!!.principlesPractices

                    getString(R.string.mtop_outcomes) ->
                        uploadTag!!.mtopOutcome

                    getString(R.string.qld_kindergarten_outcome) ->
                        uploadTag!!.qldKindergartenOutcomes

                    getString(R.string.boomerang_title) -> {
                        uploadTag!!.aboriginalWays
                    }
                    // Phoenix cups set isPhoenixCups true, so refreshAdapter picks
                    // PhoenixCupAdapter; every other category goes through showOutcomes with
                    // false.
                    getString(R.string.phoenix_cups) -> {
                        currentOutcomes = uploadTag!!.phoenixCups
                        learning_outcome_search_view.getSearchView().setText("")
                        refreshAdapter(currentOutcomes, true)
                        return
                    }
                    else ->
                        uploadTag!!.learningOutcomes
                }, false)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        learning_outcome_search_view.setCallback(object : SearchCallback {
            override fun onSearchQuery(query: String) {
            }

            override fun onSearchTextChanged(query: String) {
                // Search does nothing while the Phoenix cups label is the selected item.
                if (report_list_spn_room.selectedItem == getString(R.string.phoenix_cups)) {
                } else {
                    searchDisposable?.dispose()
                    // Filtering of currentOutcomes runs on the io scheduler.
                    // FilteredOutcomesConsumer receives the matches on the main thread, and
                    // FilterErrorHandler receives any error.
                    val disposable = Observable.fromIterable(currentOutcomes)
                            .filter(OutcomeSearchFilter(this@LearningOutcomeActivity, query)).toList()
                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(FilteredOutcomesConsumer(this@LearningOutcomeActivity), FilterErrorHandler)
                    searchDisposable = disposable
                    CompositeDisposable().add(disposable)
                }
            }

            override fun clearSearchText() {
                if (report_list_spn_room.selectedItem == getString(R.string.phoenix_cups)) {
                } else {
                    // Clearing the search rebuilds the adapter from the full currentOutcomes list.
                    refreshAdapter(currentOutcomes, false)
                }
            }
        })
    }


    /**
     * Only mode 1 returns per-category extras; other types that took the tagging branch in
     * onInitialize fall to the last branch and read outcomeAdapter.
     */
    override fun openReportListing() {
        val resultIntent = Intent()
        when (uploadType) {
            1 -> {
                // If the upload tags never loaded, the result is still RESULT_OK, but with no
                // extras.
                if (uploadTag != null) {
                    // joinSelectedOutcomes turns each category's selected entries into one string;
                    // the second argument differs per category and is passed as given.
                    val nqs = viewModel.joinSelectedOutcomes(uploadTag?.nqs, 0)
                    val theorists = viewModel.joinSelectedOutcomes(uploadTag?.theorists, 1)
                    val learning = viewModel.joinSelectedOutcomes(uploadTag?.learningOutcomes, 0)
                    val principles = viewModel.joinSelectedOutcomes(uploadTag?.principlesPractices, 2)
                    val milestone = viewModel.joinSelectedOutcomes(uploadTag?.developmentalMilestones, 3)
                    val mtop = viewModel.joinSelectedOutcomes(uploadTag?.mtopOutcome, 4)
                    val qldKindy = viewModel.joinSelectedOutcomes(uploadTag?.qldKindergartenOutcomes, 5)
                    // These two lists are read from uploadTag rather than the adapter on screen
                    // and returned as lists of the selected entities.
                    val aboriginal = uploadTag?.aboriginalWays?.let {
                        ArrayList(it.filter { it.isSelected }) as ArrayList<OutcomeEntity>
                    }
                    val selectedCups = uploadTag?.phoenixCups?.let {
                        ArrayList(it.filter { it.isSelected }) as ArrayList<OutcomeEntity>
                    }

                    resultIntent.run {
                        putExtra("intent_upload_tagging_nqs", nqs)
                        putExtra("intent_upload_tagging_learning", learning)
                        putExtra("intent_upload_tagging_principles", principles)
                        putExtra("intent_upload_tagging_milestones", milestone)
                        putExtra("intent_upload_tagging_theorists", theorists)
                        putExtra("intent_upload_tagging_mtop", mtop)
                        putExtra("intent_upload_tagging_qld", qldKindy)
                        putExtra("intent_upload_phoenix_cups", selectedCups)
                        putExtra("intent_upload_tagging_aboriginal", aboriginal)
                    }
                }
            }
            // Mode 4 reads selections from the icon grid adapter; the extra is null if that
            // adapter was never created.
            4 -> resultIntent.putExtra(
                    "intent_tag_people",
                    kbcAdapter?.dataList?.filter { it.isSelected }?.let {
                        ArrayList(it)
                    })

            else -> resultIntent.putExtra(
                    "intent_tag_people",
                    outcomeAdapter?.dataList?.filter {
                        // Header rows are left out, so only selectable entries are returned.
                        !it.isHeaderObject && (it.isSelected)
                    }?.let {
                        ArrayList(it)
                    })
        }

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun hideKeyboardAndFinish() {
        // Cancelling returns RESULT_CANCELED with an empty intent that carries no selections.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun showTags(data: List<String>) {
        // An empty list leaves the spinner with no adapter, so its listener never fires and no
        // category list is shown.
        if (data.isNullOrEmpty()) return
        // Setting the adapter makes the spinner select its first entry, which fires the listener
        // set in onInitialize and shows that category.
        report_list_spn_room.adapter = ArrayAdapter(this, R.layout.item_spn_daily, data)
        report_list_spn_room.background.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
    }

    override fun showCupOutcomes(data: List<String>) {
        // If uploadTag has not arrived yet, applyAchievedIds returns early, and showUploadTag
        // merges these ids later.
        achievedIds = data
        applyAchievedIds()
    }

    override fun showOutcomes(data: List<OutcomeEntity>?, isPhoenixCups: Boolean) {
        currentOutcomes = data
        // Clears the search text so the new list is not shown under a stale query.
        learning_outcome_search_view.getSearchView().setText("")
        refreshAdapter(currentOutcomes, isPhoenixCups)
    }

    fun refreshAdapter(data: List<OutcomeEntity>?, isPhoenixCups: Boolean) {
        // Mode 4 always uses the icon grid adapter, whatever isPhoenixCups says. Each call builds
        // a new adapter, reassigns its field and replaces the one on the recycler view.
        when {
            uploadType == 4 -> {
                kbcAdapter = IconOutcomeAdapter(data).apply {
                    learning_outcome_recycler_view.adapter = this
                }
            }

            isPhoenixCups -> {
                phoenixCupsAdapter = PhoenixCupAdapter(this@LearningOutcomeActivity, data).apply {
                    learning_outcome_recycler_view.adapter = this
                }
            }

            else -> {
                outcomeAdapter = LearningOutcomeAdapter(this@LearningOutcomeActivity, data, uploadType).apply {
                    learning_outcome_recycler_view.adapter = this
                }
            }
        }
    }

    fun applyAchievedIds() {
        // Both showUploadTag and showCupOutcomes call this because the two requests can finish in
        // either order. It proceeds only when both results are present, and only once.
        if (achievementsApplied) return
        if (uploadTag?.developmentalMilestones == null || achievedIds == null) return
        // For each id, the first non-header milestone with that id gets its achieved counter
        // raised by one; an id listed twice raises it twice, and an id with no match changes
        // nothing.
        for (id in achievedIds!!) {
            for (milestone in uploadTag!!.developmentalMilestones!!) {
                if (!milestone.isHeaderObject && milestone.id == id) {
                    milestone.achieved++
                    break
                }
            }
        }
        achievementsApplied = true
        // A redraw is needed only when milestones is the category on screen; otherwise the list is
        // rendered fresh when it is chosen.
        if (report_list_spn_room.selectedItem.toString() == getString(R.string.tagging_milestones)) {
            outcomeAdapter?.notifyDataSetChanged()
        }
    }

    override fun showUploadTag(data: UploadTagEntity) {
        uploadTag = data
        // Reflection uploads leave out the principles and milestones categories.
        val uploadForReflection = intent.getBooleanExtra("intent_upload_is_reflection", false)
        // The order of additions is the spinner order, so the first enabled category is shown
        // first; each flag counts as false when preferences are unavailable.
        viewModel.view?.showTags(mutableListOf<String>().apply {
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", false) ?: false)
                    add(getString(R.string.tagging_learning))
            if (!uploadForReflection && PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", false)
                            ?: false)
                add(getString(R.string.tagging_principles))
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", false) ?: false)
                    add(getString(R.string.tagging_nqs))
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_THEORISTS", false) ?: false)
                    add(getString(R.string.tagging_theorists))
            if (!uploadForReflection && PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", false)
                            ?: false)
                add(getString(R.string.tagging_milestones))
            // The MTOP and QLD kindergarten categories each need two flags set.
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_MTOP_OUTCOME", false) ?: false) {
                if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_MTOP", false) ?: false)
                    add(getString(R.string.mtop_outcomes))
            }
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", false) ?: false) {
                if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", false) ?: false)
                    add(getString(R.string.qld_kindergarten_outcome))
            }
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", false) ?: false)
                add(getString(R.string.boomerang_title))
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_PHOENIX_CUP", false) ?: false)
                add(getString(R.string.phoenix_cups))
        })
        // Merges achieved ids here in case the single-child request returned first.
        applyAchievedIds()
    }

}
