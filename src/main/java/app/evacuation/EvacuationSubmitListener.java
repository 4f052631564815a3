/*
 * Runs once the signature upload finishes and submits the evacuation report. It takes the checked
 * people from the activity's adapter and reads the text answers, the drill type and the records
 * checkbox from the activity's form. These go, with the stored user and centre details, into one
 * JSON object nested under an evacuation key. The uploaded media URL is sent as the Signature
 * field, and SubmitResponseCallback handles the server reply through the activity's presenter.
 */
package app.evacuation;

import android.os.Bundle;
import android.widget.Spinner;

import app.api.JsonObjectHelper;
import app.childcare.api.UserPrefs;
import app.json.UserSerializer;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.evacuation.EvacuationActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EvacuationSubmitListener implements UploadResultReceiver.ResultListener {
    public final EvacuationActivity activity;

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // A null bundle is treated as a failed upload: the user is told, progress stops and no
        // report is sent.
        if (resultData == null) {
            activity.showMessage(R.string.injury_report_media_fails);
            activity.hideProgress();
            return;
        }
        // The upload must supply this URL; if the key is absent, requireNonNull below throws
        // before any request is made.
        String mediaUrl = resultData.getString("intent_upload_service_media_url");

        // Only checked people are submitted, room headers are skipped
        List<UserEntity> evacuations = new ArrayList<>();
        for (Object item : activity.mAdapter.dataList) {
            UserEntity entity = (UserEntity) item;
            // Header rows are left out even if flagged checked, so only ticked people are
            // reported.
            if (!entity.isRoomObject() && entity.isChecked()) {
                evacuations.add(entity);
            }
        }

        // Each text answer is trimmed, so leading and trailing spaces never reach the server.
        String location = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.evacuation_edt_where_was_incident)).getText()).trim();
        String obstacles = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.evacuation_edt_any_obstacle)).getText()).trim();
        String whatWentWell = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.evacuation_edt_what_went_well)).getText()).trim();
        String timeTaken = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.evacuation_edt_time_taken)).getText()).trim();
        String debrief = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.evacuation_edt_debrief)).getText()).trim();
        String comments = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.evacuation_edt_comments)).getText()).trim();
        String drillType = ((Spinner) activity.findCachedViewById(ViewIds.evacuation_spn_report_for)).getSelectedItem().toString();
        EvacuationPresenter presenter = activity.getPresenter();
        boolean appropriateRecords = ((CustomCheckbox) activity.findCachedViewById(ViewIds.evacuation_cb_were_appropriate)).isChecked();

        // The array only stages values in a fixed order, and indexes 0 to 7 map one to one onto
        // the JSON fields set below.
        String[] params = new String[8];
        params[0] = location;
        params[1] = obstacles;
        params[2] = whatWentWell;
        params[3] = timeTaken;
        params[4] = debrief;
        params[5] = comments;
        params[6] = Objects.requireNonNull(mediaUrl);
        params[7] = drillType;

        // The list type token gives Gson UserEntity as the element type, so the registered
        // UserSerializer writes each person.
        JsonElement evacuationList = new GsonBuilder().registerTypeAdapter(UserEntity.class, new UserSerializer()).create()
                .toJsonTree(evacuations, new UserListTypeToken().getType());
        JsonObject evacuation = new JsonObject();
        evacuation.addProperty("Token", UserPrefs.getUserToken());
        evacuation.addProperty("UserId", UserPrefs.getUserId());
        evacuation.addProperty("Centre", UserPrefs.getCentreName());
        evacuation.addProperty("CentreId", UserPrefs.getCentreId());
        evacuation.addProperty("Location", params[0]);
        // Boolean.valueOf makes the property a JSON boolean rather than a string.
        evacuation.addProperty("AppropriateRecords", Boolean.valueOf(appropriateRecords));
        evacuation.addProperty("Obstacles", params[1]);
        evacuation.addProperty("WhatWentWell", params[2]);
        evacuation.addProperty("TimeTaken", params[3]);
        evacuation.addProperty("Debrief", params[4]);
        evacuation.addProperty("OtherComments", params[5]);
        evacuation.addProperty("Signature", params[6]);
        evacuation.addProperty("DrillType", params[7]);
        evacuation.add("EvacuationList", evacuationList.getAsJsonArray());
        JsonObject request = new JsonObject();
        // The report sits under the evacuation key of the outer request, and
        // SubmitResponseCallback passes the reply to the presenter's view.
        JsonObjectHelper.wrap(request, "evacuation", evacuation).apiService.submitEvacuation(request)
                .enqueue(new SubmitResponseCallback(presenter));
    }

    public EvacuationSubmitListener(EvacuationActivity activity) {
        this.activity = activity;
    }
}
