/*
 * Builds and sends a staff meeting save request. Every request carries the meeting id and the
 * signed-in user's id, token, name and centre from UserPrefs. A null or empty mStaffAgenda adds
 * the full meeting fields and the staff arrays; otherwise only StaffAgenda is added. The object is
 * wrapped under "welreVan", posted on an IO thread, and answered on the main thread through the
 * index-1 consumers.
 */
package app.welrevan.add;

import android.content.SharedPreferences;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.norrotia.JsonWrapUtil;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;
import app.mvp.BasePresenter;
import app.network.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class WelreVanPresenter extends BasePresenter<WelreVanView> {

    /**
     * data is positional: 0 MediaUrl, 1 Title, 2 MeetingDate, 3 MeetingTime, 4 Notes, 5 Agenda, 6
     * Minutes, 7 NextMeeting. It must hold at least 6 values, or 8 when the stored staff type is
     * "admin"; otherwise ArrayIndexOutOfBoundsException is thrown.
     */
    public final void saveMeeting(
            String meetingId,
            List<UserEntity> allStaffs,
            String mStaffAgenda,
            String...data) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(meetingId, "meetingId");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Id", meetingId);
        jsonObject.addProperty("StaffId", UserPrefs.getUserId());
        jsonObject.addProperty("Token", UserPrefs.getUserToken());
        jsonObject.addProperty("Staff", UserPrefs.fullName());
        jsonObject.addProperty("CentreId", UserPrefs.getCentreId());

        boolean equals;
        // equals ends up true for null or "", which selects the full-meeting branch; a non-empty
        // agenda takes the else branch and ignores data and allStaffs.
        if (mStaffAgenda != null && mStaffAgenda.length() != 0) {
            equals = false;
        } else {
            equals = true;
        }

        if (equals) {

            // Falls back to "" when preferences are not loaded or the key is absent, which counts
            // as non-admin.
            String userType = "";
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            if (preferences != null) {
                String value = preferences.getString(
                        "pref_staff_type","");
                if (value != null) {
                    userType = value;
                }
            }

            if (kotlin.jvm.internal.Intrinsics.areEqual(userType, "admin")) {
                jsonObject.addProperty("Minutes", data[6]);
                jsonObject.addProperty("NextMeeting", data[7]);
            }

            jsonObject.addProperty("Title", data[1]);
            jsonObject.addProperty("MeetingDate", data[2]);
            jsonObject.addProperty("MeetingTime", data[3]);
            jsonObject.addProperty("Notes", data[4]);
            jsonObject.addProperty("Agenda", data[5]);
            jsonObject.addProperty("MediaUrl", data[0]);

            List<String> staffIds = new ArrayList<>();
            List<String> staffNames = new ArrayList<>();

            // allStaffs must be non-null here. Ids and names are added in pairs, so the two arrays
            // keep the same order: one staff member with id "7" and name "N" gives ["7"] and
            // ["N"].
            for (UserEntity userEntity : allStaffs) {
                staffIds.add(userEntity.getId());

                String name = userEntity.getName();
                // A staff member without a name throws NullPointerException and stops the request.
                kotlin.jvm.internal.Intrinsics.checkNotNull(name);
                staffNames.add(name);
            }

            jsonObject.add("StaffIdArray", new Gson().toJsonTree(staffIds));
            jsonObject.add("StaffNameArray", new Gson().toJsonTree(staffNames));
        } else {
            jsonObject.addProperty("StaffAgenda", mStaffAgenda);
        }

        JsonObject request = JsonWrapUtil.wrap("welreVan", jsonObject);

        Disposable disposable = new ApiClient().service.doPostWelreVan(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WelreVanSuccessConsumer(this, 1),
                        new WelreVanErrorConsumer(this, 1));

        try {
            new CompositeDisposable().add(disposable);
        } catch (Throwable e) {
            throw e;
        }
    }
}
