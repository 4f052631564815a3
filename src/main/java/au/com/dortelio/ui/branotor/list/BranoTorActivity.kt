/*
 * Shows the list of summaries for one child and opens a detail screen for a tapped entry.
 * onInitialize reads the child id from the intent and closes the screen if it is missing. It then
 * prepares the list, the empty-state text and pull-to-refresh, and asks the view model to load
 * summaries for that child. The presenter hands results back through showSummaries, which switches
 * between the empty text and the list. onItemClick forwards the tapped entity to
 * BranoTorDetailActivity.
 */
package au.com.dortelio.ui.branotor.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.BranoTorEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.branotor.details.BranoTorDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.decoration.DividerItemDecoration
import branotor.BranoTorAdapter
import branotor.BranoTorPresenter
import branotor.BranoTorRefreshListener
import branotor.BranoTorView
import listener.ItemClickListener
import java.io.Serializable

class BranoTorActivity :
    BaseViewModelActivity<BranoTorView, BranoTorPresenter>(),
    BranoTorView,
    ItemClickListener {
    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // attachView runs before the load request at the end of this method is issued.
        attachView(this@BranoTorActivity)

        val layoutManager =
            LinearLayoutManagerWrapper(this@BranoTorActivity, RecyclerView.VERTICAL, false)

        // The safe call skips list setup if the view is absent, but showSummaries later looks the
        // same view up without a null check.
        findViewById<RecyclerView>(R.id.dev_summary_recycler_view)?.apply {
            setHasFixedSize(false)
            this.layoutManager = layoutManager
            addItemDecoration(DividerItemDecoration(this@BranoTorActivity, R.drawable.divider_line))

        }

        // A missing extra becomes an empty string, and an empty id finishes the screen. This
        // happens before the refresh listener and the load request are set up, so nothing is
        // fetched.
        val childId = intent.getStringExtra("intent_injury_child") ?: ""
        if (childId.isNullOrEmpty()) {
            finish()
            return
        }
        val childName = intent.getStringExtra("intent_injury_child_name")
        // The child name goes into String.format as the only argument; if the name extra is absent
        // it is passed as null.
        findViewById<CustomTextView>(R.id.dev_summary_tv_empty).text =
            (String.format(
                getString(R.string.there_is_no_dev_summary_just_yet),
                childName
            ))

        // The refresh listener gets the same child id as the first load below.
        findViewById<SwipeRefreshLayout>(R.id.dev_summary_refresh_layout).setOnRefreshListener(
            BranoTorRefreshListener(this@BranoTorActivity, childId)
        )

        viewModel.loadSummaries(childId)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_developmental_summary
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(R.id.toolbar_txt_title)
            .setText(R.string.developmental_summary)

        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left)
            .setImageResource(R.drawable.ic_action_back)

        // INVISIBLE hides the button but still reserves its space in the toolbar.
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility =
            View.INVISIBLE
    }

    override fun getViewModelClass(): Class<BranoTorPresenter> =
        BranoTorPresenter::class.java

    companion object {
        const val NO_POSITION = 0
    }

    /**
     * Both null and an empty list show the empty text and hide the list.
     */
    override fun showSummaries(summaries: List<BranoTorEntity>?) {
        if (summaries.isNullOrEmpty()) {
            findViewById<CustomTextView>(R.id.dev_summary_tv_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.dev_summary_recycler_view).visibility =
                View.GONE

            return
        }

        findViewById<CustomTextView>(R.id.dev_summary_tv_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.dev_summary_recycler_view).visibility = View.VISIBLE

        // Every non-empty result builds a new adapter that replaces the previous one, so a refresh
        // redraws the whole list.
        findViewById<RecyclerView>(R.id.dev_summary_recycler_view).adapter =
            BranoTorAdapter(
                this@BranoTorActivity, summaries
            )
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // Items must be BranoTorEntity. Anything else, including null, throws at this
        // cast.
        val entity = item as BranoTorEntity
        val intent = Intent(
            this@BranoTorActivity,
            BranoTorDetailActivity::class.java
        )
        // The item is also cast to Serializable, so an entity that does not implement it fails
        // here before the detail screen starts.
        intent.putExtra("intent_program_detail", item as Serializable)
        startActivity(intent)
    }
}
