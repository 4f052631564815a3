/*
 * Builds the settings screen, with LoginPresenter as its presenter. initViews reads ids and flags
 * from PrefsStore.sharedPreferences, attaches a listener to each row, decides which rows are
 * visible from the user type, the device and configuration flags, and loads the stored accounts
 * from the Room database. Views are reached through findCachedView, which keeps found views in
 * viewCache94 until onDestroyView or clearViewCache empties it. Database work runs on the io
 * scheduler and is delivered on the main thread, with most subscriptions kept in mComposite. A
 * profile photo passes from the camera or gallery through a crop step in onActivityResult to
 * ProfileUploadService, and showUserDetails saves accounts or switches to another one.
 */
package app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.Room;

import app.api.MvpFragment;
import app.checklist.IntentFactory;
import app.childcare.api.AppNavigator;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.MediaUploader;
import app.childcare.api.ViewClickListener;
import app.childcare.api.UserPrefs;
import app.attendance.ClickDispatcher;
import app.clicks.DispatchClickListener;
import app.mvp.BaseView;
import app.media.DispatchCallable;
import app.report3.WeeklyReportTask;
import app.report7.ActionClickListener;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;
import au.com.dortelio.dao.AppDatabase;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.ProfileUploadService;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DrawableEditText;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Settings screen that shows the user's profile and saved accounts, the language and timeline
 * options, and a set of rows whose visibility depends on the user type, the device and
 * configuration flags kept in PrefsStore.sharedPreferences.
 */
public final class SettingFragment extends MvpFragment<SettingsView, LoginPresenter> implements SettingsView {

   public static final int DEFAULT_INDEX = 0;

   /**
    * Holds the account query from initViews and every saveAccount subscription. It is created in
    * initViews and disposed in onDestroyView, so saveAccount needs initViews to have run first.
    */
   public CompositeDisposable mComposite;

   /**
    * Set from the process-wide AppDatabase.instance in initViews. The account query and
    * saveAccount are skipped while it is null.
    */
   public AppDatabase database;

   /**
    * Language name stored under pref_setting_language, or the English language string when none is
    * stored. initViews compares it, ignoring case, with the language array to pick the spinner
    * entry.
    */
   public String mCurrentLang;

   /**
    * Created in initViews from the host activity. addAccountView uses it, so that method needs
    * initViews to have run first.
    */
   public LayoutInflater mInflater;

   /**
    * Maps view ids to views found under the fragment's root view. Only lookups that found a view
    * are stored, and the map is emptied in onDestroyView and clearViewCache so views from a
    * destroyed layout are not handed out again.
    */
   @SuppressWarnings("UseSparseArrays")
   public Map<Integer, View> viewCache94 = new LinkedHashMap<>();

   /* ========================================================================================== */
   @Override
   public void initViews() {
      setView(this);

      Context context = getBaseActivity();
      // Lazily create the shared database instance
      if (AppDatabase.instance == null) {
         synchronized (kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AppDatabase.class)) {
            // Built on the application context, so the shared instance does not keep a reference
            // to the activity that happened to create it.
            AppDatabase.instance = (AppDatabase) Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "OwnaDb").build();
         }
      }
      database = AppDatabase.instance;
      // A new composite is made on each initViews call because onDestroyView disposes the old one,
      // and RxJava disposes anything added to a disposed composite at once.
      mComposite = new CompositeDisposable();
      mInflater = LayoutInflater.from(getBaseActivity());

      // A missing store or a null value both count as empty, and an empty result falls back to the
      // English string resource on the next lines.
      String language = "";
      SharedPreferences prefs = PrefsStore.sharedPreferences;
      if (prefs != null) {
         String value = prefs.getString("pref_setting_language", "");
         if (value != null) {
            language = value;
         }
      }
      mCurrentLang = language;
      if (mCurrentLang.isEmpty()) mCurrentLang = getString(au.com.dortelio.smartplayel.R.string.language_en);

      ((LinearLayout) findCachedView(ViewIds.setting_ll_add)).setOnClickListener(new SettingClickListener(this, 0));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_logout)).setOnClickListener(new SettingsClickListener(this, 5));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_update)).setOnClickListener(new SettingsClickListener(this, 8));
      ((CustomClickTextView) findCachedView(ViewIds.setting_btn_policy)).setOnClickListener(new SettingClickListener(this, 9));
      ((CustomClickTextView) findCachedView(ViewIds.setting_btn_eula)).setOnClickListener(new SettingsClickListener(this, 9));
      ((CustomClickTextView) findCachedView(ViewIds.setting_btn_terms)).setOnClickListener(new SettingClickListener(this, 10));
      ((CustomClickTextView) findCachedView(ViewIds.setting_btn_security)).setOnClickListener(new SettingsClickListener(this, 10));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_documents)).setOnClickListener(new SettingClickListener(this, 11));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_contact)).setOnClickListener(new SettingsClickListener(this, 11));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_website)).setOnClickListener(new SettingClickListener(this, 12));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_cheat_sheet)).setOnClickListener(new SettingsClickListener(this, 0));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_parent_video)).setOnClickListener(new SettingClickListener(this, 1));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_pin_mode)).setOnClickListener(new SettingsClickListener(this, 1));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_public_mode)).setOnClickListener(new SettingClickListener(this, 2));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_development_mode)).setOnClickListener(new SettingsClickListener(this, 2));
      ((CustomClickTextView) findCachedView(ViewIds.setting_account_btn_cancel)).setOnClickListener(new SettingClickListener(this, 3));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_newsletter)).setOnClickListener(new SettingsClickListener(this, 3));
      ((ImageView) findCachedView(ViewIds.setting_imv_expand)).setOnClickListener(new SettingClickListener(this, 4));
      ((ConstraintLayout) findCachedView(ViewIds.setting_ll_profile)).setOnClickListener(new SettingsClickListener(this, 4));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_timeline_style)).setOnClickListener(new SettingClickListener(this, 5));
      ((CustomClickTextView) findCachedView(ViewIds.setting_account_btn_ok)).setOnClickListener(new SettingClickListener(this, 6));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_password_reset)).setOnClickListener(new SettingsClickListener(this, 6));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_pin_reset)).setOnClickListener(new SettingClickListener(this, 7));
      ((Spinner) findCachedView(ViewIds.setting_spn_language)).setOnItemSelectedListener(new LanguageSelectedListener(this));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_manage_details)).setOnClickListener(new SettingsClickListener(this, 7));
      ((LinearLayout) findCachedView(ViewIds.setting_btn_staff)).setOnClickListener(new SettingClickListener(this, 8));

      prefs = PrefsStore.sharedPreferences;
      // PIN mode counts as off when the store is missing.
      boolean isPinModeActive = prefs != null && prefs.getBoolean("pref_is_pin_mode_enabled", false);

      // Empty when the key or the store is missing. It is compared with the current userId below
      // to decide whether the PIN row stays visible while PIN mode is on.
      String pinUserId = "";
      prefs = PrefsStore.sharedPreferences;
      if (prefs != null) {
         String value = prefs.getString("pref_pin_mode_user_id", "");
         if (value != null) {
            pinUserId = value;
         }
      }

      prefs = PrefsStore.sharedPreferences;
      String userId;
      // The assignment inside the condition reads the id only when the store exists. A null from
      // getString also falls back to an empty id.
      if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
         userId = "";
      }

      // Only the value admin is tested later, for both the PIN row and the public-mode row.
      String staffType = "";
      prefs = PrefsStore.sharedPreferences;
      if (prefs != null) {
         String value = prefs.getString("pref_staff_type", "");
         if (value != null) {
            staffType = value;
         }
      }

      ((SwitchCompat) findCachedView(ViewIds.setting_sw_pin_mode)).setChecked(isPinModeActive);

      int versionCode;
      try {
         // versionCode comes from the installed package. If the lookup fails, the exception
         // message replaces the version name on screen and versionCode becomes 0.
         PackageInfo info = getBaseActivity().getPackageManager().getPackageInfo(getBaseActivity().getPackageName(), 0);
         ((CustomClickTextView) findCachedView(ViewIds.setting_tv_version)).setText(info.versionName.toString());
         versionCode = info.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         ((CustomClickTextView) findCachedView(ViewIds.setting_tv_version)).setText(e.getMessage());
         versionCode = 0;
      }

      // PREF_CONFIG_APP_VER is parsed as an integer, and any parse failure leaves 0.
      String stringCode = "";
      prefs = PrefsStore.sharedPreferences;
      if (prefs != null) {
         String value = prefs.getString("PREF_CONFIG_APP_VER", "");
         if (value != null) {
            stringCode = value;
         }
      }
      int latestVersionCode = 0;
      try {
         latestVersionCode = Integer.parseInt(stringCode);
      } catch (Exception e) {
         // a missing or malformed configured version counts as 0
      }
      // The update row appears only when the configured code is strictly greater than the
      // installed one. For example, configured 57 against installed 55 shows it, while 55 against
      // 55, or an empty setting that parses to 0, leaves the row as the layout defines it.
      if (latestVersionCode > versionCode) {
         ((LinearLayout) findCachedView(ViewIds.setting_btn_update)).setVisibility(View.VISIBLE);
         findCachedView(ViewIds.setting_view_update).setVisibility(View.VISIBLE);
      }

      AppUtils utils = AppUtils.INSTANCE;
      // The labelled block lets the phone check-in case leave early with break. Parents never see
      // the PIN row. On a phone with PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN set it is
      // hidden. Otherwise it shows when PIN mode is off, when the staff type is admin, or when the
      // current userId equals the stored PIN user id.
      pinMode:
      {
         if (!utils.isParent()) {
            if (!utils.isTablet(getBaseActivity())) {
               prefs = PrefsStore.sharedPreferences;
               if (prefs != null && prefs.getBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false)) {
                  findCachedView(ViewIds.setting_view_pin_mode).setVisibility(View.GONE);
                  ((LinearLayout) findCachedView(ViewIds.setting_btn_pin_mode)).setVisibility(View.GONE);
                  // Jumping out here means the admin and same-user exceptions below never apply on
                  // such a phone.
                  break pinMode;
               }
            }
            // Example: with PIN mode on, a non-admin with userId 12 and a stored PIN user id of 7
            // loses the row, while userId 7 keeps it.
            if (!isPinModeActive || staffType.equals("admin") || userId.equals(pinUserId)) {
               ((LinearLayout) findCachedView(ViewIds.setting_btn_pin_mode)).setVisibility(View.VISIBLE);
            } else {
               findCachedView(ViewIds.setting_view_pin_mode).setVisibility(View.GONE);
               ((LinearLayout) findCachedView(ViewIds.setting_btn_pin_mode)).setVisibility(View.GONE);
            }
         } else {
            findCachedView(ViewIds.setting_view_pin_mode).setVisibility(View.GONE);
            ((LinearLayout) findCachedView(ViewIds.setting_btn_pin_mode)).setVisibility(View.GONE);
         }
      }

      // Parents never see the public-mode row, and an admin on a tablet always does. Anyone else
      // loses it only when PREF_CONFIG_STRICT_CENTRE_CHECKIN and
      // PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN are both set, even on a tablet. So a
      // non-admin on a tablet with both flags set loses the row, while an admin on that tablet
      // keeps it.
      if (!utils.isParent()) {
         if (!utils.isTablet(getBaseActivity()) || !staffType.equals("admin")) {
            prefs = PrefsStore.sharedPreferences;
            if (prefs != null && prefs.getBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", false)) {
               prefs = PrefsStore.sharedPreferences;
               if (prefs != null && prefs.getBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false)) {
                  findCachedView(ViewIds.setting_view_public_mode).setVisibility(View.GONE);
                  ((LinearLayout) findCachedView(ViewIds.setting_btn_public_mode)).setVisibility(View.GONE);
               } else {
                  findCachedView(ViewIds.setting_view_public_mode).setVisibility(View.VISIBLE);
                  ((LinearLayout) findCachedView(ViewIds.setting_btn_public_mode)).setVisibility(View.VISIBLE);
               }
            } else {
               findCachedView(ViewIds.setting_view_public_mode).setVisibility(View.VISIBLE);
               ((LinearLayout) findCachedView(ViewIds.setting_btn_public_mode)).setVisibility(View.VISIBLE);
            }
         } else {
            findCachedView(ViewIds.setting_view_public_mode).setVisibility(View.VISIBLE);
            ((LinearLayout) findCachedView(ViewIds.setting_btn_public_mode)).setVisibility(View.VISIBLE);
         }
      } else {
         findCachedView(ViewIds.setting_view_public_mode).setVisibility(View.GONE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_public_mode)).setVisibility(View.GONE);
      }

      prefs = PrefsStore.sharedPreferences;
      // The development row exists only when the configuration flag pref_config_development_mode
      // is set. Its switch then shows the separate pref_is_development_mode_enabled value, which
      // defaults to off.
      if (prefs != null && prefs.getBoolean("pref_config_development_mode", false)) {
         findCachedView(ViewIds.setting_view_development_mode).setVisibility(View.VISIBLE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_development_mode)).setVisibility(View.VISIBLE);
         SwitchCompat developmentSwitch = (SwitchCompat) findCachedView(ViewIds.setting_sw_development_mode);
         prefs = PrefsStore.sharedPreferences;
         developmentSwitch.setChecked(prefs != null && prefs.getBoolean("pref_is_development_mode_enabled", false));
      } else {
         findCachedView(ViewIds.setting_view_development_mode).setVisibility(View.GONE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_development_mode)).setVisibility(View.GONE);
      }

      prefs = PrefsStore.sharedPreferences;
      // The PIN reset row is only ever made visible here, never hidden, so it keeps its layout
      // visibility when PREF_CONFIG_CAN_CHANGE_PIN is off or the store is missing.
      if (prefs != null && prefs.getBoolean("PREF_CONFIG_CAN_CHANGE_PIN", false)) {
         findCachedView(ViewIds.setting_view_reset_pin).setVisibility(View.VISIBLE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_pin_reset)).setVisibility(View.VISIBLE);
      }

      // Parents get the manage-details, cheat-sheet, staff and parent-video rows and lose the
      // document section and the newsletter row. For everyone else, the newsletter row is hidden
      // unless PREF_CONFIG_DAILY_DIARY is set, and the parent-only rows keep their layout
      // visibility.
      if (utils.isParent()) {
         ((LinearLayout) findCachedView(ViewIds.setting_btn_manage_details)).setVisibility(View.VISIBLE);
         findCachedView(ViewIds.setting_view_manage_details).setVisibility(View.VISIBLE);
         ((LinearLayout) findCachedView(ViewIds.setting_ll_document)).setVisibility(View.GONE);
         findCachedView(ViewIds.setting_view_newsletter).setVisibility(View.GONE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_newsletter)).setVisibility(View.GONE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_cheat_sheet)).setVisibility(View.VISIBLE);
         findCachedView(ViewIds.setting_view_cheat_sheet).setVisibility(View.VISIBLE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_staff)).setVisibility(View.VISIBLE);
         findCachedView(ViewIds.setting_line_staff).setVisibility(View.VISIBLE);
         ((LinearLayout) findCachedView(ViewIds.setting_btn_parent_video)).setVisibility(View.VISIBLE);
         findCachedView(ViewIds.setting_view_parent_video).setVisibility(View.VISIBLE);
      } else {
         prefs = PrefsStore.sharedPreferences;
         if (prefs == null || !prefs.getBoolean("PREF_CONFIG_DAILY_DIARY", false)) {
            ((LinearLayout) findCachedView(ViewIds.setting_btn_newsletter)).setVisibility(View.GONE);
            findCachedView(ViewIds.setting_view_newsletter).setVisibility(View.GONE);
         }
      }

      BaseActivity activity = getBaseActivity();
      CircularImageView profileView = (CircularImageView) findCachedView(ViewIds.setting_imv_profile);
      // The avatar uses the user id read from preferences and the user type from UserPrefs.
      // showAuthResult repeats this load when it reports success.
      utils.loadAvatar(activity, profileView, userId, UserPrefs.getUserType(), true);
      // The email line is the localized username label, a colon and a space, then the stored
      // email.
      String userNameText = getString(au.com.dortelio.smartplayel.R.string.username) + ": " + UserPrefs.getEmail();
      ((CustomClickTextView) findCachedView(ViewIds.setting_tv_profile)).setText(UserPrefs.fullName());
      ((CustomClickTextView) findCachedView(ViewIds.setting_tv_email)).setText(userNameText);

      AppDatabase appDatabase = database;
      if (appDatabase != null) {
         CompositeDisposable composite = mComposite;
         // Stored accounts are read on the io scheduler and passed on the main thread to
         // SettingAccountConsumer. The subscription is kept in mComposite so onDestroyView stops
         // it.
         composite.add(appDatabase.getAccountDao().getAccounts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SettingAccountConsumer(this, 0)));
      }

      prefs = PrefsStore.sharedPreferences;
      // Unlike the other flags, the timeline switch defaults to on, both when the key is absent
      // and when the store is missing.
      boolean isTimelineStyle = prefs != null ? prefs.getBoolean("pref_setting_timeline_type", true) : true;
      ((SwitchCompat) findCachedView(ViewIds.setting_sb_timeline_style)).setChecked(isTimelineStyle);

      BaseActivity spinnerActivity = getBaseActivity();
      Spinner languageSpinner = (Spinner) findCachedView(ViewIds.setting_spn_language);
      String[] languages = getResources().getStringArray(au.com.dortelio.smartplayel.R.array.language);
      // The spinner is filled from a copy of the language array in the same order, so an index
      // into the array is also a spinner position.
      utils.setupSpinnerWithDropDown(spinnerActivity, languageSpinner, au.com.dortelio.smartplayel.R.layout.item_spn_language,
            au.com.dortelio.smartplayel.R.layout.item_spn_language_drop_down,
            kotlin.collections.CollectionsKt.listOf(Arrays.copyOf(languages, languages.length)));

      String[] languageNames = getResources().getStringArray(au.com.dortelio.smartplayel.R.array.language);
      for (int index = 0; index < languageNames.length; index++) {
         // Selects the entry whose name matches mCurrentLang, ignoring case, and passes false to
         // turn off animation. If nothing matches, the selection is left alone. If several names
         // match, the last one wins because the loop never stops early.
         if (languageNames[index].equalsIgnoreCase(mCurrentLang)) {
            ((Spinner) findCachedView(ViewIds.setting_spn_language)).setSelection(index, false);
         }
      }

      ((MainActivity) getBaseActivity()).isSettingOpened = true;
   }
   /* ========================================================================================== */

   @Override
   public void setupToolbarListeners() {
      // After the base toolbar setup, the title is set and the right button's visibility is chosen
      // from pref_user_type.
      super.setupToolbarListeners();

      ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(au.com.dortelio.smartplayel.R.string.title_setting);
      ImageButton rightButton = (AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right);

      String userType = "";
      SharedPreferences prefs = PrefsStore.sharedPreferences;
      if (prefs != null) {
         String value = prefs.getString("pref_user_type", "");
         if (value != null) {
            userType = value;
         }
      }
      // The button is hidden when the type is empty or equals parent in any letter case, and shown
      // for any other type. INVISIBLE rather than GONE keeps its space in the toolbar.
      rightButton.setVisibility(userType.isEmpty() || userType.equalsIgnoreCase("parent") ? View.INVISIBLE : View.VISIBLE);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Cancelled or failed pickers, camera and crop results are
      // ignored.
      if (resultCode != Activity.RESULT_OK) return;

      // Request codes other than the three handled below pass through the switch with no effect.
      switch (requestCode) {
         // cropped profile image: upload it
         case 69: {
            LoginPresenter presenter = getModel();
            BaseActivity activity = getBaseActivity();
            new DecimalFormat("#.##");
            // The file is image.jpg in the upload directory, the same path the camera case sends
            // to cropImage. If getUploadDirectory returns null, a File with a null parent resolves
            // to a bare relative image.jpg.
            File dir = new MediaUploader().getUploadDirectory(false, getBaseActivity());
            String dirPath = dir != null ? dir.getPath() : null;
            Uri uri = Uri.fromFile(new File(dirPath, "image.jpg"));
            String path = uri.getPath();

            // Progress is shown through the presenter's view, and this step is skipped when that
            // view is null.
            BaseView settingsView = (SettingsView) presenter.view;
            if (settingsView != null) {
               settingsView.showProgress();
            }
            // A one-element array handed to MediaUploadCallback together with the presenter and
            // the activity.
            String[] uploadResult = new String[1];
            new DecimalFormat("#.##");

            // Both the user id and the user type are read as empty strings when they are missing
            // from the store.
            SharedPreferences prefs = PrefsStore.sharedPreferences;
            String userId;
            if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
               userId = "";
            }
            String userType = "";
            prefs = PrefsStore.sharedPreferences;
            if (prefs != null) {
               String value = prefs.getString("pref_user_type", "");
               if (value != null) {
                  userType = value;
               }
            }

            MediaUploadCallback callback = new MediaUploadCallback(presenter, uploadResult, activity);
            // The flag is static, so it keeps its value between uploads. It is cleared before this
            // upload's service starts.
            FileUploadService.cancelled = false;
            // A Handler built with no arguments binds to the current thread's looper, which is the
            // main thread inside onActivityResult.
            UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
            receiver.listener = callback;
            Intent intent = IntentFactory.create(activity, ProfileUploadService.class, "intent_upload_service_ids", userId);
            intent.putExtra("intent_upload_service_media_type", userType);
            intent.putExtra("intent_upload_service_sign", path);
            intent.putExtra("intent_upload_service_receiver", receiver);
            // The service gets the user id, the user type, the path of the cropped file and the
            // receiver, which carries back the outcome through MediaUploadCallback.
            activity.startService(intent);
            break;
         }

         // camera picture: crop it
         case 101: {
            AppUtils utils = AppUtils.INSTANCE;
            BaseActivity activity = getBaseActivity();
            new DecimalFormat("#.##");
            // The result intent is not used here. The image is read from the fixed image.jpg path
            // in the upload directory, built the same way as in the crop case.
            File dir = new MediaUploader().getUploadDirectory(false, getBaseActivity());
            String dirPath = dir != null ? dir.getPath() : null;
            Uri uri = Uri.fromFile(new File(dirPath, "image.jpg"));
            utils.cropImage(activity, uri);
            break;
         }

         // gallery picture: crop it
         case 102: {
            // A gallery result with no intent, or with no data Uri, is ignored.
            if (data == null) break;

            Uri resultUri = data.getData();
            if (resultUri != null) {
               AppUtils.INSTANCE.cropImage(getBaseActivity(), resultUri);
            }
            break;
         }
      }
   }

   @Override
   public void showAuthResult(boolean success, String msg, String data) {
      // Progress is hidden and msg is passed to showError whether or not the call succeeded.
      hideProgress();
      showError(msg);

      if (success) {
         CircularImageView profileView = (CircularImageView) findCachedView(ViewIds.setting_imv_profile);
         SharedPreferences prefs = PrefsStore.sharedPreferences;
         String userId;
         if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
            userId = "";
         }
         prefs = PrefsStore.sharedPreferences;
         String userType;
         if (prefs == null || (userType = prefs.getString("pref_user_type", "")) == null) {
            userType = "";
         }
         // On success the avatar reloads using the user type from pref_user_type, rather than
         // UserPrefs as in initViews.
         AppUtils.INSTANCE.loadAvatar(getBaseActivity(), profileView, userId, userType, true);
      }
   }

   /**
    * Runs WeeklyReportTask, which deletes the saved account with the given user id.
    */
   public final void loadAccounts(String currentUserId) {
      WeeklyReportTask parserCallback = new WeeklyReportTask(this, currentUserId);

      // The task runs on the io scheduler and its result is observed on the main thread and
      // discarded. Unlike saveAccount, this subscription is not kept in mComposite, so
      // onDestroyView does not dispose it.
      Single.fromCallable(parserCallback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Subscriptions are disposed first, then the view cache is cleared, so a later view does not
      // get views from the destroyed layout.
      if (mComposite != null) mComposite.dispose();
      viewCache94.clear();
   }

   /**
    * Does nothing when there is no database. DispatchCallable runs on the io scheduler. On the
    * main thread, success goes to AccountAddedConsumer with isAdd and the entity, and an error
    * goes to a SettingAccountConsumer.
    */
   public final void saveAccount(DbAccountEntity entity, boolean isAdd) {
      if (database == null) return;

      CompositeDisposable composite = mComposite;
      DispatchCallable addAccCallDispose = new DispatchCallable(this, entity);

      composite.add(
            Single.fromCallable(addAccCallDispose).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new AccountAddedConsumer(isAdd, this, entity), new SettingAccountConsumer(this, 1))
      );
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // requestCode is not checked, so any permission request from this fragment ends here. An
      // empty result array, as when the request is interrupted, or any entry other than
      // PackageManager.PERMISSION_GRANTED (0), leaves the screen unchanged. The image-source
      // dialog opens only when every permission is granted.
      if (grantResults.length == 0) return;

      for (int result : grantResults) {
         if (result != 0) return;
      }

      AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
      View alertView = LayoutInflater.from(getContext()).inflate(au.com.dortelio.smartplayel.R.layout.dialog_image_options, null);
      alertDialog.setCancelable(true);
      alertDialog.setView(alertView);
      // The dialog is created before the option listeners are attached because each listener takes
      // this Dialog instance.
      Dialog alert = alertDialog.create();

      ((CustomClickTextView) alertView.findViewById(ViewIds.dialog_image_options_tv_camera))
            .setOnClickListener(new ViewClickListener(alert, this));
      ((CustomClickTextView) alertView.findViewById(ViewIds.dialog_image_options_tv_gallery))
            .setOnClickListener(new ActionClickListener(alert, this));

      alert.show();
   }

   /** Looks a view up by id, caching the views that are found. */
   @Override
   public View findCachedView(int id) {
      // A cache hit returns at once. On a miss the id is looked up under getView(), and only a
      // found view is stored. When getView() is null or the id is absent, the result is null and
      // nothing is cached.
      Map<Integer, View> map = this.viewCache94;
      View view = map.get(id);
      if (view == null) {
         View root = getView();
         if (root != null) {
            view = root.findViewById(id);
            if (view != null) {
               map.put(id, view);
               return view;
            }
         }
         view = null;
      }
      return view;
   }

   @Override
   public int getLayoutResId() {
      // Also sets the inherited title field each time the layout id is requested.
      title = "Setting";
      return au.com.dortelio.smartplayel.R.layout.fragment_setting;
   }

   @Override
   public Class<LoginPresenter> getModelClass() {
      return LoginPresenter.class;
   }

   /* ADD NEW ACCOUNT FOR USER SECTION */
   //-------------------------------------------------------------------------//
   public final void addAccountView(DbAccountEntity entity) {
      // A null entity adds no row.
      if (entity == null) return;

      // setting_ll_account serves only as the parent for layout parameters (attach is false). The
      // row is actually added to setting_ll_accounts at the end of this method.
      View baz = mInflater.inflate(au.com.dortelio.smartplayel.R.layout.layout_setting_account,
            (LinearLayout) findCachedView(ViewIds.setting_ll_account), false);

      ImageView imgRemove = (ImageView) baz.findViewById(au.com.dortelio.smartplayel.R.id.layout_account_btn_remove);
      TextView tvUserName = (TextView) baz.findViewById(au.com.dortelio.smartplayel.R.id.layout_account_tv_name);
      TextView tvUserAccount = (TextView) baz.findViewById(au.com.dortelio.smartplayel.R.id.layout_account_tv_email);

      tvUserAccount.setText(getString(au.com.dortelio.smartplayel.R.string.username) + ": " + entity.getEmail());
      // Shows first name and surname separated by one space. String.format prints a null part as
      // the text null.
      tvUserName.setText(String.format("%s %s", entity.getFirstName(), entity.getSurName()));

      // The remove listener also gets the inflated row, while the name listener gets only the
      // entity.
      imgRemove.setOnClickListener(new DispatchClickListener(this, baz, entity));
      tvUserName.setOnClickListener(new ClickDispatcher(this, entity));

      ((LinearLayout) findCachedView(ViewIds.setting_ll_accounts)).addView(baz);
   }

   /**
    * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
    * add-account row.
    */
   public final void setAddVisibility(int visible) {
      ((LinearLayout) findCachedView(ViewIds.setting_ll_add)).setVisibility(visible);
   }
   //--------------------------------------------------------------------------------------------//

   @Override
   public void showUserDetails(UserEntity entity, boolean isAdd) {
      // In both branches a login succeeds only when entity is non-null and its result is exactly
      // logged_in. When adding, success clears both inputs, hides the account form, shows the add
      // row again and saves the new account, while failure shows the login-failed message. When
      // switching, a failure does nothing.
      boolean isSuccess;

      if (isAdd) {
         isSuccess = (entity != null) && "logged_in".equals(entity.getResult());
         if (isSuccess) {
            ((DrawableEditText) findCachedView(ViewIds.setting_account_edt_username)).getInputView().setText("");
            ((DrawableEditText) findCachedView(ViewIds.setting_account_edt_password)).getInputView().setText("");
            ((ConstraintLayout) findCachedView(ViewIds.setting_rl_account)).setVisibility(View.GONE);
            setAddVisibility(View.VISIBLE);

            // requireNonNull throws if the login response lacks a first name, surname, email or
            // password, so the saved entity never holds null in those fields.
            saveAccount(new DbAccountEntity(entity.getId(), Objects.requireNonNull(entity.getFirstName()),
                  Objects.requireNonNull(entity.getSurname()), Objects.requireNonNull(entity.getEmail()),
                  Objects.requireNonNull(entity.getPassword())), true);

         } else AppUtils.INSTANCE.showMessage(getBaseActivity(), getString(au.com.dortelio.smartplayel.R.string.err_login_fails));

      } else {
         isSuccess = (entity != null) && "logged_in".equals(entity.getResult());

         if (isSuccess) {
            // Switching accounts first stores the current user from UserPrefs with isAdd false,
            // then removes the new user's saved entry, and only then calls loginUser with the new
            // entity.
            saveAccount(new DbAccountEntity(UserPrefs.getUserId(), UserPrefs.getFirstName(), UserPrefs.getSurname(), UserPrefs.getEmail(), UserPrefs.decodedPassword()), false);
            loadAccounts(entity.getId());

            // The password is checked again for null because loginUser receives it as its own
            // argument.
            AppNavigator.Companion.loginUser(getBaseActivity(), entity, Objects.requireNonNull(entity.getPassword()));
         }
      }
   }

   @Override
   public void clearViewCache() {
      // Only forgets cached views. Unlike onDestroyView, it leaves the subscriptions in mComposite
      // running.
      viewCache94.clear();
   }

   /* ========================================================================================== */

}
