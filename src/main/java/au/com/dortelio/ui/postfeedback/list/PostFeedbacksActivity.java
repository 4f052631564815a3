/*
 * Shows the feedback comments already attached to a post and links to the screen for adding one.
 * Both inputs come from intent extras: the post id in "intent_post_media" and a serialised comment
 * list in "intent_post_feedbacks". onInitialize checks the id and then shows either the
 * empty-state text or a RecyclerView backed by FeedbackAdapter. openReportListing forwards the
 * same id to AddPostFeedbackActivity and finishes this screen, so a new list appears only when the
 * screen is opened again with fresh extras.
 */
package au.com.dortelio.ui.postfeedback.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.DividerItemDecoration;
import app.feedback2.FeedbackAdapter;
import app.resources.ViewIds;

import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.postfeedback.add.AddPostFeedbackActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PostFeedbacksActivity extends BaseActivity
{
    /**
     * May be null when the intent carries no list, and it is handed to the adapter as it is.
     */
    public List<CommentEntity> feedbacks;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public String postId;
    
    /**
     * Same memoised lookup as the add screen: hits are cached, and a missing view returns null
     * without being cached.
     */
    @Override
    public View findCachedViewById(final int n) {
        final Map<Integer, View> viewCache = this.viewCache;
        View v2;
        if ((v2 = viewCache.get(n)) == null) {
            final View found = this.getDelegate().findViewById(n);
            if (found == null) {
                return null;
            }
            v2 = found;
            viewCache.put(n, v2);
        }
        return v2;
    }
    
    @Override
    public void onInitialize(final Bundle bundle) {
        final String stringExtra = this.getIntent().getStringExtra("intent_post_media");
        // A missing or empty id finishes the screen before any view is touched.
        if (stringExtra == null || stringExtra.length() == 0) {
            this.finish();
            return;
        }
        this.postId = stringExtra;
        // The extra is cast straight to a list, so a serialised value that is not a List would
        // throw ClassCastException here.
        final List<CommentEntity> feedbacks = (List<CommentEntity>)this.getIntent().getSerializableExtra("intent_post_feedbacks");
        this.feedbacks = feedbacks;
        // Null or empty feedback shows the empty-state text and removes the list. Otherwise the two are swapped.
        if (feedbacks == null || feedbacks.isEmpty()) {
            ((CustomTextView)this.findCachedViewById(ViewIds.post_feedbacks_txt_empty)).setVisibility(View.VISIBLE);
            ((RecyclerView)this.findCachedViewById(ViewIds.post_feedbacks_recycler_view)).setVisibility(View.GONE);
        }
        else {
            ((CustomTextView)this.findCachedViewById(ViewIds.post_feedbacks_txt_empty)).setVisibility(View.GONE);
            ((RecyclerView)this.findCachedViewById(ViewIds.post_feedbacks_recycler_view)).setVisibility(View.VISIBLE);
            final RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.post_feedbacks_recycler_view);
            final LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
            if (recyclerView != null) {
                // A fixed size holds here because the adapter is built once with a list that this
                // screen never changes.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(linearLayoutManagerWrapper);
                recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
            }
            ((RecyclerView)this.findCachedViewById(ViewIds.post_feedbacks_recycler_view)).setAdapter(new FeedbackAdapter(this, this.feedbacks));
        }
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_post_feedbacks;
    }
    
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
        ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.feedback);
    }
    
    @Override
    public void openReportListing() {
        // The id goes out under the same key that AddPostFeedbackActivity reads in its own
        // onInitialize.
        final Intent intent = new Intent(this, AddPostFeedbackActivity.class);
        final String mPostId = this.postId;
        intent.putExtra("intent_post_media", mPostId);
        this.startActivity(intent);
        // Finishing removes this list from the back stack, so returning from the add screen does
        // not show the list as it was before the new comment.
        this.finish();
    }
}
