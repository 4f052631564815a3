/*
 * Shows the curriculum programs fetched from the API and either opens a program's details or, in
 * upload mode, lets the user tick programs and hand them back to the calling screen. loadPrograms
 * enqueues the request with a callback that holds the presenter and any preselected entries.
 * showEntries builds the adapter from the delivered list. Taps are routed in onItemClick.
 * isForUpload is read from the intent only in setupToolbar, so it stays false until that runs.
 */
package au.com.dortelio.ui.curriculum

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.curriculum.CurriculumAdapter
import app.curriculum.CurriculumLoadCallback
import app.curriculum.CurriculumPresenter
import app.curriculum.CurriculumView
import app.decoration.DividerItemDecoration
import listener.ItemClickListener
import network.ApiClient
import app.resources.ViewIds
import app.childcare.api.AppNavigator
import app.childcare.api.PrefsStore

import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

class CurriculumActivity : BaseViewModelActivity<CurriculumView, CurriculumPresenter>(),
    CurriculumView, ItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Upload mode: the toolbar shows a check button and taps other than "post" do not navigate.
     */
    private var isForUpload: Boolean = false

    /**
     * Stays null until showEntries runs, and is replaced on every reload.
     */
    private var adapter: CurriculumAdapter? = null

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // The view is attached before loadPrograms, which reaches it through viewModel.view.
        attachView(this)

        findViewById<SwipeRefreshLayout>(ViewIds.curriculum_program_rl).setOnRefreshListener(this)

        findViewById<RecyclerView>(ViewIds.curriculum_program_rv)?.apply {
            val linearLayoutManager = LinearLayoutManagerWrapper(this@CurriculumActivity,
                RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            layoutManager = linearLayoutManager

            addItemDecoration(DividerItemDecoration(this@CurriculumActivity,
                R.drawable.divider_line_8dp))
        }

        loadPrograms()
    }

    override fun openReportListing() {
        val returnIntent = Intent()
        // Returns only the programs the user ticked; null when nothing has been loaded yet
        val checkSelected = adapter?.let {
            val selected = ArrayList<DiaryEntity>()
            if (it.items != null) {
                for (entity in it.dataList) {
                    if (entity.isChecked) {
                        selected.add(entity)
                    }
                }
            }
            selected
        }
        // The selection goes back under the same key that switched on upload mode.
        returnIntent.putExtra("intent_program_for_upload", checkSelected)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    fun loadPrograms() {
        // The pull-to-refresh spinner is stopped straight away; progress during the request comes
        // from showProgress instead.
        findViewById<SwipeRefreshLayout>(ViewIds.curriculum_program_rl).isRefreshing = false
        // This may be null when the caller passed no preselected programs; it is handed to the
        // callback unchanged.
        val checkedItem = intent.getSerializableExtra("intent_web_custom_program") as List<DiaryEntity>?
        viewModel.apply {
            view?.showProgress()
            // Missing preferences become empty strings rather than nulls.
            ApiClient().apiService.getCurriculum(
                PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "",
                "latest"
            )
                .enqueue(CurriculumLoadCallback(checkedItem, this))
        }
    }

    override fun showEntries(list: List<DiaryEntity>) {
        val isForPublicMode =
            intent.getBooleanExtra("intent_program_from_public_mode", false)
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        // An empty or missing user type counts as parent. The match ignores case, so "PARENT" is a
        // parent too.
        val isRoleParent = userType.isEmpty() || userType.equals("parent", true)

        // The third flag is true only for non-parents outside public mode. For example, type
        // "educator" with public mode off gives true, while "parent" gives false.
        adapter = CurriculumAdapter(
            this,
            list,
            !isRoleParent && !isForPublicMode,
            isForUpload,
            isForPublicMode
        ).also {
            findViewById<RecyclerView>(ViewIds.curriculum_program_rv).adapter = it
        }
    }

    override fun onItemClick(data: Any?, view: View, position: Int) {
        // The cast throws if the adapter passes anything other than a DiaryEntity.
        val item = data as DiaryEntity
        when (view.id) {
            // This case is handled before the upload check, so it also works in upload mode. An
            // item with id 42 gives the filter "programid_42".
            R.id.item_curriculum_tv_post -> {
                // Opens the timeline filtered to the posts of this program
                val filter = "programid_" + item.id
                val mainIntent = Intent(this, MainActivity::class.java)
                mainIntent.putExtra("intent_main_screen", 0)
                mainIntent.putExtra("intent_open_from_push", false)
                mainIntent.putExtra("intent_timeline_filter", filter)
                startActivity(mainIntent)
                return
            }
            else -> {}
        }
        if (isForUpload)
            return

        // customProgram true goes to the navigator's program details. Otherwise, a non-null custom
        // opens the custom program, and the rest open ProgramDetailActivity with the check and
        // public-mode flags passed on.
        when {
            item.customProgram == true -> {
                AppNavigator.openProgramDetails(this, item.id)
            }
            else -> {
                val isForPublicMode =
                        intent.getBooleanExtra("intent_program_from_public_mode", false)
                if (item.custom != null) {
                    AppNavigator.openCustomProgram(
                        this, item.title!!,
                        item.id,
                        isForPublicMode
                    )
                } else {
                    val showCheck = intent.getBooleanExtra("intent_program_show_check", false)
                    val detailIntent = Intent(this, ProgramDetailActivity::class.java)
                    detailIntent.putExtra("intent_program_detail", item.id)
                    detailIntent.putExtra("intent_program_show_check", showCheck)
                    detailIntent.putExtra("intent_program_from_public_mode", isForPublicMode)
                    startActivity(detailIntent)
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_curriculum_program

    override fun setupToolbar() {
        super.setupToolbar()
        isForUpload = intent.getBooleanExtra("intent_program_for_upload", false)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
            .setText(R.string.curriculum_program)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
            .setImageResource(R.drawable.ic_action_back)
        if (isForUpload) {
            findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right)
                .setImageResource(R.drawable.ic_action_check)
        } else {
            // INVISIBLE rather than GONE, so the button still takes up its space in the toolbar.
            findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility =
                View.INVISIBLE
        }
    }

    override fun getViewModelClass() = CurriculumPresenter::class.java
    /**
     * A pull-to-refresh runs the same load path, which rebuilds the adapter and drops the current
     * ticks.
     */
    override fun onRefresh() = loadPrograms()
}
