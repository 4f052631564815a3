/*
 * Handles a dialog button tap by running the action that belongs to whatever object the listener
 * was built with. Each constructor overload stores its target together with a type code from 0 to
 * 6. onClick casts the target back using that code and calls the matching private handleClick
 * overload. Those actions are submitting an injury report, closing the feedback screen with a
 * success result, confirming a re-enrolment, forwarding to a day view's notification listener,
 * sending a post delete request, or logging out to the sign-in screen. The button index is never
 * read, so every button wired to this listener runs the same action.
 */
package app.injury;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.childcare.api.AppUtils;
import app.childcare.api.FeatureConfig;
import app.childcare.api.PrefsStore;
import app.mvp.BaseView;
import app.network.ApiClient;
import app.post2.PostDeleteCallback;
import app.post2.SpanFormatter;
import session.SessionCleaner;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.postfeedback.add.AddPostFeedbackActivity;
import au.com.dortelio.ui.reenrolments.WelteRexActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;
import au.com.dortelio.ui.view.postview.PostView;

import com.google.gson.JsonObject;

import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * Set only by the constructor; it must match the runtime class of target, or the cast in
     * onClick throws ClassCastException.
     */
    public final int type;

    public final Object target;

    public DialogClickHandler(InjuryReportActivity target) {
        type = 0;
        this.target = target;
    }

    public DialogClickHandler(AddPostFeedbackActivity target) {
        type = 1;
        this.target = target;
    }

    public DialogClickHandler(WelteRexActivity target) {
        type = 2;
        this.target = target;
    }

    public DialogClickHandler(DayAvailabilityView target) {
        type = 3;
        this.target = target;
    }

    public DialogClickHandler(PostView target) {
        type = 4;
        this.target = target;
    }

    /**
     * Java picks the overload from the argument's declared type at compile time, so this one
     * applies only where the caller's type is BaseActivity.
     */
    public DialogClickHandler(BaseActivity target) {
        type = 5;
        this.target = target;
    }

    public DialogClickHandler(Activity target) {
        type = 6;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Dispatches on the stored type code only; n, which identifies the button, plays no part.
        switch (type) {
            case 6:
                handleClick((Activity) target);
                break;
            case 5:
                handleClick((BaseActivity) target);
                break;
            case 4:
                handleClick((PostView) target);
                break;
            case 3:
                handleClick((DayAvailabilityView) target);
                break;
            case 2:
                handleClick((WelteRexActivity) target, dialogInterface);
                break;
            case 1:
                handleClick((AddPostFeedbackActivity) target);
                break;
            case 0:
            // No constructor sets a type outside 0 to 6, so this default is reached only for type
            // 0.
            default:
                handleClick((InjuryReportActivity) target);
        }
    }

    // INJURY
    private void handleClick(final InjuryReportActivity injuryReportActivity) {
        injuryReportActivity.submitReport();
    }

    // POST FEEDBACK
    private void handleClick(final AddPostFeedbackActivity addPostFeedbackActivity) {
        // The caller sees success.
        addPostFeedbackActivity.setResult(Activity.RESULT_OK);
        addPostFeedbackActivity.finish();
    }

    /**
     * Shows the success message, then closes the dialog and the screen; the dialog may be null, so
     * it is checked first.
     */
    private void handleClick(final WelteRexActivity welteRexActivity, final DialogInterface dialogInterface) {
        welteRexActivity.showMessage(R.string.msg_add_re_enrolment_success);
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        welteRexActivity.finish();
    }

    private void handleClick(final DayAvailabilityView dayAvailabilityView) {
        // If the day view has no listener, the tap does nothing.
        final View.OnClickListener notificationClickListener = dayAvailabilityView.notificationClickListener;
        if (notificationClickListener != null) {
            // The listener is given the day view whose bell was tapped.
            notificationClickListener.onClick(dayAvailabilityView);
        }
    }

    private void handleClick(final PostView postView) {
        final SpanFormatter postHelper = postView.getPostHelper();
        final MediaEntity media = postView.media;
        // Without media or a view, no delete request is sent; only the field name is passed to
        // Intrinsics.throwUninitializedPropertyAccessException.
        if (media == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mMedia");
            return;
        }
        final int position = postView.getPosition();
        final BaseView mediaView = postView.mView;
        if (mediaView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
            return;
        }
        // A missing post helper throws NullPointerException here, before the loading state is
        // shown.
        Objects.requireNonNull(postHelper);
        mediaView.showViewLoading();
        // Request body: {"posts": {"UserId", "Token", "Id", "CentreId"}}; each preference falls
        // back to "" when the store is null or the stored value is null.
        final JsonObject post = new JsonObject();
        String centreId = "";
        final SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        // A null store and a null stored value both give an empty user id.
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        post.addProperty("UserId", userId);
        final SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        post.addProperty("Token", token);
        post.addProperty("Id", media.getId());
        final SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        if (centrePrefs != null) {
            final String storedCentreId = centrePrefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        post.addProperty("CentreId", centreId);
        final JsonObject request = new JsonObject();
        request.add("posts", post);
        // The request is sent asynchronously; the callback is handed the view, the media and the
        // position that were read at the moment of the click.
        new ApiClient().service.deletePost(request).enqueue(new PostDeleteCallback(postView, media, position));
    }

    private void handleClick(final BaseActivity baseActivity) {
        // Logout runs SessionCleaner as a callable on the io scheduler; both its result and any
        // error are discarded.
        final SessionCleaner logoutTask = new SessionCleaner(baseActivity);
        final Disposable disposable = Single.fromCallable(logoutTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> { }, error -> { });
        try {
            new CompositeDisposable().add(disposable);
        } catch (Throwable e) {
            throw e;
        }
        // The saved user and the centre config are cleared right away on the calling thread,
        // without waiting for the cleaner to finish.
        AppUtils.INSTANCE.saveUser(null);
        FeatureConfig.saveCentreConfig(null);
        final Intent intent = new Intent(baseActivity, AuthActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the sign-in screen becomes
        // the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        baseActivity.startActivity(intent);
        baseActivity.finish();
        baseActivity.finish();
    }

    /**
     * Same logout sequence as the BaseActivity variant, for any other Activity.
     */
    private void handleClick(final Activity activity) {
        final SessionCleaner logoutTask = new SessionCleaner(activity);
        final Disposable disposable = Single.fromCallable(logoutTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> { }, error -> { });
        try {
            new CompositeDisposable().add(disposable);
        } catch (Throwable e) {
            throw e;
        }
        AppUtils.INSTANCE.saveUser(null);
        FeatureConfig.saveCentreConfig(null);
        final Intent intent = new Intent(activity, AuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
