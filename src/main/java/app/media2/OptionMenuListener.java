/*
 * Handles item clicks for five different popup menus in one class. Each constructor records the
 * owning screen in owner and a matching code in menuType. onMenuItemClick switches on that code,
 * casts owner back to the screen's type and acts on the clicked item id. Message-list filtering,
 * time labels and portfolio choice change screen state directly. Message and post rows confirm
 * deletes through a dialog, start edit or feedback screens, or send pin and mute requests whose
 * JSON bodies carry the user id, token and centre id read from PrefsStore. Every branch returns
 * false.
 */
package app.media2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.PopupMenu;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import au.com.dortelio.ui.postfeedback.add.AddPostFeedbackActivity;
import au.com.dortelio.ui.postfeedback.list.PostFeedbacksActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.messageview.MessageView;
import au.com.dortelio.ui.view.postview.PostView;

import com.google.gson.JsonObject;

import app.post.PostPresenter;
import app.message.ErrorActionCallback;
import app.message.MessageActionCallback;
import app.message.CommentCallback;
import app.message.MessageListener;
import app.message.MessageRepository;
import app.childcare.api.AppNavigator;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.attendance.DialogClickListener;
import app.injury.DialogClickHandler;
import app.post2.ErrorCallback;
import app.post2.MuteCallback;
import app.post2.PostActionListener;
import app.post2.SpanFormatter;
import app.network.ApiClient;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.timepicker.ReportListFragment;
import app.mvp.BaseView;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Objects;

/**
 * The constructors fix the pairs: 0 MessageListActivity, 1 ReportListFragment, 2 UploadActivity, 3
 * MessageView, 4 PostView. Any other pairing would fail the cast in onMenuItemClick.
 */
public final class OptionMenuListener implements PopupMenu.OnMenuItemClickListener {
    // Selects which screen's popup menu this listener serves; owner is that screen.
    public final int menuType;
    public final Object owner;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Codes 0 to 3 have their own cases. Code 4, the only other value a constructor sets,
        // falls to default.
        switch (this.menuType) {
            case 0: {
                MessageListActivity messageListActivity = (MessageListActivity) this.owner;
                Intrinsics.checkNotNullParameter(messageListActivity, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "item");
                // Only item_unread_message selects the "unreadmsg" filter, and every other item
                // sets "-". The list is then reloaded from MessageListActivity.DEFAULT_INDEX so it
                // starts over under the new filter.
                messageListActivity.searchFilter = menuItem.getItemId() == R.id.item_unread_message ? "unreadmsg" : "-";
                messageListActivity.reloadMessages(MessageListActivity.DEFAULT_INDEX, false);
                return false;
            }
            case 1: {
                ReportListFragment reportListFragment = (ReportListFragment) this.owner;
                Intrinsics.checkNotNullParameter(reportListFragment, "this$0");
                // Item sytalio_time_0 clears the text. Items sytalio_time_9, 10 and 11 get an "am"
                // suffix and all others get "pm". For example, an item titled "9:30" with id
                // sytalio_time_9 shows "9:30 am".
                reportListFragment.tvSytalio.setText(menuItem.getItemId() == R.id.sytalio_time_0 ? "" : String.format("%s %s", menuItem.getTitle().toString(), (menuItem.getItemId() == R.id.sytalio_time_9 || menuItem.getItemId() == R.id.sytalio_time_10 || menuItem.getItemId() == R.id.sytalio_time_11) ? "am" : "pm"));
                return false;
            }
            case 2: {
                UploadActivity uploadActivity = (UploadActivity) this.owner;
                int i2 = UploadActivity.ZERO;
                Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "item");
                // The clicked item's title becomes the portfolio whether or not the post is being
                // edited.
                uploadActivity.applyPortfolio(menuItem.getTitle().toString());
                // The title is also saved under pref_post_draft_portfolio, but only when
                // isEditing() is false. Editing an existing post never changes the stored draft
                // value.
                if (!uploadActivity.isEditing()) {
                    PostPresenter viewModel = uploadActivity.getViewModel();
                    String charSequence = menuItem.getTitle().toString();
                    Intrinsics.checkNotNullParameter(charSequence, "type");
                    PrefsStore.INSTANCE.putString("pref_post_draft_portfolio", charSequence);
                }
                return false;
            }
            case 3: {
                MessageView messageView = (MessageView) this.owner;
                Intrinsics.checkNotNullParameter(messageView, "this$0");
                // Only delete, edit and pin act. Any other item id reaches default and does
                // nothing.
                switch (menuItem.getItemId()) {
                    case R.id.view_message_option_delete: {
                        AppUtils appUtils = AppUtils.INSTANCE;
                        // act is read again before each getString. If it is null at any step,
                        // UninitializedPropertyAccessException("mAct") is thrown and no dialog
                        // appears.
                        Activity activity = messageView.act;
                        if (activity != null) {
                            String string = activity.getString(R.string.delete);
                            Intrinsics.checkNotNullExpressionValue(string, "mAct.getString(R.string.delete)");
                            Activity activity2 = messageView.act;
                            if (activity2 != null) {
                                String string2 = activity2.getString(R.string.msg_are_you_sure_want_to_delete);
                                Intrinsics.checkNotNullExpressionValue(string2, "mAct.getString(R.string.…_you_sure_want_to_delete)");
                                Activity activity3 = messageView.act;
                                if (activity3 != null) {
                                    String string3 = activity3.getString(R.string.ok);
                                    Intrinsics.checkNotNullExpressionValue(string3, "mAct.getString(R.string.ok)");
                                    Activity activity4 = messageView.act;
                                    if (activity4 != null) {
                                        String string4 = activity4.getString(R.string.cancel);
                                        Intrinsics.checkNotNullExpressionValue(string4, "mAct.getString(R.string.cancel)");
                                        // Shows the delete title, the confirmation message and OK
                                        // and Cancel labels. Nothing is deleted in this method:
                                        // the button press goes to a DialogClickListener built
                                        // around the view.
                                        appUtils.showDialog(activity, string, string2, string3, string4, new DialogClickListener(messageView), null, false);
                                        // This break only leaves the item switch. The case then
                                        // returns false below.
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mAct");
                            throw null;
                        }
                    }
                    case R.id.view_message_option_edit: {
                        // The edit goes through the row's MessageListener. When that is the board
                        // adapter's MessageCallback, onMediaChanged opens AddMessageActivity with
                        // this media.
                        MessageListener messageListener = messageView.messageCallback;
                        if (messageListener != null) {
                            MediaEntity mediaEntity = messageView.media;
                            if (mediaEntity != null) {
                                messageListener.onMediaChanged(mediaEntity);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mMessageCallback");
                            throw null;
                        }
                    }
                    case R.id.view_message_option_pin: {
                        // The view's presenter is read here and checked by requireNonNull below,
                        // before any request is built.
                        MessageRepository messageRepository = messageView.presenter;
                        BaseEntity mediaEntity2 = messageView.media;
                        if (mediaEntity2 != null) {
                            String id = mediaEntity2.getId();
                            CommentCallback commentCallback = messageView.actionCallback;
                            // Throws NullPointerException if the view has no presenter, so no
                            // request is sent.
                            Objects.requireNonNull(messageRepository);
                            Intrinsics.checkNotNullParameter(id, "messageId");
                            Intrinsics.checkNotNullParameter(commentCallback, "callback");
                            // The inner object holds Token, UserId, Id (the message id) and
                            // CentreId. Each preference falls back to "" when PrefsStore has no
                            // SharedPreferences or the stored value is null.
                            JsonObject jsonObject = new JsonObject();
                            SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                            String str = "";
                            String string;
                            if (sharedPreferences == null || (string = sharedPreferences.getString("pref_user_tkn", str)) == null) {
                                string = str;
                            }
                            jsonObject.addProperty("Token", string);
                            SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
                            String string2;
                            if (sharedPreferences2 == null || (string2 = sharedPreferences2.getString("pref_user_id", str)) == null) {
                                string2 = str;
                            }
                            jsonObject.addProperty("UserId", string2);
                            jsonObject.addProperty("Id", id);
                            SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
                            String string4;
                            // The test is inverted: str stays "" unless a centre id is found. str
                            // serves as both the fallback used above and the CentreId value.
                            if (!(sharedPreferences3 == null || (string4 = sharedPreferences3.getString("pref_centre_id", str)) == null)) {
                                str = string4;
                            }
                            jsonObject.addProperty("CentreId", str);
                            JsonObject jsonObject2 = new JsonObject();
                            // The body nests the fields under one key, giving
                            // {"message":{"Token":…,"UserId":…,"Id":…,"CentreId":…}}.
                            jsonObject2.add("message", jsonObject);
                            // The request runs on the RxJava io scheduler, and both results are
                            // delivered on the Android main thread. Success and failure each go to
                            // a wrapper around the view's actionCallback.
                            new ApiClient().messageApi.pinMessage(jsonObject2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageActionCallback(commentCallback, 1), new ErrorActionCallback(commentCallback, 1));
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                    }
                    default:
                        break;
                }
                return false;
            }
            default: {
                // Reached for code 4, the PostView owner. The variables declared below are set
                // only by the edit and extend cases, for the shared launch after the switch.
                PostView postView = (PostView) this.owner;
                Intrinsics.checkNotNullParameter(postView, "this$0");
                Context context;
                Intent intent;
                boolean extend;
                switch (menuItem.getItemId()) {
                    case R.id.home_timeline_option_delete: {
                        AppUtils appUtils = AppUtils.INSTANCE;
                        // Works like the message-row delete. act is checked four times and each
                        // check throws if it is unset. Then a confirmation dialog is shown, and
                        // its choice is handled by a DialogClickHandler built around the post
                        // view.
                        Activity activity5 = postView.act;
                        if (activity5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAct");
                            throw null;
                        }
                        String string5 = activity5.getString(R.string.delete);
                        Intrinsics.checkNotNullExpressionValue(string5, "mAct.getString(R.string.delete)");
                        Activity activity6 = postView.act;
                        if (activity6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAct");
                            throw null;
                        }
                        String string6 = activity6.getString(R.string.msg_are_you_sure_want_to_delete);
                        Intrinsics.checkNotNullExpressionValue(string6, "mAct.getString(R.string.…_you_sure_want_to_delete)");
                        Activity activity7 = postView.act;
                        if (activity7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAct");
                            throw null;
                        }
                        String string7 = activity7.getString(R.string.ok);
                        Intrinsics.checkNotNullExpressionValue(string7, "mAct.getString(R.string.ok)");
                        Activity activity8 = postView.act;
                        if (activity8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAct");
                            throw null;
                        }
                        String string8 = activity8.getString(R.string.cancel);
                        Intrinsics.checkNotNullExpressionValue(string8, "mAct.getString(R.string.cancel)");
                        appUtils.showDialog(activity5, string5, string6, string7, string8, new DialogClickHandler(postView), null, false);
                        return false;
                    }
                    case R.id.home_timeline_option_edit: {
                        MediaEntity mediaEntity3 = postView.media;
                        if (mediaEntity3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                        // Edit tries three routes in order. Custom posts open a web form. Custom
                        // programs with a non-empty program id open program details. Everything
                        // else opens UploadActivity in edit mode.
                        if (mediaEntity3.isCustom()) {
                            // Custom posts are edited in the web portal's form page.
                            SharedPreferences devPreferences = PrefsStore.sharedPreferences;
                            // The development-mode preference chooses between the development and
                            // production form URLs. It counts as false when preferences are
                            // unavailable.
                            String str3 = (devPreferences != null ? devPreferences.getBoolean("pref_is_development_mode_enabled", false) : false)
                                    ? "https://portal-dev.example/_centre/formsubmission.aspx?pId=%s&tkn=%s&postId=%s&centreId=%s"
                                    : "https://portal.example/_centre/formsubmission.aspx?pId=%s&tkn=%s&postId=%s&centreId=%s";
                            String str2 = "";
                            // The four %s slots are filled in order: user id, token, post id,
                            // centre id. Missing preferences become empty strings.
                            Object[] objArr = new Object[4];
                            SharedPreferences sharedPreferences4 = PrefsStore.sharedPreferences;
                            String string;
                            if (sharedPreferences4 == null || (string = sharedPreferences4.getString("pref_user_id", str2)) == null) {
                                string = str2;
                            }
                            objArr[0] = string;
                            SharedPreferences sharedPreferences5 = PrefsStore.sharedPreferences;
                            String string2;
                            if (sharedPreferences5 == null || (string2 = sharedPreferences5.getString("pref_user_tkn", str2)) == null) {
                                string2 = str2;
                            }
                            objArr[1] = string2;
                            BaseEntity mediaEntity4 = postView.media;
                            if (mediaEntity4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                throw null;
                            }
                            objArr[2] = mediaEntity4.getId();
                            SharedPreferences sharedPreferences6 = PrefsStore.sharedPreferences;
                            String string3;
                            if (!(sharedPreferences6 == null || (string3 = sharedPreferences6.getString("pref_centre_id", str2)) == null)) {
                                str2 = string3;
                            }
                            objArr[3] = str2;
                            // With user "u1", token "t1", post "p1" and centre "c1", the query
                            // becomes pId=u1&tkn=t1&postId=p1&centreId=c1.
                            String format = String.format(str3, objArr);
                            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                            PostActionListener postActionListener = postView.callback;
                            if (postActionListener == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mCallback");
                                throw null;
                            }
                            // The finished URL is not opened here. It goes to the view's
                            // PostActionListener through onTextTapped.
                            postActionListener.onTextTapped(format);
                            return false;
                        }
                        MediaEntity mediaEntity5 = postView.media;
                        if (mediaEntity5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                        // A custom program whose program id is null or empty skips this block and
                        // falls through to the UploadActivity route.
                        if (mediaEntity5.getCustomProgram()) {
                            MediaEntity mediaEntity6 = postView.media;
                            if (mediaEntity6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                throw null;
                            }
                            String programId = mediaEntity6.getProgramId();
                            if (programId != null && programId.length() != 0) {
                                AppNavigator.Companion companion = AppNavigator.Companion;
                                BaseActivity baseActivity = postView.act;
                                if (baseActivity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                    throw null;
                                }
                                MediaEntity mediaEntity7 = postView.media;
                                if (mediaEntity7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                    throw null;
                                }
                                companion.openProgramDetails(baseActivity, mediaEntity7.getProgramId());
                                return false;
                            }
                        }
                        // Sets context and intent for the launch after the switch. extend stays
                        // false for a plain edit.
                        context = postView.act;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAct");
                            throw null;
                        }
                        MediaEntity mediaEntity8 = postView.media;
                        if (mediaEntity8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                        intent = new Intent(context, UploadActivity.class);
                        intent.putExtra("intent_upload", mediaEntity8);
                        intent.putExtra("intent_media_edit", true);
                        extend = false;
                        break;
                    }
                    // Extend uses the same intent and extras as edit. It differs only in sending
                    // intent_media_extend as true.
                    case R.id.home_timeline_option_extend: {
                        context = postView.act;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAct");
                            throw null;
                        }
                        MediaEntity mediaEntity9 = postView.media;
                        if (mediaEntity9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                        intent = new Intent(context, UploadActivity.class);
                        intent.putExtra("intent_upload", mediaEntity9);
                        intent.putExtra("intent_media_edit", true);
                        extend = true;
                        break;
                    }
                    case R.id.home_timeline_option_mute: {
                        // The helper is fetched only to be checked by requireNonNull below. A null
                        // helper throws before the request is built.
                        SpanFormatter spanFormatter = postView.getPostHelper();
                        BaseEntity mediaEntity = postView.media;
                        if (mediaEntity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                        Objects.requireNonNull(spanFormatter);
                        // The body carries UserId, Token, Id (the post id) and CentreId, wrapped
                        // under "notification". Missing preferences become "".
                        JsonObject jsonObject = new JsonObject();
                        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                        String str = "";
                        String string;
                        if (sharedPreferences == null || (string = sharedPreferences.getString("pref_user_id", str)) == null) {
                            string = str;
                        }
                        jsonObject.addProperty("UserId", string);
                        SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
                        String string2;
                        if (sharedPreferences2 == null || (string2 = sharedPreferences2.getString("pref_user_tkn", str)) == null) {
                            string2 = str;
                        }
                        jsonObject.addProperty("Token", string2);
                        jsonObject.addProperty("Id", mediaEntity.getId());
                        SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
                        String string3;
                        if (!(sharedPreferences3 == null || (string3 = sharedPreferences3.getString("pref_centre_id", str)) == null)) {
                            str = string3;
                        }
                        jsonObject.addProperty("CentreId", str);
                        JsonObject jsonObject2 = new JsonObject();
                        jsonObject2.add("notification", jsonObject);
                        // The call is enqueued and runs asynchronously, and its outcome goes to a
                        // MuteCallback built around the view.
                        new ApiClient().postApi.muteNotifications(jsonObject2).enqueue(new MuteCallback(postView));
                        return false;
                    }
                    case R.id.home_timeline_option_pin: {
                        SpanFormatter spanFormatter = postView.getPostHelper();
                        MediaEntity mediaEntity10 = postView.media;
                        if (mediaEntity10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                        BaseView baseView = postView.mView;
                        if (baseView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            throw null;
                        }
                        Objects.requireNonNull(spanFormatter);
                        // The progress indicator appears only after media, mView and the helper
                        // pass their null checks, just before the request is built.
                        baseView.showProgress();
                        JsonObject jsonObject3 = new JsonObject();
                        SharedPreferences sharedPreferences7 = PrefsStore.sharedPreferences;
                        String str4 = "";
                        String string2;
                        if (sharedPreferences7 == null || (string2 = sharedPreferences7.getString("pref_user_id", str4)) == null) {
                            string2 = str4;
                        }
                        jsonObject3.addProperty("UserId", string2);
                        SharedPreferences sharedPreferences8 = PrefsStore.sharedPreferences;
                        String string3;
                        if (sharedPreferences8 == null || (string3 = sharedPreferences8.getString("pref_user_tkn", str4)) == null) {
                            string3 = str4;
                        }
                        jsonObject3.addProperty("Token", string3);
                        jsonObject3.addProperty("Id", mediaEntity10.getId());
                        // Pinned is sent as the opposite of the current state, so the menu toggles
                        // it. A post where isPinned() is true sends false, which asks for an
                        // unpin.
                        jsonObject3.addProperty("Pinned", Boolean.valueOf(!mediaEntity10.isPinned()));
                        SharedPreferences sharedPreferences9 = PrefsStore.sharedPreferences;
                        String string4;
                        if (!(sharedPreferences9 == null || (string4 = sharedPreferences9.getString("pref_centre_id", str4)) == null)) {
                            str4 = string4;
                        }
                        jsonObject3.addProperty("CentreId", str4);
                        JsonObject jsonObject4 = new JsonObject();
                        // The body nests the fields under "posts".
                        jsonObject4.add("posts", jsonObject3);
                        // The call is enqueued asynchronously, and an ErrorCallback built around
                        // the view receives its result.
                        new ApiClient().postApi.pinPost(jsonObject4).enqueue(new ErrorCallback(postView));
                        return false;
                    }
                    case R.id.home_timeline_option_provide_feedback: {
                        BaseEntity baseEntity = postView.media;
                        if (baseEntity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                            throw null;
                        }
                        // A post with an empty id gets no feedback screen, and the item does
                        // nothing.
                        if (baseEntity.getId().length() > 0) {
                            MediaEntity mediaEntity11 = postView.media;
                            if (mediaEntity11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                throw null;
                            }
                            Collection<?> feedback = mediaEntity11.getFeedback();
                            // A null feedback collection counts the same as an empty one and leads
                            // to the add screen.
                            boolean noFeedback = feedback == null || feedback.isEmpty();
                            BaseActivity baseActivity = postView.act;
                            Intent feedbackIntent;
                            Activity launcher;
                            // Without feedback yet, open the add screen; otherwise list the existing feedback.
                            if (noFeedback) {
                                if (baseActivity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                    throw null;
                                }
                                feedbackIntent = new Intent(baseActivity, AddPostFeedbackActivity.class);
                                BaseEntity mediaEntity12 = postView.media;
                                if (mediaEntity12 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                    throw null;
                                }
                                feedbackIntent.putExtra("intent_post_media", mediaEntity12.getId());
                                launcher = postView.act;
                                if (launcher == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                    throw null;
                                }
                            } else {
                                if (baseActivity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                    throw null;
                                }
                                feedbackIntent = new Intent(baseActivity, PostFeedbacksActivity.class);
                                BaseEntity mediaEntity12 = postView.media;
                                if (mediaEntity12 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                    throw null;
                                }
                                feedbackIntent.putExtra("intent_post_media", mediaEntity12.getId());
                                MediaEntity mediaEntity13 = postView.media;
                                if (mediaEntity13 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                                    throw null;
                                }
                                // The list screen gets both the post id and the current feedback
                                // collection. The add screen gets only the id.
                                feedbackIntent.putExtra("intent_post_feedbacks", mediaEntity13.getFeedback());
                                launcher = postView.act;
                                if (launcher == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAct");
                                    throw null;
                                }
                            }
                            launcher.startActivity(feedbackIntent);
                            return false;
                        }
                        return false;
                    }
                    default:
                        return false;
                }
                // Only the edit route's final fallback and the extend item get here. Every other
                // item returned inside the switch.
                intent.putExtra("intent_media_extend", extend);
                context.startActivity(intent);
                return false;
            }
        }
    }

    public OptionMenuListener(MessageListActivity messageListActivity) {
        this.menuType = 0;
        this.owner = messageListActivity;
    }

    public OptionMenuListener(UploadActivity uploadActivity) {
        this.menuType = 2;
        this.owner = uploadActivity;
    }

    public OptionMenuListener(MessageView messageView) {
        this.menuType = 3;
        this.owner = messageView;
    }

    public OptionMenuListener(PostView postView) {
        this.menuType = 4;
        this.owner = postView;
    }

    public OptionMenuListener(ReportListFragment reportListFragment) {
        this.menuType = 1;
        this.owner = reportListFragment;
    }
}
