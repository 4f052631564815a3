/*
 * Shows a list of news entries in a vertically scrolling RecyclerView and opens a tapped entry in
 * a web view. Initialization registers the activity as the view, sets up the list and
 * pull-to-refresh, and only then asks the view model to load. Results come back through
 * showCalveLix, which installs a new adapter. Taps reach onItemClick because the adapter is given
 * this activity.
 */
package au.com.dortelio.ui.calvelix

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.CalveLixEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import listener.ItemClickListener
import app.market.ui.RefreshListener
import app.resources.ViewIds
import calvelix.CalveLixAdapter
import calvelix.CalveLixPresenter
import calvelix.CalveLixView
import app.childcare.api.AppNavigator
import app.childcare.api.PrefsStore

class CalveLixActivity : BaseViewModelActivity<CalveLixView, CalveLixPresenter>(),
    CalveLixView, ItemClickListener {

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // Registers this activity as the view before the load at the end of this method is
        // started.
        attachView(this)
        val layoutManager = LinearLayoutManagerWrapper(
            this, RecyclerView.VERTICAL, false
        )
        // If the list is absent from the layout, setup is skipped rather than failing.
        findViewById<RecyclerView>(ViewIds.staff_news_recycler_view)?.apply {
            this.setHasFixedSize(false)
            this.layoutManager = layoutManager
        }
        findViewById<SwipeRefreshLayout>(ViewIds.staff_news_refresh_view)
            .setOnRefreshListener(RefreshListener(this))
        viewModel.loadCalveLix()
    }

    override fun openReportListing() = Unit

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).apply {
            this.setImageResource(R.drawable.ic_action_back)
        }
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).apply {
            this.setImageResource(R.drawable.ic_logo_sector)
            this.scaleType = ImageView.ScaleType.FIT_END
            (this.layoutParams as LinearLayout.LayoutParams).apply {
                this.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }.also {
                this.layoutParams = it
            }
            this.adjustViewBounds = false
        }
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).apply {
            // The title depends on whether the tablet layout variant is in use
            this.setText(
                if (LayoutInflater.from(this@CalveLixActivity).inflate(
                        R.layout.layout_tablet, null
                    ).findViewById<View>(R.id.layout_tablet) != null
                ) R.string.early_years_news else R.string.news
            )
        }
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setColorFilter(0)
    }

    override fun onItemClick(o: Any?, view: View, position: Int) {
        // The cast assumes the adapter passes CalveLixEntity items; any other object throws
        // ClassCastException.
        val entity = o as CalveLixEntity
        // The entry link is percent-encoded with Uri.encode so its own query characters stay
        // inside the q parameter, and the type is fixed. The centre id falls back to an empty
        // string when the preference or the store is missing. The entry's rendered title becomes
        // the web view title.
        val url = String.format(
            "https://www.app-portal.example/app/redirect.aspx?q=%s&type=%s&cId=%s",
            Uri.encode(entity.link), "educatornews",
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "").orEmpty()
        )
        AppNavigator.openWebView(this, url, entity.title.rendered)
    }

    override fun getLayoutResId(): Int
        = R.layout.activity_staff_news

    override fun showCalveLix(calveLix: List<CalveLixEntity>?) {
        // A null list leaves the current adapter and its items untouched.
        if (calveLix == null) {
            return
        }
        // Each delivery replaces the adapter rather than updating the existing one, so a refresh
        // rebuilds the whole list.
        findViewById<RecyclerView>(ViewIds.staff_news_recycler_view).apply {
            adapter = CalveLixAdapter(this@CalveLixActivity, calveLix)
        }
    }

    override fun getViewModelClass() = CalveLixPresenter::class.java
}
