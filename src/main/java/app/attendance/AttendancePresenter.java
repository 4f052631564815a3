/*
 * Issues the attendance screen's network requests and forwards the results to the attached view.
 * The view may be null and is checked before every use. fetchCentreUsers and loadInfo read the
 * user id, token and centre id from PrefsStore's shared preferences, then enqueue asynchronous
 * calls on a fresh ApiClient service. The responsible-person response passes through
 * CentreInfoCallback to ApiHelper's auth handling, then to UserFetchCallback, which parses a user
 * list with Gson and shows the first entry. submitVisitor builds a visitor sign-in or sign-out
 * payload from positional strings.
 */
package app.attendance;

import android.app.Activity;
import android.content.SharedPreferences;

import app.childcare.api.ApiHelper;
import app.childcare.api.PrefsStore;
import app.api.NestedJsonHelper;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.network.ApiCallback;
import app.network.ApiClient;
import api.ApiService;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AttendancePresenter extends BasePresenter<AttendanceView> {
    /**
     * Returns nothing; the result arrives later on CentreInfoCallback.
     */
    public final void fetchCentreUsers(Activity activity) {

        String centreId = "";

        SharedPreferences prefs = PrefsStore.sharedPreferences;
        String userId;
        // The assignment inside the condition lets one test cover both a missing preferences
        // object and a null stored value, and either falls back to "".
        if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        prefs = PrefsStore.sharedPreferences;
        String token;
        if (prefs == null || (token = prefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        boolean isEmpty;
        if (userId.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        // An empty user id or token is replaced by "-", so the request never carries an empty
        // credential; with no stored token, "-" is sent.
        if (isEmpty) {
            userId = "-";
        }
        if (token.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            token = "-";
        }
        ApiService service = new ApiClient().service;

        // The centre id stays "" when preferences are absent or hold null; unlike the credentials,
        // it is not replaced by "-".
        prefs = PrefsStore.sharedPreferences;
        if (prefs != null) {
            String storedCentreId = prefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        service.getResponsiblePerson(userId, token, centreId)
                .enqueue(new CentreInfoCallback(activity, this));
    }

    public final void loadInfo(String date) {
        ApiService service = (new ApiClient()).service;
        String centreId = "";
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        if (prefs != null) {
            String storedCentreId = prefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        service.getWeather(centreId, date).enqueue(new ApiCallback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // A null body, which Retrofit gives for unsuccessful responses, and an empty list
                // both leave the view untouched.
                if (response.body() == null || ((List) response.body()).isEmpty()) {
                    return;
                }
                AttendanceView attendanceView = AttendancePresenter.this.view;
                if (attendanceView != null) {
                    // Only the first InfoEntity of the list is shown; any further entries are
                    // ignored.
                    attendanceView.showInfo((InfoEntity) ((List) response.body()).get(0));
                }
            }
        });
    }

    /**
     * For sign-in, params must hold at least 8 entries in this order: name, contact details,
     * organisation, reason, sign-in signature, centre, centre id, and the WwcNumber value. For
     * sign-out, only the visitor id and the sign-out signature at indices 0 and 1 are read.
     * Shorter arrays throw ArrayIndexOutOfBoundsException.
     */
    public final void submitVisitor(boolean signIn, String picture, String... params) {
        JsonObject serviceObject = new JsonObject();
        if (signIn) {
            serviceObject.addProperty("Name", params[0]);
            serviceObject.addProperty("Reason", params[3]);
            serviceObject.addProperty("Centre", params[5]);
            serviceObject.addProperty("CentreId", params[6]);
            serviceObject.addProperty("SignatureIn", params[4]);
            serviceObject.addProperty("Organisation", params[2]);
            serviceObject.addProperty("ContactDetails", params[1]);
            // An empty value at index 7 leaves out the WwcNumber key rather than sending ""; a
            // null value there throws.
            if (params[7].length() > 0) {
                serviceObject.addProperty("WwcNumber", params[7]);
            }
            // Without a picture, the VisitorPicture key is absent rather than null.
            if (picture != null) {
                serviceObject.addProperty("VisitorPicture", picture);
            }
        } else {
            serviceObject.addProperty("Id", params[0]);
            serviceObject.addProperty("SignatureOut", params[1]);
        }

        // The flag picks the Action value: true gives "signin", false gives "signout".
        JsonObject serviceParamsObject = NestedJsonHelper
                .buildNestedObject(serviceObject, "Action", signIn ? "signin" : "signout", "visitor", serviceObject);

        (new ApiClient())
                .service
                .logVisitor(serviceParamsObject)
                .enqueue(new retrofit2.Callback<BaseEntity>() {
                    // A failed call only hides progress; nothing is reported to the view here.
                    @Override
                    public void onFailure(retrofit2.Call<BaseEntity> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        BaseView baseView = AttendancePresenter.this.view;
                        if (baseView != null) {
                            baseView.hideProgress();
                        }
                    }

                    @Override
                    public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        BaseView baseView = AttendancePresenter.this.view;
                        if (baseView != null) {
                            baseView.hideProgress();
                        }

                        AttendanceView attendanceView = AttendancePresenter.this.view;
                        if (attendanceView != null) {
                            // For an unsuccessful HTTP response, Retrofit's body() is null, and
                            // that null is passed on to showDetail.
                            attendanceView.showDetail(response.body());
                        }
                    }
                });
    }

    /**
     * Holds the activity for ApiHelper's auth handling and the presenter for the nested
     * UserFetchCallback; the body is passed on as is, even when null.
     */
    public final class CentreInfoCallback extends ApiCallback<ResponseBody> {
        public final Activity activity;
        public final AttendancePresenter presenter;

        public CentreInfoCallback(Activity activity, AttendancePresenter presenter) {
            super();
            this.activity = activity;
            this.presenter = presenter;
        }

        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            ApiHelper.INSTANCE.handleAuthResponse(activity, response.body(), new UserFetchCallback(presenter));
        }

        /**
         * The subclass captures the generic List of UserEntity type at runtime, so Gson builds
         * UserEntity objects instead of generic maps.
         */
        public final class UserListTypeToken extends TypeToken<List<? extends UserEntity>> {
        }


        public final class UserFetchCallback implements ApiHelper.ResponseCallback {
            public final AttendancePresenter presenter;

            public UserFetchCallback(AttendancePresenter presenter) {
                super();
                this.presenter = presenter;
            }

            @Override
            public void onResponse(boolean success, String response) {
                // A false success flag drops the response without telling the view.
                if (success) {
                    try {
                        List centreUsers = (List) new Gson().fromJson(response, new UserListTypeToken().getType());
                        // Gson returns null for an empty or "null" input, so that case and an
                        // empty array both show nothing; otherwise only the first user is shown.
                        if (centreUsers != null && !centreUsers.isEmpty()) {
                            AttendanceView attendanceView = presenter.view;
                            if (attendanceView != null) {
                                attendanceView.showChild((UserEntity) centreUsers.get(0));
                            }
                        }
                    } catch (Exception exc) {
                        // Unparseable responses are ignored
                    }
                }
            }
        }

    }

    /**
     * Behaves like the anonymous callback in submitVisitor, except that onFailure first runs the
     * ApiCallback base handling.
     */
    public final class VisitorCallback extends ApiCallback<BaseEntity> {
        @Override
        public void onFailure(retrofit2.Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            super.onFailure(call, t);
            BaseView baseView = AttendancePresenter.this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }
        }

        @Override
        public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            BaseView baseView = AttendancePresenter.this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }

            AttendanceView attendanceView = AttendancePresenter.this.view;
            if (attendanceView != null) {
                attendanceView.showDetail(response.body());
            }
        }
    }
}
