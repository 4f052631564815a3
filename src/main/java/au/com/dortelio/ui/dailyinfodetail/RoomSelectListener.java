/*
 * Reacts to a room being picked in the daily info room selector by requesting that room's daily
 * information. Position 0 means all rooms; any other position is used directly as an index into
 * rooms. Before each request it shows progress on the activity and reads centre id, user id and
 * token fresh from PrefsStore, so values changed since the screen opened are used. The reply is
 * handed to a ReportListCallback built on the activity's presenter.
 */
package au.com.dortelio.ui.dailyinfodetail;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.childcare.api.PrefsStore;
import app.report.presenter.ReportListCallback;
import app.report.presenter.ReportPresenter;

import api.ApiService;

import au.com.dortelio.entity.RoomEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import network.ApiClient;

public final class RoomSelectListener implements AdapterView.OnItemSelectedListener {
   /**
    * Rooms in selector order. This may be null at construction, but it must be non-null once any
    * position other than 0 is chosen, or checkNotNull throws.
    */
   public final List<RoomEntity> rooms;
   public final DailyInfoDetailActivity activity;

   public RoomSelectListener(List<RoomEntity> rooms, DailyInfoDetailActivity activity) {
      this.rooms = rooms;
      this.activity = activity;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Throws if the selected row's view is null.
      Intrinsics.checkNotNullParameter(view, "view");
      String roomId;
      // Position 0 always maps to "all", so the room at index 0 is never read. Position 2, for
      // example, sends the id from rooms.get(2).
      if(position != 0) {
         List<RoomEntity> list = this.rooms;
         Intrinsics.checkNotNull(list);
         roomId = list.get(position).getId();
      } else {
         roomId = "all";
      }

      this.activity.showProgress();
      ReportPresenter viewModel = this.activity.getViewModel();
      Intrinsics.checkNotNullParameter(roomId, "roomId");
      ReportListCallback reportCallback = new ReportListCallback(viewModel);
      Intrinsics.checkNotNullParameter(roomId, "roomId");
      Intrinsics.checkNotNullParameter(reportCallback, "callback");
      ApiService apiService = new ApiClient().apiService;
      Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
      String token = "";
      Intrinsics.checkNotNullParameter("", "defaultValue");
      SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
      String centreId;
      // Each preference falls back to an empty string when the preferences object or the value is
      // missing.
      if(centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
         centreId = "";
      }

      Intrinsics.checkNotNullParameter("pref_user_id", "preName");
      Intrinsics.checkNotNullParameter("", "defaultValue");
      SharedPreferences userPrefs = PrefsStore.sharedPreferences;
      String userId;
      if(userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
         userId = "";
      }

      Intrinsics.checkNotNullParameter("pref_user_tkn", "preName");
      Intrinsics.checkNotNullParameter("", "defaultValue");
      SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
      if(tokenPrefs != null) {
         String value = tokenPrefs.getString("pref_user_tkn", "");
         if(value != null) {
            token = value;
         }
      }

      apiService.getDailyInformationByRoom(centreId, roomId, userId, token).enqueue(new app.childcare.api.ReportListCallback(reportCallback));
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
