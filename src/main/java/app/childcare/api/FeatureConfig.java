/*
 * Caches one centre's configuration in shared preferences and answers feature questions from that
 * cache. loadCentreConfig first clears the stored flags through saveCentreConfig(null), then
 * fetches the centre's config list and passes its first entry back to saveCentreConfig.
 * saveCentreConfig copies the entity's settings into preference keys, then resets the paid-feature
 * keys and turns on one key for each recognised feature SKU. The is...Enabled and is...Shown
 * readers only read those keys, so they reflect whatever the last save wrote. Two readers also
 * return true when the stored app package is "Premium" or "Premium Plus".
 */
package app.childcare.api;

import android.content.SharedPreferences;

import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import app.attendance.DialogClickListener;
import app.injury.DialogClickHandler;
import retrofit2.Call;
import retrofit2.Response;
import remote.ApiCallback;
import remote.ApiClient;

import java.util.List;

/**
 * Static read and write access to centre configuration kept in shared preferences. Every reader
 * returns false when PrefsStore.sharedPreferences is null or the key has never been written, so a
 * feature stays off until a config has been saved.
 */
public final class FeatureConfig {

    /**
     * A Premium or Premium Plus package turns this on whatever the stored flag says. For example,
     * if the package is "Basic" and the list had no "formbuilder" SKU, the result is false; if the
     * package is "Premium", the result is true even with no SKU.
     */
    public static final boolean isFormBuilderEnabled() {
        if (isPremiumPackage() || isPremiumPlusPackage()) {
            return true;
        }
        // Reached only for other packages. The flag is true only when saveCentreConfig found the
        // "formbuilder" SKU in the centre's feature list.
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", false);
    }

    /**
     * Written from config.isBottlesFeature(). This is a different key from
     * PREF_CONFIG_BOTTLE_ON_DAILY_INFO, which isBottleOnDailyInfoShown reads.
     */
    public static final boolean isBottleFeatureEnabled() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false);
    }

    /**
     * Written from config.isCurriculumProgramming() in saveCentreConfig, and reset to false when a
     * null config is saved.
     */
    public static final boolean isCurriculumProgramEnabled() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false);
    }

    /**
     * Uses the same package override as isFormBuilderEnabled. Otherwise the stored flag is true
     * only when the feature list held the "excursionforms" SKU.
     */
    public static final boolean isExcursionEnabled() {
        if (isPremiumPackage() || isPremiumPlusPackage()) {
            return true;
        }
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_FEATURE_EXCURSION", false);
    }

    /**
     * This key is reset to false on every save and set true only by the "medicationreport" SKU. A
     * config without that SKU always turns the report off, even if it was on before.
     */
    public static final boolean isMedicationReportEnabled() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", false);
    }

    /**
     * Copied straight from config.isLoyaltyProgram(), with no feature-list or package check.
     */
    public static final boolean isLoyaltyProgramEnabled() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_LOYALTY_PROGRAM", false);
    }


    /**
     * The key is written from config.isNewsletters(), so when tracing where this value comes from,
     * look at that getter, not one named after the diary.
     */
    public static final boolean isDailyDiaryEnabled() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_DAILY_DIARY", false);
    }

    /**
     * An exact, case-sensitive match on the stored string. "Premium Plus" does not match here, so
     * a centre is never both Premium and Premium Plus, and "premium" matches neither.
     */
    public static final boolean isPremiumPackage() {
        String appPackage = "";
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String value = preferences.getString("PREF_CONFIG_APP_PACKAGE", "");
            // Keeps appPackage non-null so the equals call below cannot throw, whatever getString
            // hands back.
            if (value != null) {
                appPackage = value;
            }
        }
        return appPackage.equals("Premium");
    }

    /**
     * Reads the same key as isPremiumPackage. The key is written only when a non-null config is
     * saved, and the null-config reset leaves it alone.
     */
    public static final boolean isPremiumPlusPackage() {
        String appPackage = "";
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String value = preferences.getString("PREF_CONFIG_APP_PACKAGE", "");
            if (value != null) {
                appPackage = value;
            }
        }
        return appPackage.equals("Premium Plus");
    }

    /**
     * The daily-info toggles from here down each mirror one isShow... getter on the config entity.
     * All of them drop to false when a null config is saved.
     */
    public static final boolean isAfternoonTeaShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", false);
    }

    /**
     * Controls showing bottles inside daily info (config.isShowBottles()). This is separate from
     * the bottle feature flag, which has its own key.
     */
    public static final boolean isBottleOnDailyInfoShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", false);
    }

    public static final boolean isBreakfastShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", false);
    }

    public static final boolean isDinnerShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_SHOW_DINNER", false);
    }

    public static final boolean isLateSnackShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_SHOW_LATE_SNACK", false);
    }

    /**
     * Written from config.isShowLunch2(). The key carries the DAILY_SHOW prefix, unlike the dinner
     * and late-snack keys, so match keys exactly when adding readers.
     */
    public static final boolean isLunch2Shown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", false);
    }

    /**
     * Written from config.isShowMilk(). Like the others, it is false until a config has been
     * saved.
     */
    public static final boolean isMilkShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_MILK", false);
    }

    public static final boolean isMorningTeaShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", false);
    }

    public static final boolean isWaterShown() {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null && preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_WATER", false);
    }


    /**
     * Notified by loadCentreConfig when the config is ready. It is not called when the request
     * fails or returns no entity, so callers must not wait on it to release resources in those
     * cases.
     */
    public interface ConfigCallback {
        void onComplete();
    }

    /**
     * With forceLoad false, completes at once from the stored values. Otherwise it wipes the
     * stored flags and fetches the centre's config asynchronously, then saves it and notifies
     * callback. act supplies the progress indicator, the string resources and the dialog host.
     */
    public static final void loadCentreConfig(final BaseActivity act, boolean showIndicator, boolean forceLoad, final ConfigCallback callback) {
        if (showIndicator) {
            act.showProgress();
        }

        // Skips the network: callback runs synchronously on the caller's thread with whatever is
        // already stored. callback is dereferenced here without a null check.
        if (!forceLoad) {
            callback.onComplete();
            return;
        }

        // Clears every feature flag before the request. Until the response is saved, or for good
        // if it fails, the readers above report most features as off.
        FeatureConfig.saveCentreConfig(null);

        // Read after the wipe. This works because the null-config branch of saveCentreConfig does
        // not touch pref_centre_id, so the previous centre's id survives.
        String centreId = "";
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String value = preferences.getString("pref_centre_id", "");
            if (value != null) {
                centreId = value;
            }
        }

        // enqueue returns at once and the methods below run later. Because of that, this method
        // always returns before the new config is stored.
        new ApiClient().service.getCentreConfigs(centreId).enqueue(
                new ApiCallback<List<ConfigEntity>>() {
                    @Override
                    public void onSuccess(Call<List<ConfigEntity>> call, Response<List<ConfigEntity>> response) {
                        ConfigEntity configEntity = null;
                        List<ConfigEntity> body = response.body();

                        // Only the first element is used. A null body and an empty list are
                        // treated the same as a missing config.
                        if (body != null && !body.isEmpty()) {
                            configEntity = response.body().get(0);
                        }

                        // No usable entity: the indicator is hidden and an error dialog is shown,
                        // but callback is never called. The stored config stays in its wiped
                        // state.
                        if (configEntity == null) {
                            act.hideProgress();
                            AppUtils.INSTANCE.showDialog(act,
                                    act.getString(R.string.app_name),
                                    act.getString(R.string.msg_config_load_fails),
                                    act.getString(R.string.ok),
                                    "", new DialogClickHandler(act), null, false);
                            return;
                        }

                        // Saving before hiding the indicator and notifying callback means the
                        // callback already sees the new values through the readers.
                        FeatureConfig.saveCentreConfig(configEntity);
                        act.hideProgress();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ConfigEntity>> call, Throwable t) {
                        // The base ApiCallback handling runs first, then the indicator is hidden
                        // and the same load-failure message is shown.
                        super.onFailure(call, t);
                        act.hideProgress();

                        // This path builds its dialog with DialogClickListener, while the
                        // empty-result path uses DialogClickHandler. Both receive act, so the two
                        // paths may react differently when OK is pressed.
                        AppUtils.INSTANCE.showDialog(act,
                                act.getString(R.string.app_name),
                                act.getString(R.string.msg_config_load_fails),
                                act.getString(R.string.ok),
                                "", new DialogClickListener(act), null, false);
                    }
                });
    }

    /**
     * Has two modes. A null config resets the stored flags and returns. A non-null config copies
     * the entity's values, then rebuilds the paid-feature flags from getFeatures().
     */
    public static final void saveCentreConfig(ConfigEntity config) {
        if (config == null) {
            // Every boolean in this branch goes to false, so each reader above returns false
            // afterwards, except for the package override in the form-builder and excursion
            // checks.
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MILK", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_LATE_SNACK", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_WATER", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SLEEP_CHECK_BUTTONS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_FEATURE", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SUNSCREEN_REPORT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_DIARY", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CAN_CHANGE_PIN", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_GROUPING", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_MISS_ATTENDANCE", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_LOYALTY_PROGRAM", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_CHANGE_FEATURE", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SEVEN_PILLARS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_MTOP_OUTCOME", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", false);
            // Version and URL strings are blanked to "" rather than removed, so readers get an
            // empty string, not their own default.
            PrefsStore.INSTANCE.putString("PREF_CONFIG_APP_VER", "");
            PrefsStore.INSTANCE.putString("PREF_CONFIG_APP_URL", "");
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_COMMENTING", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_DOCS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_GOALS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_DINNER", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CC_SS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_IMMUNISATION", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_COUNT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_INVOICES", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SWAPSHOP", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", false);
            // The only integer in the reset, and it is set to 24, not zero. Code that reads this
            // key gets 24 after a reset.
            PrefsStore.INSTANCE.putInt("PREF_CONFIG_CASUAL_BOOKING_CANCELLATION", 24);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DONT_SHOW_SLEEP", false);
            PrefsStore.INSTANCE.putString("PREF_CONFIG_CENTRE_FACEBOOK_URL", "");
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_PHOENIX_CUP", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_WELTEREX_NO_JAN", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_INSECT_REPELLENT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_RP_SIGNIN_CIDENT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_RE_ENROLMENT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_PARENT_TAG_STAFFS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_EVENTS_RSVP", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MTOP", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HAZARD", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEETING", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_BOARD", false);
            PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEVELOPMENTAL_SUMMARY", false);
            // Check-in features are kept while PIN mode is on
            if (!PrefsStore.INSTANCE.getBoolean("pref_is_pin_mode_enabled", false)) {
                PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false);
                PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", false);
            }
            // Stops here so the null config is never dereferenced below. Centre identity, app
            // package, logo, PREF_CONFIG_HIDE_DAILY_INFO, PREF_CONFIG_HIDE_TEMPERATURE and
            // PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN are not among the keys reset above, so
            // they keep their last values.
            return;
        }

        // Name, alias and location are turned into "" when null, so these keys always hold a
        // string.
        PrefsStore.INSTANCE.putString("pref_centre_name", config.getName() == null ? "" : config.getName());
        // The id is stored without the null substitution that name, alias and location get.
        // loadCentreConfig reads this key to build its next request.
        PrefsStore.INSTANCE.putString("pref_centre_id", config.getId());
        PrefsStore.INSTANCE.putString("pref_centre_alias", config.getAlias() == null ? "" : config.getAlias());
        PrefsStore.INSTANCE.putString("pref_centre_location", config.getLocation() == null ? "" : config.getLocation());
        // From here to the paid-feature reset, each key copies one entity value directly, so
        // whatever the entity returns is what the readers see.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", config.isTagNqs());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", config.isKbcCurriculum());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", config.isTagPortfolio());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", config.isAboriginalWays());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD", config.isParentCanTagChildren());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT", config.isPrivatePostDefault());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", config.isCurriculumProgramming());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", config.isTagLearningoutComes());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MILK", config.isShowMilk());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_LATE_SNACK", config.isShowLateSnack());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_WATER", config.isShowWater());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", config.isShowLunch2());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", config.isPortions());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO", config.isShowNotes());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", config.isShowBreakfast());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", config.isShowMorningTea());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", config.isShowSunScreen());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", config.isShowBottles());
        PrefsStore.INSTANCE.putBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", config.isBottlesCounter());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_SLEEP_CHECK_BUTTONS", config.isCalvoTorButtons());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_BOTTLE_FEATURE", config.isBottlesFeature());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SUNSCREEN_REPORT", config.isSunscreenFeature());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", config.isShowAttendances());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", config.isShowCalvoTor());
        // The daily-diary key is fed by isNewsletters(). The reset branch writes the same key, so
        // both stay in step.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_DIARY", config.isNewsletters());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CAN_CHANGE_PIN", config.isChangePin());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_GROUPING", config.isSytalioGrouping());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_MISS_ATTENDANCE", config.isNonAttendance());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", config.isChildrenFullName());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT", config.isFilterRooms());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", config.isDraftPostDefault());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS", config.isCasualBookings());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_LOYALTY_PROGRAM", config.isLoyaltyProgram());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SYTALIO_CHANGE_FEATURE", config.isSytalioChanges());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SEVEN_PILLARS", config.isSevenPillars());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", config.isShowAfternoonTea());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_MTOP_OUTCOME", config.isMtopOutcomes());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", config.isQldKindergartenOutcomes());
        PrefsStore.INSTANCE.putString("PREF_CONFIG_APP_VER", config.getAndroidVer());
        PrefsStore.INSTANCE.putString("PREF_CONFIG_APP_URL", config.getAndroidAppUrl());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_COMMENTING", config.isCommenting());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_GOALS", config.isHideChildGoals());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_DOCS", config.isHideChildDocs());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SHOW_DINNER", config.isShowDinner());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", config.isHideRosterForParent());
        // Drives isPremiumPackage and isPremiumPlusPackage, and through them the override in
        // isFormBuilderEnabled and isExcursionEnabled. Only this branch writes it.
        PrefsStore.INSTANCE.putString("PREF_CONFIG_APP_PACKAGE", config.getAppPackage());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_RE_ENROLMENT", config.isWelteRex());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_PARENT_TAG_STAFFS", config.isParentTagStaff());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", config.isMyChildrenTimeline());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_CC_SS", config.isCcSs());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_IMMUNISATION", config.isHideIimmunisation());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_CHILD_COUNT", config.isHideChildrenCount());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", config.isHideParentingNews());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", config.isHideSubsidyCalculator());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_INVOICES", config.isHideInvoices());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_SWAPSHOP", config.isSwapshop());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", config.isDisableAttendanceVerification());
        // Overwrites the reset value of 24 with the entity's number.
        PrefsStore.INSTANCE.putInt("PREF_CONFIG_CASUAL_BOOKING_CANCELLATION", config.getNorroTiaCancellation());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DONT_SHOW_SLEEP", config.getDontShowsSleep());
        PrefsStore.INSTANCE.putString("PREF_CONFIG_CENTRE_FACEBOOK_URL", config.getFacebookUrl());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_WELTEREX_NO_JAN", config.getWelteRexNoJan());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_INSECT_REPELLENT", config.getHideInsectRepellent());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_RP_SIGNIN_CIDENT", config.getRpSigninCident());
        // These three keys are written only here, not in the null-config reset.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_DAILY_INFO", config.getHideDailyInfo());
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_HIDE_TEMPERATURE", config.getHideTemperature());
        PrefsStore.INSTANCE.putString("PREF_CONFIG_FEATURE_LOGO", config.getLogo());

        // Paid features are reset here and switched on below from the centre's feature list
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", false);
        // Here the two check-in keys are cleared unconditionally. In the null branch they are kept
        // while PIN mode is on, but a real config always rebuilds them from its feature list.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_EVENTS_RSVP", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MTOP", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HAZARD", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEETING", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_BOARD", false);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEVELOPMENTAL_SUMMARY", false);
        // Reset only in this branch. The null-config reset does not include this key.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN", false);
        // The Phoenix cup flag sits with the SKU-driven keys, not with the entity getters, because
        // only the "phoenixcups" SKU turns it on.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_PHOENIX_CUP", false);


        // With no feature list, every paid feature stays at the false just written.
        if (config.getFeatures() == null) {
            return;
        }

        // Each SKU only ever sets its key to true, so the order of the list does not matter and a
        // repeated SKU has no extra effect. A feature dropped from the list stays off because of
        // the reset above.
        for (ConfigEntity.FeatureEntity feature : config.getFeatures()) {
            String sku = feature.getSku();
            // Needed because a switch on a null String throws NullPointerException, which would
            // stop the whole loop and leave the later SKUs unapplied.
            if (sku == null) continue;

            // Matching is exact and case-sensitive. With no default branch, an unrecognised SKU is
            // silently ignored, so a new SKU needs its own case here and a reset line above.
            switch (sku) {
                case "logo":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", true);
                    break;
                case "casualbookings":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", true);
                    break;
                case "handover":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", true);
                    break;
                // Sets one of the two check-in keys that the null-config reset keeps in PIN mode.
                // A fresh config still controls it through this case.
                case "phonenocentrecheckin":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", true);
                    break;
                case "rostering":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", true);
                    break;
                case "adsoff":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", true);
                    break;
                case "eventsrsvp":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_EVENTS_RSVP", true);
                    break;
                // Setting this key matters only for centres outside the Premium packages, because
                // isFormBuilderEnabled returns true for those packages regardless.
                case "formbuilder":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", true);
                    break;
                case "strictcentrecheckin":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", true);
                    break;
                // Has the same package override as form builder, through isExcursionEnabled.
                case "excursionforms":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", true);
                    break;
                // The SKU text and the key name differ here, so take the mapping as written rather
                // than deriving one from the other.
                case "elterex":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HAZARD", true);
                    break;
                case "staffdiary":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", true);
                    break;
                case "privatenotes":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", true);
                    break;
                // The only place PREF_CONFIG_FEATURE_MEDICATION_REPORT becomes true, and that key
                // is what isMedicationReportEnabled reads.
                case "medicationreport":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", true);
                    break;
                case "draft":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", true);
                    break;
                case "staffdocuments":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", true);
                    break;
                case "stafftimesheets":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", true);
                    break;
                case "staffmeetings":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MEETING", true);
                    break;
                case "visitorsphoto":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", true);
                    break;
                case "boards":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_BOARD", true);
                    break;
                // The incident-report SKU sets PREF_CONFIG_OWNA_INCIDEN_REPORT. The key is spelled
                // that way, so any reader must use the same spelling.
                case "incidentreport":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", true);
                    break;
                case "mtop":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_MTOP", true);
                    break;
                case "kindyoutcomes":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", true);
                    break;
                case "theorists":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", true);
                    break;
                case "principlespractice":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", true);
                    break;
                case "devmilestones":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", true);
                    break;
                case "gallery20":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", true);
                    break;
                case "customtags":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", true);
                    break;
                // Sets the one paid key that appears only in this branch's reset and not in the
                // null-config reset.
                case "devicesigninout":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN", true);
                    break;
                // The SKU "branotor" turns on the developmental-summary key; it is used here as it
                // stands.
                case "branotor":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DEVELOPMENTAL_SUMMARY", true);
                    break;
                // The last mapped SKU. Any SKU not listed in this switch leaves every key
                // unchanged.
                case "phoenixcups":
                    PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_PHOENIX_CUP", true);
                    break;
            }
        }
    }
}
