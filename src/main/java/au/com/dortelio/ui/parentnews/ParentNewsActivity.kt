/*
 * Shows a feed of parenting news articles and opens a tapped one in the in-app web view. Setup
 * configures the list and pull-to-refresh, then asks the view model to load news. Results arrive
 * in showNews, which hands them to a DispatchRunnable posted to the UI thread. A tap builds a
 * redirect URL from the article link and the stored centre id, and sends it with the title to
 * WebViewActivity.
 */
package au.com.dortelio.ui.parentnews

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.prof.rssparser.Article
import app.decoration.DividerItemDecoration
import app.dispatch.DispatchRunnable
import listener.ItemClickListener
import app.news.feed.NewsPresenter
import app.news.feed.NewsView
import app.market.ui.RefreshListener
import app.childcare.api.PrefsStore
import app.resources.ViewIds

class ParentNewsActivity : BaseViewModelActivity<NewsView, NewsPresenter>(), NewsView, ItemClickListener {

    override fun getViewModelClass(): Class<NewsPresenter> {
        return NewsPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_parent_news
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        findViewById<RecyclerView>(ViewIds.parent_news_recycler_view)?.run {
            // False tells RecyclerView that adapter changes may change its own size, so it lays
            // itself out again.
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@ParentNewsActivity,
                    RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@ParentNewsActivity,
                    R.drawable.divider_line_primary))
        }
        findViewById<SwipeRefreshLayout>(ViewIds.parent_news_refresh_view).setOnRefreshListener(
                RefreshListener(this))
        viewModel.loadNews()
    }

    override fun showNews(articles: MutableList<Article>?) {
        // runOnUiThread runs the runnable at once when already on the main thread, and otherwise
        // queues it there, so the view work stays on the main thread.
        runOnUiThread(DispatchRunnable(this, articles))
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE rather than GONE hides the button while keeping its space in the toolbar
        // layout.
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
                .setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.parent_news)
    }

    override fun onItemClick(data: Any?, view: View, position: Int) {
        val article = data as Article
        // A null title and an empty title both become an empty string, so the extra is never null.
        val title = article.title?.run {
            if (isEmpty()) "" else this.toString()
        } ?: ""
        val prefs: SharedPreferences? = PrefsStore.sharedPreferences
        val url = String.format(ARTICLE_URL,
                Uri.encode(article.link),
                "parentingnews",
                prefs?.getString("pref_centre_id", "") ?: "")
        val webIntent = Intent(this, WebViewActivity::class.java)
        webIntent.putExtra("intent_web_url", url)
        webIntent.putExtra("intent_web_title", title)
        // The web screen gets an empty custom-program value and printing turned off for articles.
        webIntent.putExtra("intent_web_custom_program", "")
        webIntent.putExtra("intent_web_print", false)
        startActivity(webIntent)
    }

    companion object {
        private const val ARTICLE_URL = "https://www.childcare-portal.example/app/redirect.aspx?q=%s&type=%s&cId=%s"
    }
}
