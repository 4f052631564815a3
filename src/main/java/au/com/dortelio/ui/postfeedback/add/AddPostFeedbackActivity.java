/*
 * Lets the user write a feedback comment on one post and submit it, where the post id arrives in
 * the "intent_post_media" intent extra. onInitialize attaches this activity to the presenter and
 * closes the screen if the id is missing. openReportListing checks the description field, builds a
 * JSON body from stored user credentials, the post id and the trimmed comment, and sends it
 * asynchronously with the presenter's callback. setFeedbackProvided handles the outcome by hiding
 * progress and then showing either a confirmation dialog or a failure message.
 */
package au.com.dortelio.ui.postfeedback.add;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import app.api.EditTextHelper;
import app.api.JsonObjectHelper;
import app.childcare.api.AppUtils;
import app.childcare.api.UserPrefs;
import app.feedback.DismissFeedbackListener;
import app.feedback.FeedbackPresenter;
import app.feedback.FeedbackView;
import app.injury.DialogClickHandler;
import loadingdialog.LoadingDialogFragment;
import app.mvp.BaseView;
import app.resources.ViewIds;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddPostFeedbackActivity extends BaseViewModelActivity<FeedbackView, FeedbackPresenter> implements FeedbackView
{
    /**
     * Maps view ids to views already found, so later lookups skip findViewById; the map lives as
     * long as the activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    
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
    public Class<FeedbackPresenter> getViewModelClass() {
        return FeedbackPresenter.class;
    }
    
    /**
     * Stays null until onInitialize accepts a non-empty extra, and openReportListing sends it as
     * PostId.
     */
    public String postId;
    public static final int REQUEST_CODE;
    
    @Override
    public void onInitialize(final Bundle bundle) {
        super.onInitialize(bundle);
        // Attaching first makes presenter.view non-null, which openReportListing reads before it
        // sends.
        this.presenter.attachView(this);
        final String stringExtra = this.getIntent().getStringExtra("intent_post_media");
        // A null or empty id finishes the activity and returns before postId is assigned.
        if (stringExtra == null || stringExtra.length() == 0) {
            this.finish();
            return;
        }
        this.postId = stringExtra;
        new LoadingDialogFragment().dismissListener = DismissFeedbackListener.INSTANCE;
    }
    
    @Override
    public void openReportListing() {
        // If validation fails, the method returns before progress is shown or any request is
        // built.
        if (!AppUtils.INSTANCE.validateRequired((CustomEditText)this.findCachedViewById(ViewIds.post_feedback_item_edt_des))) {
            return;
        }
        this.showProgress();
        final String comments = EditTextHelper.getTrimmedText((CustomEditText)this.findCachedViewById(ViewIds.post_feedback_item_edt_des));
        final FeedbackPresenter feedbackPresenter = this.getPresenter();
        final String mPostId = this.postId;
        final BaseView attachedView = feedbackPresenter.view;
        if (attachedView != null) {
            attachedView.showProgress();
        }
        // The payload nests the fields under one key, for example
        // {"feedback":{"UserId":…,"PostId":"42","Comment":"Nice"}} for post "42" and comment
        // "Nice".
        final JsonObject feedback = new JsonObject();
        final JsonObject body = new JsonObject();
        feedback.addProperty("UserId", UserPrefs.getUserId());
        feedback.addProperty("Username", UserPrefs.getUsername());
        feedback.addProperty("Token", UserPrefs.getUserToken());
        feedback.addProperty("CentreId", UserPrefs.getCentreId());
        feedback.addProperty("PostId", mPostId);
        feedback.addProperty("Comment", comments);
        // The request is enqueued, so this method returns before any response, and
        // feedbackPresenter.callback receives the result later.
        JsonObjectHelper.wrap(body, "feedback", feedback).postService.addPostFeedback(body).enqueue(feedbackPresenter.callback);
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_post_feedback;
    }
    
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.feedback);
    }
    
    static {
        REQUEST_CODE = 0;
    }
    
    @Override
    public void setFeedbackProvided(final boolean b) {
        // Progress is hidden before branching, so the spinner clears on both success and failure.
        this.hideProgress();
        if (b) {
            final AppUtils instance = AppUtils.INSTANCE;
            final String string = this.getString(R.string.post_feedback_provided);
            final String string2 = this.getString(R.string.ok);
            // The success dialog has an empty title and an empty second-button label, and it uses
            // DialogClickHandler with this activity for clicks.
            instance.showDialog(this, "", string, string2, "", new DialogClickHandler(this), null, false);
        }
        else {
            final AppUtils instance2 = AppUtils.INSTANCE;
            // The failure branch shows the document_upload_failed string as a plain message.
            final String string3 = this.getString(R.string.document_upload_failed);
            instance2.showMessage(this, string3);
        }
    }
}
