/*
 * Lists helpful websites fetched from the server and opens a tapped one in a web view.
 * onInitialize shows progress and queues the request with the centre id, user id and token from
 * shared preferences, handing the response to a callback built on the presenter. It then sets up
 * the list with a vertical layout manager and divider lines. showWebsites attaches the data as a
 * new adapter, and onItemClick turns a tapped row into navigation.
 */
package au.com.dortelio.ui.helpfulwebsite

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.decoration.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_helpful_website.*
import listener.ItemClickListener
import app.childcare.api.AppNavigator
import app.childcare.api.PrefsStore
import app.website.HelpfulWebsiteAdapter
import app.website.HelpfulWebsiteCallback
import app.website.HelpfulWebsitePresenter
import app.website.HelpfulWebsiteView

class HelpfulWebsiteActivity : HelpfulWebsiteView, ItemClickListener,
    BaseViewModelActivity<HelpfulWebsiteView, HelpfulWebsitePresenter>() {

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        viewModel.view?.showProgress()
        val callback = HelpfulWebsiteCallback(viewModel)
        // Each preference falls back to an empty string, whether the preferences object is null or
        // the key is missing, so the request is always sent.
        ApiClient().apiService.getUsefulWebsites(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(callback)

        val recyclerView = findViewById<RecyclerView>(R.id.website_recycler_view)
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        recyclerView?.apply {
            setHasFixedSize(false)
            layoutManager = mLayoutManager
            addItemDecoration(
                DividerItemDecoration(this@HelpfulWebsiteActivity, R.drawable.divider_line)
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_helpful_website
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout stays the
        // same.
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_txt_title.setText(R.string.helpful_websites)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    /**
     * Each call replaces the adapter, and so the whole list; data may be null and is passed to the
     * adapter as it is.
     */
    override fun showWebsites(data: List<SettingEntity>?) {
        findViewById<RecyclerView>(R.id.website_recycler_view).adapter =
            HelpfulWebsiteAdapter(data, this)
    }

    override fun getViewModelClass(): Class<HelpfulWebsitePresenter> {
        return HelpfulWebsitePresenter::class.java
    }

    override fun onItemClick(item: Any?, v: View, position: Int) {
        // The cast assumes the adapter only ever reports SettingEntity items; the site's url and
        // title are passed on to the web view.
        val website = item as SettingEntity
        AppNavigator.openWebView(
            this,
            website.url,
            website.title
        )
    }
}
