/*
 * Central helper for the app's server calls. handleAuthResponse is the shared gate for raw
 * ResponseBody replies: the notification, room and tag list callbacks route bodies through it, and
 * it either signs the user out on an invalid token or hands the text to a ResponseCallback. The
 * post methods read identity from SharedPreferences and UserPrefs, build Gson JsonObject bodies
 * and enqueue them; postActivity and postUserInfo use callbacks that ignore the reply. fetchUsers
 * and getPostLikes return Single streams that do nothing until the caller subscribes.
 * uploadSignature hands a compressed bitmap to SignatureUploadService, and EntityFilterObserver
 * turns a loaded entity list into the likes dialog.
 */
package app.childcare.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import okhttp3.ResponseBody;
import app.mvp.BaseView;
import network.ApiCallback;
import network.ApiClient;
import network.ApiClient2;
import app.api.JsonObjectHelper;
import app.api.JsonPairHelper;
import session.SessionCleaner;
import app.upload.UploadResultReceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.SingleObserver;

public final class ApiHelper {
    /**
     * Single shared object; instance and INSTANCE refer to the same one, and the callbacks in this
     * package use instance.
     */
    public static final ApiHelper instance = new ApiHelper();
    public static final ApiHelper INSTANCE = instance;

    /**
     * Reads the body once and reports through callback: a null body gives (false, ""), an
     * IOException while reading gives (false, message), and a readable reply gives (true, full
     * text). The exception is a JSON object whose result field is invalid_token, which signs the
     * user out and finishes act instead.
     */
    public final void handleAuthResponse(Activity act, ResponseBody responseBody, ResponseCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(act, "act");
        if (responseBody != null) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                // string() consumes the body, so the text is kept here and reused both for parsing
                // and for the callback.
                String response = responseBody.string();
                JsonElement element = new Gson().fromJson(response, JsonElement.class);
                if (element instanceof JsonObject) {
                    JsonObject json = element.getAsJsonObject();
                    // The token was rejected: clear the session and go back to the sign-in screen
                    if (json.get("result") != null && kotlin.jvm.internal.Intrinsics.areEqual(json.get("result").getAsString(), "invalid_token")) {
                        SessionCleaner operator = new SessionCleaner(act);
                        // The session cleanup runs asynchronously on the io scheduler while the
                        // steps below proceed at once; its result and any error are discarded.
                        Disposable disposable = Single.fromCallable(operator).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> { }, error -> { });
                        try {
                            new CompositeDisposable().add(disposable);
                        } catch (Throwable th) {
                            throw th;
                        }
                        // The stored user and the centre config are cleared before the sign-in
                        // screen is launched.
                        AppUtils.INSTANCE.saveUser(null);
                        FeatureConfig.saveCentreConfig(null);
                        Intent intent = new Intent(act, AuthActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every existing activity from the task,
                        // so Back cannot return to screens of the rejected session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        act.startActivity(intent);
                        act.finish();
                        // Returning here skips the callback, so an invalid-token reply never
                        // reaches the caller's handler and callers must not wait on it.
                        return;
                    }
                }
                // Replies that are not objects, such as JSON arrays, and objects without result
                // invalid_token count as success with the raw text.
                callback.onResponse(true, response);
                return;
            } catch (IOException ex) {
                callback.onResponse(false, ex.getMessage());
                return;
            }
        }
        callback.onResponse(false, "");
    }

    /**
     * Second name that delegates unchanged to handleAuthResponse.
     */
    public final void parseResponse(Activity act, ResponseBody responseBody, ResponseCallback callback) {
        handleAuthResponse(act, responseBody, callback);
    }

    /**
     * InjuryCheckCallback passes true when it finds an unsigned incident report and false
     * otherwise, including on network failure.
     */
    public interface ResultCallback {
        void onResult(boolean z);
    }

    /**
     * Receives the parsed reports from ReportListCallback, or null when the body is missing or
     * cannot be parsed.
     */
    public interface ReportListener {
        void onReportsLoaded(List<ReportEntity> list);
    }

    /**
     * Receives success and either the reply text or, on failure, an error message or an empty
     * string.
     */
    public interface ResponseCallback {
        void onResponse(boolean z, String str);
    }

    /**
     * Appends ten fixed rooms, named from string resources and all with an empty id, to the end of
     * roomEntities and returns that same list, so existing entries stay ahead of them. The list
     * must be an ArrayList: other list types fail the cast with ClassCastException, and a null
     * list fails on the first add.
     */
    public final List<RoomEntity> addDefaultRooms(Context ctx, List<RoomEntity> roomEntities) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        ArrayList<RoomEntity> roomEntityList = (ArrayList<RoomEntity>) roomEntities;
        RoomEntity m1 = new RoomEntity();
        m1.setRoomName(ctx.getString(R.string.programming));
        m1.setId("");
        roomEntityList.add(m1);
        RoomEntity m2 = new RoomEntity();
        m2.setRoomName(ctx.getString(R.string.break_room));
        m2.setId("");
        roomEntityList.add(m2);
        RoomEntity m3 = new RoomEntity();
        m3.setRoomName(ctx.getString(R.string.break_out_of_service));
        m3.setId("");
        roomEntityList.add(m3);
        RoomEntity m4 = new RoomEntity();
        m4.setRoomName(ctx.getString(R.string.admin));
        m4.setId("");
        roomEntityList.add(m4);
        RoomEntity m5 = new RoomEntity();
        m5.setRoomName(ctx.getString(R.string.family_grouping));
        m5.setId("");
        roomEntityList.add(m5);
        RoomEntity m6 = new RoomEntity();
        m6.setRoomName(ctx.getString(R.string.kitchen_duties));
        m6.setId("");
        roomEntityList.add(m6);
        RoomEntity m7 = new RoomEntity();
        m7.setRoomName(ctx.getString(R.string.cleaning_duties));
        m7.setId("");
        roomEntityList.add(m7);
        RoomEntity m8 = new RoomEntity();
        m8.setRoomName(ctx.getString(R.string.study));
        m8.setId("");
        roomEntityList.add(m8);
        RoomEntity m9 = new RoomEntity();
        m9.setRoomName(ctx.getString(R.string.work_from_home));
        m9.setId("");
        roomEntityList.add(m9);
        RoomEntity m10 = new RoomEntity();
        m10.setRoomName(ctx.getString(R.string.away_from_service));
        m10.setId("");
        roomEntityList.add(m10);
        return roomEntityList;
    }

    /**
     * Posts an activity record for postId, unless no user id is stored or the stored user already
     * appears in activityUsers. Example: stored id u7 with activityUsers [u3, u7] returns before
     * any request, while [u3] alone sends one request.
     */
    public final void postActivity(String postId, List<UserEntity> activityUsers) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postId, "postId");
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        String userId;
        if (preferences == null || (userId = preferences.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        if (userId.length() == 0) {
            return;
        }
        // A null or empty activityUsers skips the membership check and goes straight to posting.
        if (activityUsers != null && !activityUsers.isEmpty()) {
            for (UserEntity it : activityUsers) {
                String otherUserId = it.getUserId();
                SharedPreferences preferences2 = PrefsStore.sharedPreferences;
                String userId2;
                if (preferences2 == null || (userId2 = preferences2.getString("pref_user_id", "")) == null) {
                    userId2 = "";
                }
                // A match on the stored id ends the method with nothing sent.
                if (kotlin.jvm.internal.Intrinsics.areEqual(otherUserId, userId2)) {
                    return;
                }
            }
        }
        // Body fields come from UserPrefs; only the gate above reads the raw pref_user_id
        // preference.
        JsonObject obj = new JsonObject();
        obj.addProperty("Token", UserPrefs.getUserToken());
        obj.addProperty("UserId", UserPrefs.getUserId());
        obj.addProperty("PostId", postId);
        obj.addProperty("UserType", UserPrefs.getUserType());
        obj.addProperty("CentreId", UserPrefs.getCentreId());
        obj.addProperty("Username", UserPrefs.fullName());
        JsonObject jsonObject = new JsonObject();
        // jsonObject, handed with obj and the key activity to JsonObjectHelper.addObjectProperty,
        // is the body of addActivity; ActivityPostCallback receives the reply and does nothing
        // with it.
        JsonObjectHelper.addObjectProperty(jsonObject, "activity", obj).apiService.addActivity(jsonObject).enqueue(new ActivityPostCallback());
    }

    /**
     * Sends signature for a user. When userId is null or empty, both userId and token are taken
     * from stored preferences, replacing any token the caller passed: postSignature("", "t1", s,
     * cb) sends the stored token, not t1. Missing preferences give empty strings. The reply goes
     * to callback.
     */
    public final void postSignature(String userId, String token, String signature, ApiCallback<BaseEntity> callback) {
        if (userId == null || userId.length() == 0) {
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            String pref = (preferences != null ? preferences.getString("pref_user_id", "") : null);
            // str starts empty and is the fallback for the user id before it is reused for the
            // token.
            String str = "";
            if (pref != null) {
                userId = pref;
            } else {
                userId = str;
            }
            SharedPreferences preferences2 = PrefsStore.sharedPreferences;
            String pref2 = (preferences2 != null ? preferences2.getString("pref_user_tkn", "") : null);
            if (pref2 != null) {
                str = pref2;
            }
            token = str;
        }
        JsonObject combined = new JsonObject();
        combined.addProperty("Id", userId);
        combined.addProperty("Token", token);
        SharedPreferences preferences3 = PrefsStore.sharedPreferences;
        // Without a preference store the centre id is sent as an empty string.
        String centreId = (preferences3 != null ? preferences3.getString("pref_centre_id", "") : null);
        if (centreId == null) {
            centreId = "";
        }
        // person, returned by JsonPairHelper.appendProperties with CentreId and Signature over
        // combined, is the object submitSignature sends.
        JsonObject person = JsonPairHelper.appendProperties(combined, "CentreId", centreId, "Signature", signature);
        JsonObjectHelper.addObjectProperty(person, "rp", combined).apiService.submitSignature(person).enqueue(callback);
    }

    /**
     * Sends the signed-in user's id, name, centre name and centre id to updateUserInfo through
     * ApiClient2, with the reply ignored by UserInfoCallback. It sends only when the stored user
     * type is empty or equals parent ignoring case and UserPrefs has a non-empty user id; e.g.
     * type Parent with id 12 sends, type staff sends nothing.
     */
    public final void postUserInfo() {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_type", "preName");
        String userType = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String pref = preferences.getString("pref_user_type", "");
            if (pref != null) {
                userType = pref;
            }
        }
        if ((userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "parent", true))
                && UserPrefs.getUserId().length() != 0) {
            JsonObject user = new JsonObject();
            user.addProperty("Id", UserPrefs.getUserId());
            user.addProperty("Username", UserPrefs.fullName());
            user.addProperty("Centre", UserPrefs.getCentreName());
            user.addProperty("CentreId", UserPrefs.getCentreId());
            JsonObject param = new JsonObject();
            param.add("user", user);
            new ApiClient2().apiService.updateUserInfo(param).enqueue(new UserInfoCallback());
        }
    }

    /**
     * Shrinks the signature to 40% of its height, keeping the aspect ratio, compresses it to JPEG
     * at quality 50 and starts SignatureUploadService with the bytes and a receiver carrying
     * listener. Example: 1000x500 becomes 400x200, as height 500*40/100 = 200 and width
     * 1000*200/500 = 400.
     */
    public final void uploadSignature(BaseActivity act, Bitmap bitmap, UploadResultReceiver.ResultListener listener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(act, "act");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // resizeWidth holds the target height; integer division floors it, so a bitmap under 3
        // pixels high yields 0 and createScaledBitmap rejects it with IllegalArgumentException.
        int resizeWidth = (bitmap.getHeight() * 40) / 100;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() * resizeWidth) / bitmap.getHeight(), resizeWidth, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG stores no alpha channel, so any transparency in the signature is not kept in the
        // uploaded bytes.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        new DecimalFormat("#.##");
        byte[] byteArray = stream.toByteArray();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(byteArray, "bos.toByteArray()");
        // Resets the static cancel flag shared with FileUploadService before the new upload
        // starts.
        FileUploadService.cancelled = false;
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, normally the main thread.
        UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
        receiver.listener = listener;
        Intent intent = new Intent(act, SignatureUploadService.class);
        intent.putExtra("intent_upload_service_sign", byteArray);
        intent.putExtra("intent_upload_service_media_url", (String) null);
        intent.putExtra("intent_upload_service_receiver", receiver);
        act.startService(intent);
    }

    /**
     * Consumes a Single of entities for a media item: goal entities are kept only when their id is
     * listed in media's children goals, every UserEntity is kept, and the likes dialog opens if
     * either list is non-empty. Example: [goal g1, goal g2, user u1] with children goals [g2]
     * shows g2 and u1. Progress is hidden on success and on error.
     */
    public static final class EntityFilterObserver implements SingleObserver {
        public final Context context;
        public final MediaEntity media;
        public final BaseView listener;

        public EntityFilterObserver(Context context2, BaseView baseView, MediaEntity mediaEntity) {
            context = context2;
            listener = baseView;
            media = mediaEntity;
        }

        @Override // SingleObserver
        public void onSubscribe(Disposable bVar) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bVar, "d");
        }

        @Override // SingleObserver
        public void onSuccess(Object obj) {
            List t = (List) obj;
            // XOR with true negates the test, so the filtering runs only for a non-null, non-empty
            // list.
            if ((t == null || t.isEmpty()) ^ true) {
                List<GarnoToEntity> goals = new ArrayList<>();
                List<UserEntity> people = new ArrayList<>();
                for (BaseEntity baseEntity : (List<BaseEntity>) t) {
                    if (baseEntity instanceof GarnoToEntity) {
                        MediaEntity mediaEntity = media;
                        List<String> childrenGoals;
                        boolean z = false;
                        // With a null media or no children goals no goal passes, so only users can
                        // open the dialog.
                        if (mediaEntity != null && (childrenGoals = mediaEntity.getChildrenGoals()) != null
                                && childrenGoals.contains(baseEntity.getId())) {
                            z = true;
                        }
                        if (z) {
                            goals.add((GarnoToEntity) baseEntity);
                        }
                    } else if (baseEntity instanceof UserEntity) {
                        people.add((UserEntity) baseEntity);
                    }
                }
                if ((!goals.isEmpty()) || (!people.isEmpty())) {
                    AppNavigator.Companion.showLikesDialog(context, people, media, null, goals);
                }
            }
            // Reached for every list, empty or not, so progress is hidden even when no dialog
            // opens.
            BaseView baseView = listener;
            if (baseView != null) {
                baseView.hideProgress();
            }
        }

        @Override // SingleObserver
        public void onError(Throwable th) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "e");
            BaseView baseView = listener;
            if (baseView != null) {
                baseView.hideProgress();
            }
        }
    }

    /**
     * The users who liked the post, with the stored centre, user and token; fetched on the io
     * thread and delivered on the main thread. The caller must subscribe.
     */
    public static Single<List<UserEntity>> getPostLikes(String postId) {
        return new ApiClient().rxService.getPostLikes(postId, UserPrefs.getCentreId(), UserPrefs.getUserId(), UserPrefs.getUserToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests getUsers with token and the stored centre id, empty when none is stored. The
     * request runs on the io scheduler and results arrive on the main thread; subscribeOn applies
     * to the subscription wherever it sits in the chain, so its place after observeOn does not
     * change that.
     */
    public final Single<List<UserEntity>> fetchUsers(String token) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
        String centreId = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String pref = preferences.getString("pref_centre_id", "");
            if (pref != null) {
                centreId = pref;
            }
        }
        return new ApiClient().apiService.getUsers(token, centreId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the shared HTTP client for the stored base URL (see network.ApiClient), so the first
     * request of the session does not pay for it.
     */
    public final void initialize() {
        ApiClient.getRetrofit();
    }
}
