/*
 * Reacts to an upload result by posting the uploaded picture as the child's media. A missing or
 * empty URL in the result bundle reports a failed status to the view. Otherwise the URL is
 * appended to the shared mediaUrls list, and a JSON request with child id, token, user id and
 * picture is sent on the io scheduler, with results observed on the main thread. Success goes to
 * MultiCallback with the same list; errors go to ResultConsumer type 1, which shows a failed
 * status with the error text.
 */
package app.childdetail;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import au.com.dortelio.mvvm.base.BaseActivity;

import app.api.NestedJsonHelper;
import app.casual.MultiCallback;
import app.childcare.api.PrefsStore;
import app.network.ApiClient;
import app.upload.UploadResultReceiver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class MediaUploadListener implements UploadResultReceiver.ResultListener {
    public final String childId;
    public final BaseActivity activity;
    public final ChildDetailPresenter presenter;
    public final ArrayList<String> mediaUrls;

    public MediaUploadListener(ChildDetailPresenter presenter, ArrayList<String> mediaUrls, String childId, BaseActivity activity) {
        this.presenter = presenter;
        this.mediaUrls = mediaUrls;
        this.childId = childId;
        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResult(int resultCode, Bundle data) {
        String mediaUrl;
        if (data == null) {
            mediaUrl = null;
        } else {
            mediaUrl = data.getString("intent_upload_service_media_url");
        }
        boolean isEmpty = mediaUrl == null || mediaUrl.length() == 0;
        if (isEmpty) {
            ChildDetailView baseView = this.presenter.view;
            if (baseView == null) {
                return;
            }
            baseView.showStatus(false, "", "");
            return;
        }
        ArrayList<String> arrayList = this.mediaUrls;
        // The list is mutated here and then passed to MultiCallback, so URLs from earlier uploads
        // through this listener stay in it alongside this one.
        arrayList.add(mediaUrl);
        String childId = this.childId;
        JsonObject object = new JsonObject();
        object.addProperty("Id", childId);
        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        // Missing preferences or values become empty strings rather than nulls in the payload.
        String str1 = sharedPreferences == null ? null : sharedPreferences.getString("pref_user_tkn", "");
        if (str1 == null) {
            str1 = "";
        }
        object.addProperty("Token", str1);
        SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
        String str2 = sharedPreferences2 == null ? null : sharedPreferences2.getString("pref_user_id", "");
        if (str2 == null) {
            str2 = "";
        }
        object.addProperty("UserId", str2);
        // output and object are the same instance, so Picture also lands in the object passed as
        // the "child" value to the nested-object helper.
        JsonObject output = object;
        output.addProperty("Picture", mediaUrl);
        SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
        String str = sharedPreferences3 == null ? null : sharedPreferences3.getString("pref_centre_id", "");
        JsonObject nestedObject = NestedJsonHelper.buildNestedObject(output, "CentreId", str == null ? "" : str, "child", object);
        ChildDetailPresenter childDetailPresenter = this.presenter;
        BaseActivity baseActivity = this.activity;
        ArrayList<String> arrayList2 = this.mediaUrls;
        // CheckResult is suppressed because the returned Disposable is not kept, so this request
        // cannot be cancelled from here.
        new ApiClient().rxService.postMedia(nestedObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiCallback(childDetailPresenter, baseActivity, arrayList2), new ResultConsumer(childDetailPresenter, 1));
    }
}
