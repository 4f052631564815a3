/*
 * Shows a pageable list of related posts, each a MediaEntity, and hands the id of the chosen one
 * back to the calling screen. onInitialize sets up the RecyclerView with the adapter and an
 * endless scroll listener. It then either shows the one entity passed in the intent or requests
 * the first page. loadPosts builds a JSON search request from intent extras and stored preferences
 * and enqueues it with a MediaSelectCallback. showPosts, the RelatedPostView method that takes a
 * page of results, appends to or replaces relatedPosts and rebinds the adapter. openReportListing
 * puts the selected id into the result intent and finishes.
 */
package au.com.dortelio.ui.relatedposts

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import app.decoration.DividerItemDecoration
import listener.EndlessScrollListener
import app.post3.MediaSelectCallback
import app.post3.RelatedPostAdapter
import app.post3.RelatedPostPresenter
import app.post3.RelatedPostView
import app.childcare.api.PrefsStore

class RelatedPostsActivity : BaseViewModelActivity<RelatedPostView, RelatedPostPresenter>(),
    RelatedPostView {

    /**
     * The list bound to the adapter; its size is the skip offset for the next page. If showPosts
     * receives a null first page, this becomes null, so later load-more requests send Skip 0 and
     * appending does nothing.
     */
    private var relatedPosts: ArrayList<MediaEntity>? = arrayListOf()
    lateinit var mAdapter: RelatedPostAdapter

    private val scrollListener = object : EndlessScrollListener (

    ) {
        override fun onScrollUp() {

        }

        // Each load-more request asks for the page that starts after the items already held.
        override fun onLoadMore () {
            loadPosts(true)
        }

        override fun onScrollDown() {

        }

        override fun onScrollIdle() {

        }
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        mAdapter = RelatedPostAdapter(this)

        findViewById<RecyclerView>(R.id.related_posts_recycler_view)?.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(
                this@RelatedPostsActivity,
                RecyclerView.VERTICAL,
                false
            )
            addItemDecoration(
                DividerItemDecoration(
                    this@RelatedPostsActivity,
                    R.drawable.divider_line_primary
                )
            )
        }
        findViewById<RecyclerView>(R.id.related_posts_recycler_view).adapter = mAdapter

        findViewById<RecyclerView>(R.id.related_posts_recycler_view)
            .addOnScrollListener(scrollListener)

        // With the extend flag set, no request is made. Only the passed entity is listed, and it
        // is pre-selected when its id equals the link-to extra.
        if (intent.getBooleanExtra("intent_media_extend", false)) {
            val entity = intent.getSerializableExtra("intent_upload_related") as MediaEntity
            val linkTo = intent.getStringExtra("intent_upload_link_to")

            entity.isSelected = entity.id == linkTo
            relatedPosts?.add(entity)
            mAdapter.items = relatedPosts
            mAdapter.notifyDataSetChanged()
        } else
            loadPosts(false)
    }

    override fun openReportListing() {
        val intent = Intent()
        // An id is returned only while the adapter's selected entity still has isSelected true. No
        // selection, or a deselected entity, returns an empty string.
        intent.putExtra("intent_tag_people", if (mAdapter.selectedEntity != null) {
            if (mAdapter.selectedEntity!!.isSelected) mAdapter.selectedEntity!!.id else ""
        } else "")
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun loadPosts(isLoadMore: Boolean) {
        // Example: with 40 posts loaded, load-more sends Skip 40 and Limit 20, which asks for
        // items 40 to 59. A fresh load always sends Skip 0.
        val skip = if (isLoadMore) relatedPosts?.size ?: 0 else 0

        // The "intent_tag_people" extra is sent as ChildrenIds. All three extras are read again on
        // every call, not cached.
        val stId = intent.getStringExtra("intent_tag_people")
        val linkTo = intent.getStringExtra("intent_upload_link_to")
        val entity = intent.getSerializableExtra("intent_upload_related") as MediaEntity?
        viewModel.view?.showProgress()
        val req = JsonObject()
        req.addProperty("Skip", skip)
        // A missing preference store or key sends an empty string rather than null.
        req.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
        req.addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
        req.addProperty("ChildrenIds", stId)
        req.addProperty("Limit", 20)
        req.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")

        // the search parameters are sent wrapped under "posts"
        val body = JsonObject()
        body.add("posts", req)

        ApiClient().service.searchRelatedPosts(
            body
        ).enqueue(
            MediaSelectCallback(
                entity,
                linkTo,
                viewModel,
                isLoadMore
            )
        )
    }

    /**
     * For load-more, the page is appended, and a null page appends nothing. Otherwise the list
     * reference is replaced by listEntity itself, which may be null.
     */
    override fun showPosts(listEntity: ArrayList<MediaEntity>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            relatedPosts?.addAll(listEntity ?: arrayListOf())
        } else
            relatedPosts = listEntity
        mAdapter.items = relatedPosts
        mAdapter.notifyDataSetChanged()
    }


    override fun getLayoutResId(): Int = R.layout.activity_related_posts

    override fun getViewModelClass(): Class<RelatedPostPresenter> =
            RelatedPostPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.previous_posts)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(
            R.drawable.ic_action_back
        )
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(
            R.drawable.ic_action_check
        )
    }
}
