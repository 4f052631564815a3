/*
 * Shows daily information reports for a centre's rooms, only to users whose stored type is
 * non-empty and not "parent". On start it prepares the DailyInfoView, shows progress, and requests
 * the room list using the centre id, user id and token read from PrefsStore. showRooms gives the
 * rooms to the view together with a RoomSelectListener, whose selections request reports by room.
 * showReports fills the view with a report list and hides progress.
 */
package au.com.dortelio.ui.dailyinfodetail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;


import app.childcare.api.PrefsStore;
import app.mvp.BaseView;
import app.report.presenter.ReportPresenter;
import app.report.presenter.ReportView;
import app.report.presenter.RoomListCallback;
import app.resources.ViewIds;

import api.ApiService;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.dailyinfoviews.DailyInfoView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;

import kotlin.text.StringsKt;

public final class DailyInfoDetailActivity extends BaseViewModelActivity<ReportView,ReportPresenter> implements ReportView {
   /**
    * Same memoizing cache as the other screens: found views are kept by id, and misses are not
    * stored, so they are retried on each lookup.
    */
   public Map<Integer,View> cachedViews=new LinkedHashMap<>();

   @Override
   public View findCachedViewById(int id){
      Map<Integer,View> map=this.cachedViews;
      View view=map.get(id);
      if(view==null){
         view=this.getDelegate().findViewById(id);
         if(view==null){
            view=null;
         }else{
            map.put(id,view);
         }
      }

      return view;
   }

   @Override
   public void onInitialize(Bundle bundle){
      super.onInitialize(bundle);
      this.attachView(this);
      // These checkNotNullParameter calls get literal arguments, so they never throw. The real
      // work is the preference reads that follow.
      Intrinsics.checkNotNullParameter("pref_user_type", "preName");
      String token = "";
      Intrinsics.checkNotNullParameter("", "defaultValue");
      SharedPreferences userTypePrefs = PrefsStore.sharedPreferences;
      String userType;
      // A missing preferences object or a missing stored value both count as an empty user type.
      if (userTypePrefs == null || (userType = userTypePrefs.getString("pref_user_type", "")) == null) {
         userType = "";
      }

      // Only non-parent users may see this screen
      if (userType.length() == 0 || StringsKt.equals(userType, "parent", true)) {
         // The comparison ignores case, so "Parent" also finishes the screen. An empty type is
         // refused as well, and in both cases no request is made.
         this.finish();
         return;
      }

      ((DailyInfoView)this.findCachedViewById(ViewIds.daily_info_detail_view)).setAct();
      ReportPresenter viewModel = this.getViewModel();
      Intrinsics.checkNotNullParameter(this, "act");
      BaseView baseView = viewModel.view;
      // Progress is shown only if the view model holds a view. showReports hides it again.
      if(baseView != null) {
         baseView.showProgress();
      }

      // The room reply goes through an app.childcare.api.RoomListCallback that wraps both this
      // activity and this presenter-side RoomListCallback.
      RoomListCallback roomCallback = new RoomListCallback(viewModel);
      Intrinsics.checkNotNullParameter(this, "act");
      Intrinsics.checkNotNullParameter(roomCallback, "callBack");
      ApiService apiService = new ApiClient().apiService;
      Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
      Intrinsics.checkNotNullParameter("", "defaultValue");
      SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
      String centreId;
      // Centre id, user id and token are each read separately, and each falls back to an empty
      // string. The request is sent even when none of them is stored.
      if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
         centreId = "";
      }

      Intrinsics.checkNotNullParameter("pref_user_id", "preName");
      Intrinsics.checkNotNullParameter("", "defaultValue");
      SharedPreferences userPrefs = PrefsStore.sharedPreferences;
      String userId;
      if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
         userId = "";
      }

      Intrinsics.checkNotNullParameter("pref_user_tkn", "preName");
      Intrinsics.checkNotNullParameter("", "defaultValue");
      SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
      if (tokenPrefs != null) {
         String value = tokenPrefs.getString("pref_user_tkn", "");
         if (value != null) {
            token = value;
         }
      }

      apiService.getRooms(centreId, userId, token).enqueue(new app.childcare.api.RoomListCallback(this, roomCallback));
   }

   @Override
   public int getLayoutResId(){
      return au.com.dortelio.smartplayel.R.layout.activity_daily_info_detail;
   }

   @Override
   public void setupToolbar(){
      super.setupToolbar();
      ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(au.com.dortelio.smartplayel.R.string.daily_info_report);
      ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(au.com.dortelio.smartplayel.R.drawable.ic_action_back);
      ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
   }

   @Override
   public Class<ReportPresenter> getViewModelClass(){
      return ReportPresenter.class;
   }

   @Override
   public void showReports(List<ReportEntity> list){
      // A null list leaves the current details untouched, but progress is still hidden, so a null
      // reply also clears the progress indicator.
      if(list != null) {
         ((DailyInfoView)this.findCachedViewById(ViewIds.daily_info_detail_view)).setDetails(list);
      }

      this.hideProgress();
   }

   /**
    * Each call builds a new RoomSelectListener over this same list, so a selection's position
    * indexes exactly the list shown here.
    */
   @Override
   public void showRooms(List<RoomEntity> list){
      ((DailyInfoView)this.findCachedViewById(ViewIds.daily_info_detail_view)).setRooms(list, new RoomSelectListener(list, this));
   }
}
