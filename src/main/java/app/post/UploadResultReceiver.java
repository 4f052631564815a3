/*
 * Handles results from the upload service and, once a media upload succeeds, builds the post JSON
 * and sends it to the API. onResult forwards progress (type 200) and failures to the presenter's
 * view. On success (type 201) it reads the media URL and type from the bundle and combines them
 * with the form values, selections and flags captured by the constructor and with stored user
 * preferences, all wrapped under "posts". A non-empty postId chooses updatePost with
 * PostUpdateCallback, otherwise postMedia with MediaPostCallback, and those callbacks report the
 * final result to the same view. The presenter's cancelled flag can stop the request at two
 * points.
 */
package app.post;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UserEntity;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.attendance.AttendanceJson;
import app.attendance.JsonParams;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;
import retrofit2.Call;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class UploadResultReceiver implements app.upload.UploadResultReceiver.ResultListener {

    // Dependencies
    public final PostPresenter presenter;
    public final boolean      announcement;
    public final boolean 			 draft;
    public final boolean      privatePost;
    public final List<OutcomeEntity> aboriginalWay;
    public final List<UserEntity>     staff;
    public final List<DiaryEntity>     programs;
    public final List<OutcomeEntity>        sevenPillars;
    public final List<OutcomeEntity>                   customTags;
    public final List<OutcomeEntity> 				phoenixCups;
    public final List<OutcomeEntity>     childrenGoals;
    /**
     * Positional form values read by index: 0 Post, 1 Children, 2 ChildrenIds, 3 LearningOutcomes,
     * 4 Portfolio, 5 Nqs, 6 to 13 observation fields, 14 to 18 framework fields, 19 Title and 20
     * LinkTo; at least 21 entries are needed because index 20 is always read.
     */
    public final String[]			       formFields;
    public final String grid;
    /**
     * Sent only for updates, and only when it is non-empty.
     */
    public final String 			 changeDate;
    public final List<OutcomeEntity> staffOutcomes;
    public final String postId;
    public final boolean noCommenting;

    @Override
    public void onResult(int type, Bundle bundle) {
        // A missing bundle counts as a failure whatever the type, because none of the branches
        // below can read their extras without it.
        if (bundle == null) {
            UploadCallback view = this.presenter.view;
            if (view != null) {
                view
                    .onResult(false, "");
            }
            return;
        }
        if (type == 200) {
            // Bundle.getInt gives 0 when the key is absent, so a progress event without a value
            // reports 0.
            int progress = bundle.getInt("intent_upload_service_progress");
            UploadCallback view = this.presenter.view;
            if (view != null) {
                view
                    .onProgress(progress);
            }
            return;
        }
        // Any type other than 200 (progress) or 201 (finished) is ignored without telling the
        // view.
        if (type != 201) {
            return;
        }
        // An absent success flag reads as false, so a finished upload must explicitly say it
        // succeeded before a post is built.
        if (!bundle.getBoolean("intent_upload_service_success")) {
            UploadCallback view = this.presenter.view;
            if (view != null) {
                view
                    .onResult(false, "");
            }
            return;
        }

        // After a cancel, the uploaded media is not turned into a post and the view hears nothing
        // more from this receiver.
        if (this.presenter.cancelled) {
            return;
        }

        String mediaUrl = bundle.getString(
            "intent_upload_service_media_url"
        );
        String mediaType = bundle.getString(
            "intent_upload_service_media_type"
        );

        PostPresenter presenter = this.presenter;
        String postId = this.postId;
        String changeDate = this.changeDate;
        boolean privatePost = this.privatePost;
        boolean announcement = this.announcement;
        boolean draft = this.draft;
        boolean noCommenting = this.noCommenting;
        List<OutcomeEntity> aboriginalWay = this.aboriginalWay;
        List<OutcomeEntity> staffOutcomes = this.staffOutcomes;
        List<OutcomeEntity> customTags = this.customTags;
        List<OutcomeEntity> phoenixCups = this.phoenixCups;
        List<OutcomeEntity> sevenPillars = this.sevenPillars;
        List<UserEntity> staff = this.staff;
        List<DiaryEntity> programs = this.programs;
        List<OutcomeEntity> childrenGoals = this.childrenGoals;
        String grid = this.grid;
        String[] formFields = this.formFields;
        
        String[] formatText = Arrays.copyOf(
            formFields,
             formFields.length
        );

        // A post id means an existing post is updated
        boolean isUpdate =  !TextUtils.isEmpty(
            postId
        );

        // Build JSON
        String[] values = Arrays.copyOf(
            formatText,
            formatText.length
        );
        JsonObject userJson = JsonParams.create(
            "pref_user_id",
            "preName",
            "",
            "defaultValue"
        );
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        String userId;
        // Falls back to an empty string when the preferences are not set up or hold no value; the
        // token and centre id below use the same fallback.
        if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        AttendanceJson.addProperty(
            userJson,
            "UserId",
            userId,
            "pref_user_tkn",
            "preName",
            "",
            "defaultValue"
        );
        SharedPreferences prefs2 = PrefsStore.sharedPreferences;
        String token;
        if (prefs2 == null || (token = prefs2.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        userJson.addProperty(
            "Token",
            token
        );
        // The form values are placed by fixed position, so reordering formFields changes which
        // JSON key gets each value.
        userJson.addProperty(
            "Post",
            values[0]
        );
        userJson.addProperty(
            "Children",
            values[1]
        );
        userJson.addProperty(
            "ChildrenIds",
            values[2]
        );
        userJson.addProperty(
            "Portfolio",
            values[4]
        );
        userJson.addProperty(
            "LearningOutcomes",
            values[3]
        );
        AttendanceJson.addProperty(
            userJson,
            "Nqs",
            values[5],
            "pref_centre_id",
            "preName",
            "",
            "defaultValue"
        );
        SharedPreferences prefs3 = PrefsStore.sharedPreferences;
        String centreId;
        if (prefs3 == null || (centreId = prefs3.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        userJson.addProperty(
            "CentreId",
            centreId
        );

        userJson.addProperty(
            "PrivatePost",
            Boolean.valueOf(privatePost)
        );

        // This Title may be replaced further down for Observation and Follow Up posts.
        userJson.addProperty(
            "Title",
            values[19]
        );
        userJson.addProperty(
            "Grid",
            grid
        );

        userJson.addProperty(
            "Theorists",
            values[14]
        );

        userJson.addProperty(
            "DevelopmentalMilestones",
            values[15]
        );
        userJson.addProperty(
            "PrinciplesPractices",
            values[16]
        );
        userJson.addProperty(
            "Mtop",
            values[17]
        );

        userJson.addProperty(
            "KindyOutcomes",
            values[18]
        );

        // A null list is treated like an empty one, and both send empty ProgramId and Program
        // strings.
        boolean isEmptyList = programs != null ?
            programs.isEmpty() :
            true;

        // Ids and titles are joined in the same order, so positions line up; for example, programs
        // with ids 3 and 7 and titles "A" and "B" give "3,7" and "A,B".
        if (!isEmptyList) {
            StringBuilder sbIds = new StringBuilder(
                "");
            StringBuilder sbPrograms = new StringBuilder(
                "");
            String comma = "";
            for (DiaryEntity item : programs) {
                sbIds.append(comma)
                    .append(item.getId());
                sbPrograms.append(comma)
                    .append(item.getTitle());
                comma = ",";
            }

            userJson.addProperty(
                "ProgramId",
                sbIds.toString()
            );
            userJson.addProperty(
                "Program",
                sbPrograms.toString()
            );
        } else {
            userJson.addProperty(
                "ProgramId",
                ""
            );
            userJson.addProperty(
                "Program",
                ""
            );
        }

        // One list variable is reused for every array. Each loop's items are written by the next
        // addListToJson call under that call's key, and that call returns a fresh list, so no item
        // lands under two keys.
        ArrayList staffList = new
            ArrayList();
        if (staff != null) {
            for (UserEntity user : staff) {
                staffList.add(user.getId());
            }
        }

        staffList = JsonListUtil.addListToJson(
            staffList,
            userJson,
            "StaffId"
        );
        if (staffOutcomes != null) {
            for (OutcomeEntity item : staffOutcomes) {
                String outcome = item.getOutcome();
                // A null outcome throws NullPointerException here, ending onResult before any
                // request is sent; the same holds for the tags below.
                Objects.requireNonNull(outcome);
                staffList.add(outcome);
            }
        }

        staffList = JsonListUtil.addListToJson(
            staffList,
            userJson,
            "AboriginalWay");
        if (aboriginalWay != null) {
            for (OutcomeEntity item : aboriginalWay) {
                String outcome = item.getOutcome();
                Objects.requireNonNull(outcome);
                staffList.add(outcome);
            }
        }

        staffList = JsonListUtil.addListToJson(
            staffList,
            userJson,
            "PhoenixCups");
        if (phoenixCups != null) {
            for (OutcomeEntity item : phoenixCups) {
                String outcome = item.getOutcome();
                Objects.requireNonNull(outcome);
                staffList.add(outcome);
            }
        }

        staffList = JsonListUtil.addListToJson(staffList, userJson, "SevenPillars");
        if (sevenPillars != null) {
            for (OutcomeEntity item : sevenPillars) {
                String outcome = item.getOutcome();
                Objects.requireNonNull(outcome);
                staffList.add(outcome);
            }
        }

        staffList = JsonListUtil.addListToJson(staffList, userJson, "KoolKidz");
        if (customTags != null) {
            for (OutcomeEntity item : customTags) {
                String tag = item.getTag();
                Objects.requireNonNull(tag);
                staffList.add(tag);
            }
        }

        staffList = JsonListUtil.addListToJson(staffList, userJson, "CustomTags");
        if (childrenGoals != null) {
            for (OutcomeEntity item : childrenGoals) {
                // Children goals contribute their ids rather than outcome text.
                staffList.add(item.getId());
            }
        }

        // The last list is written directly because no later key follows it.
        userJson.add(
            "ChildrenGoals",
            new Gson().toJsonTree(staffList)
        );

        // Only these two portfolio types send the observation block. Because
        // JsonObject.addProperty replaces an existing member, Title then becomes values[6] instead
        // of values[19].
        if (Objects.equals(
            values[4],
            "Observation"
        ) || Objects.equals(
                values[4],
                "Follow Up"
            )
        ) {
            userJson.addProperty(
                "Title",
                values[6]
            );
            userJson.addProperty(
                "ObDate",
                values[7]
            );
            userJson.addProperty(
                "ObStart",
                values[8]
            );
            userJson.addProperty(
                "ObEnd",
                values[9]
            );
            userJson.addProperty(
                "Observation",
                values[10]
            );
            userJson.addProperty(
                "Evaluation",
                values[11]
            );
            userJson.addProperty(
                "WhereToNext",
                values[12]
            );
            userJson.addProperty(
                "FollowUpDate",
                values[13]
            );
        }

        // Updates always send Id, LinkTo and Announcement as true or false. New posts send LinkTo
        // only when it is non-empty, which needs formatText[20] to be non-null.
        if (isUpdate) {
            userJson.addProperty(
                "Id",
                postId
            );
            userJson.addProperty(
                "LinkTo",
                formatText[20]
            );
            userJson.addProperty(
                "Announcement",
                Boolean.valueOf(announcement)
            );
            if (!TextUtils.isEmpty(changeDate)) {
                userJson.addProperty(
                    "ChangeDate",
                    changeDate
                );
            }
        } else if (formatText[20].length() > 0) {
            userJson.addProperty(
                "LinkTo",
                formatText[20]
            );
        }

        // For new posts a false Announcement is left out rather than sent as false.
        if (!isUpdate && announcement) {
            userJson.addProperty(
                "Announcement",
                Boolean.TRUE
            );
        }

        // When noCommenting is false the key is omitted, not sent as "no".
        if (noCommenting) {
            userJson.addProperty(
                "NoCommenting",
                "yes"
            );
        }

        // Gson stores a null media type as a JSON null, while a null media URL is sent as an empty
        // string below.
        userJson.addProperty(
            "MediaType",
            mediaType
        );

        AppUtils appUtils = AppUtils.INSTANCE;
        userJson.addProperty(
            "IsParent",
            Boolean.valueOf(
                appUtils.isParent()
            )
        );

        userJson.addProperty(
            "Centre",
            UserPrefs.getCentreName()
        );

        String mediaUrlString;
        if (mediaUrl == null) {
            mediaUrlString = "";
        } else {
            mediaUrlString = mediaUrl;
        }

        userJson.addProperty(
            "MediaUrl",
            mediaUrlString
        );

        // Parents are named by full name and other users by username.
        userJson.addProperty(
            "Username",
            (appUtils.isParent()) ?
                UserPrefs.fullName()
                : UserPrefs.getUsername()
        );

        // Updates always carry "yes" or "no", while a new post carries the key only when it is a
        // draft.
        if (isUpdate || draft) {
            userJson.addProperty(
                "Draft",
                draft ? "yes" : "no"
            );
        }

        // Build params
        JsonObject params = new JsonObject();
        params.add(
            "posts",
            userJson
        );
        params.toString();

        // A second check catches a cancel made while the JSON was being built, so no request is
        // queued after it.
        if (presenter.cancelled) {
            return;
        }

        // Execute
        ApiClient apiClient = new ApiClient();
        Call<BaseEntity> call;
        ApiCallback<BaseEntity> callback;
        // The post id decides both the endpoint and the callback that reads the reply:
        // "post_updated" for updates and "media_posted" for new posts.
        if (isUpdate) {
            call = apiClient.service.updatePost(params);
            callback = new PostUpdateCallback(presenter);
        } else {
            call = apiClient.service.postMedia(params);
            callback = new MediaPostCallback(presenter);
        }
        // The call runs asynchronously, and its callback reads presenter.view when the reply
        // arrives, so a view detached by then gets no result.
        call.enqueue(callback);
    }

    /**
     * Only references are stored; the lists and the array are not copied, so changes the caller
     * makes before onResult runs will appear in the sent post.
     */
    public UploadResultReceiver(PostPresenter presenter, String postId, String changeDate, boolean privatePost,
            boolean announcement, boolean draft, boolean noCommenting, List<OutcomeEntity> aboriginalWay,
            List<OutcomeEntity> staffOutcomes, List<OutcomeEntity> customTags, List<OutcomeEntity> phoenixCups,
            List<OutcomeEntity> sevenPillars, List<UserEntity> staff, List<DiaryEntity> programs,
            List<OutcomeEntity> childrenGoals, String grid, String[] formFields) {
        this.presenter = presenter;
        this.postId = postId;
        this.changeDate = changeDate;
        this.privatePost = privatePost;
        this.announcement = announcement;
        this.draft = draft;
        this.noCommenting = noCommenting;
        this.aboriginalWay = aboriginalWay;
        this.staffOutcomes = staffOutcomes;
        this.customTags = customTags;
        this.phoenixCups = phoenixCups;
        this.sevenPillars = sevenPillars;
        this.staff = staff;
        this.programs = programs;
        this.childrenGoals = childrenGoals;
        this.grid = grid;
        this.formFields = formFields;
    }

}
