/*
 * Shows a list of YouTube feeds that come from a YoutubePresenter, and opens a chosen one in
 * PreviewActivity. Setup registers the activity as the presenter's view, wires pull-to-refresh and
 * starts the feed load. The feeds come back through showYoutubeFeeds, which builds the adapter. A
 * click on an item reaches onItemClick with the feed object, which becomes a watch URL for the
 * preview screen.
 */
package au.com.dortelio.ui.schoolingonline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import au.com.dortelio.entity.YoutubeFeed
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.preview.PreviewActivity
import kotlinx.android.synthetic.main.activity_schooling_online.*
import kotlinx.android.synthetic.main.layout_tablet.view.*
import listener.ItemClickListener
import app.board.RefreshListener
import app.youtube.YoutubeAdapter
import app.youtube.YoutubePresenter
import app.youtube.YoutubeView

class SchoolingOnlineActivity : BaseViewModelActivity<YoutubeView, YoutubePresenter>(),
    ItemClickListener, YoutubeView {

    override fun getLayoutResId(): Int {
        return R.layout.activity_schooling_online
    }

    override fun getViewModelClass(): Class<YoutubePresenter> {
        return YoutubePresenter::class.java
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // The activity is registered before the load starts, since it is the YoutubeView that
        // receives the feeds.
        attachView(this)
        schooling_online_refresh_layout.setOnRefreshListener(RefreshListener(this))
        // This one-column manager only holds until showYoutubeFeeds replaces it with one sized by
        // span count.
        schooling_online_recycler_view.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        viewModel.loadYoutubeFeeds()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.text = getString(R.string.schooling_online)
    }

    override fun onItemClick(obj: Any?, view: View, position: Int) {
        // obj must be a YoutubeFeed; null or any other type throws at this cast.
        val urlLink = "https://www.youtube.com/watch?v=${(obj as YoutubeFeed).videoId}"
        val intent = Intent(this, PreviewActivity::class.java).apply {
            putExtra("intent_preview_media", urlLink)
            // Marks the media as remote rather than a local file.
            putExtra("intent_preview_is_local", false)
            putExtra("intent_preview_media_post", DEFAULT_INDEX)
        }
        startActivity(intent)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun showYoutubeFeeds(data: List<YoutubeFeed>?) {

        //tablet support
        val medium = 2
        val mDividerId = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        // A view with the id layout_tablet in the inflated layout gives 2 columns; without it, 1.
        val spanCount = if (mDividerId.layout_tablet != null) medium else 1
        schooling_online_recycler_view.apply {
            layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
            // data may be null and is handed to the adapter as is.
            adapter = YoutubeAdapter(this@SchoolingOnlineActivity, data)
        }
    }
}
