/*
 * Shows a centre's contact details. On start it wires click handlers for the mail, website and
 * Facebook fields, shows progress through the view model's view, and requests centre info for the
 * centre id saved in PrefsStore, handing the reply to an InfoListCallback built on the view model.
 * showInfoList fills the screen from the first InfoEntity: it builds combined phone text and hours
 * text, and it reveals the website, Facebook and ACECQA rows only when their values are non-empty.
 * Every view lookup goes through findCachedViewById, which keeps found views in cachedViews by id.
 */
package au.com.dortelio.ui.contact;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import app.api.ViewClickListener;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childdetail.LocaleStrings;
import app.info.ContactClickListener;
import app.info.InfoListCallback;
import app.info.InfoPresenter;
import app.info.InfoView;
import app.mvp.BaseView;
import app.resources.ViewIds;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import api.ApiService;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import network.ApiClient;

import remote.ApiCallback;

public final class ContactActivity extends BaseViewModelActivity<InfoView,InfoPresenter> implements InfoView {
   public static final int DEFAULT_FLAG;
   /**
    * Holds views found by id for the activity's lifetime. Only hits are stored, so an id with no
    * view is looked up again on every call.
    */
   public Map<Integer,View> cachedViews=new LinkedHashMap<>();

   @Override
   public View findCachedViewById(int id){
      Map<Integer,View> map=this.cachedViews;
      View view=map.get(id);
      if(view==null){
         // On a miss the lookup goes through the AppCompat delegate. A null result is returned as
         // is and is not cached.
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
      // Attaches this activity as the presenter's view before the click handlers are set. The mail
      // and Facebook fields share ContactClickListener, told apart by index 0 and 1, while the
      // website field uses ViewClickListener.
      this.presenter.attachView(this);
      ((CustomTextView)this.findCachedViewById(ViewIds.contact_tv_mail)).setOnClickListener(new ContactClickListener(this,0));
      ((CustomTextView)this.findCachedViewById(ViewIds.contact_tv_website)).setOnClickListener(new ViewClickListener(this));
      ((CustomTextView)this.findCachedViewById(ViewIds.contact_tv_facebook)).setOnClickListener(new ContactClickListener(this,1));
      InfoPresenter viewModel=this.getViewModel();
      BaseView baseView=viewModel.view;
      // Progress is shown only if the view model already holds a view.
      if(baseView!=null){
         baseView.showProgress();
      }

      ApiService apiService=new ApiClient().apiService;
      // The centre id falls back to an empty string when PrefsStore has no preferences object or
      // no stored value, and the request is still sent with it.
      String centreId="";
      SharedPreferences preferences=PrefsStore.sharedPreferences;
      if(preferences!=null){
         String value=preferences.getString("pref_centre_id","");
         if(value!=null){
            centreId=value;
         }
      }

      // The call is enqueued, so it runs asynchronously and this method returns at once.
      apiService.getCentreInfo(centreId).enqueue((ApiCallback)(new InfoListCallback(viewModel)));
   }

   @Override
   public int getLayoutResId(){
      return au.com.dortelio.smartplayel.R.layout.activity_contact;
   }

   @Override
   public void setupToolbar(){
      super.setupToolbar();
      ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
      ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(au.com.dortelio.smartplayel.R.string.contact_info);
      ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(au.com.dortelio.smartplayel.R.drawable.ic_action_back);
   }

   @Override
   public Class<InfoPresenter> getViewModelClass(){
      return InfoPresenter.class;
   }

   @Override
   public void showInfoList(List<InfoEntity> list){
      int imageRes = 0;
      // A null or empty result closes the screen instead of showing blank fields. After this point
      // only the first entity is used.
      if (list == null || list.isEmpty()) {
         this.finish();
         return;
      }

      InfoEntity entity = list.get(0);
      ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_centre)).setText(entity.getName());
      ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_mail)).setText(entity.getEmail());
      CharSequence phone = entity.getPhone();
      CharSequence afterHourContact = entity.getAfterHourContact();
      CharSequence phoneText = phone;
      // With an after-hours number the phone text becomes two lines. For example, phone 9000 and
      // after-hours 9111 give "9000\n9111 (After Hours Contact #)". A null or empty phone drops
      // both the first line and the newline.
      if (afterHourContact != null && afterHourContact.length() != 0) {
         StringBuilder builder = new StringBuilder();
         builder.append(phone == null ? "" : phone);
         builder.append(phone == null || phone.length() == 0 ? "" : "\n");
         builder.append((Object) entity.getAfterHourContact());
         builder.append(" (After Hours Contact #)");
         phoneText = builder.toString();
      }

      ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_phone)).setText(phoneText);
      ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_address)).setText(entity.getCentreAddress());
      String timeText;
      // Operating info text wins when it is non-empty. Otherwise the opening and closing times are
      // joined, so 7:00 and 18:00 give "7:00 - 18:00".
      if (entity.getOperatingInfo() != null && entity.getOperatingInfo().length() != 0) {
         timeText = entity.getOperatingInfo();
      } else {
         timeText = String.valueOf(entity.getOpeningTime()) + " - " + entity.getClosingTime();
      }

      ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_time)).setText(timeText);
      AppUtils appUtils = AppUtils.INSTANCE;
      RectangleImageView logoView = (RectangleImageView) this.findCachedViewById(ViewIds.contact_imv_logo);
      String logo = entity.getLogo();
      // The logo is loaded only when the entity has one; otherwise the image view keeps what the
      // layout gave it.
      if (logo != null) {
         appUtils.loadImageWithHolder(this, logoView, logo, 0);
      }
      CharSequence websiteUrl = entity.getWebsiteUrl();
      // The website and Facebook rows are made visible only for non-empty URLs. Their text gets
      // paint flag 0x8 ORed into whatever flags it already has, and rows with empty URLs keep the
      // layout's visibility.
      if (websiteUrl != null && websiteUrl.length() != 0) {
         ((LinearLayout) this.findCachedViewById(ViewIds.contact_ll_website)).setVisibility(View.VISIBLE);
         ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_website)).setText(entity.getWebsiteUrl());
         ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_website)).setPaintFlags(((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_website)).getPaintFlags() | 0x8);
      }

      CharSequence facebookUrl = entity.getFacebookUrl();
      if (facebookUrl != null && facebookUrl.length() != 0) {
         ((LinearLayout) this.findCachedViewById(ViewIds.contact_ll_facebook)).setVisibility(View.VISIBLE);
         ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_facebook)).setText(entity.getFacebookUrl());
         ((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_facebook)).setPaintFlags(((CustomTextView) this.findCachedViewById(ViewIds.contact_tv_facebook)).getPaintFlags() | 0x8);
      }

      CharSequence acecqa = entity.getAcecqa();
      // The ACECQA value picks one of four drawables by matching the result of
      // LocaleStrings.toLowerCase against four lower-case labels. Any other value leaves imageRes
      // at its initial 0, which is still passed to setImageResource.
      if (acecqa != null && acecqa.length() != 0) {
         ((ImageView) this.findCachedViewById(ViewIds.contact_imv_acecqa)).setVisibility(View.VISIBLE);
         String acecqaText = entity.getAcecqa();
         Locale locale = Locale.US;
         switch (LocaleStrings.toLowerCase(locale, "US", acecqaText, locale, "this as java.lang.String).toLowerCase(locale)")) {
            case "working towards":
               imageRes = au.com.dortelio.smartplayel.R.drawable.ic_acecqa_working;
               break;
            case "meeting":
               imageRes = au.com.dortelio.smartplayel.R.drawable.ic_acecqa_meeting;
               break;
            case "exceeding":
               imageRes = au.com.dortelio.smartplayel.R.drawable.ic_acecqa_exceeding;
               break;
            case "excellent":
               imageRes = au.com.dortelio.smartplayel.R.drawable.ic_acecqa_excellent;
               break;
            default:
               break;
         }

         ((ImageView) this.findCachedViewById(ViewIds.contact_imv_acecqa)).setImageResource(imageRes);
      }
   }

   static {
      DEFAULT_FLAG = 0;
   }
}
