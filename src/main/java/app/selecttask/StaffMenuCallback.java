/*
 * Handles the user lookup response for the staff menu screen. It takes the first user in the
 * returned list, or null when the body is null or empty, and passes it to the presenter's view.
 * For staff it then builds the ordered menu entries, gated by the stored staff type, the user's
 * status, whether a tablet layout resolves, preference flags and FeatureConfig switches. That list
 * goes to the view before progress is hidden. The presenter's view may be null, so each call on it
 * is guarded.
 */
package app.selecttask;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import app.childcare.api.FeatureConfig;
import app.childcare.api.PrefsStore;
import app.network.ApiCallback;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class StaffMenuCallback extends ApiCallback<List<UserEntity>> {

    private final StaffMenuPresenter presenter;
    /**
     * Chooses whether onResponse goes on to build the menu; false stops after showUser.
     */
    private final boolean staff;
    /**
     * Used for the menu label strings and for the tablet layout probe.
     */
    private final Context context;

    public StaffMenuCallback(StaffMenuPresenter presenter, boolean staff, Context context) {
        this.presenter = presenter;
        this.staff = staff;
        this.context = context;
    }

    // Reads a boolean config flag from the shared preferences, false when they are not initialised.
    private static boolean readFlag(String key) {
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        return prefs != null && prefs.getBoolean(key, false);
    }

    /**
     * apiCall is used only for its null check.
     */
    @Override
    public void onResponse(retrofit2.Call apiCall, retrofit2.Response apiResponse) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");

        UserEntity user = null;

        // A null or empty body leaves user null, and null is still sent to showUser.
        if (apiResponse.body() != null) {
            Intrinsics.checkNotNull(apiResponse.body());
            if (!((List<?>) apiResponse.body()).isEmpty()) {
                Object obj = apiResponse.body();
                Intrinsics.checkNotNull(obj);
                user = ((List<UserEntity>) obj).get(0);
            }
        }

        StaffMenuView staffMenuView = this.presenter.view;
        if (staffMenuView != null) {
            staffMenuView.showUser(user);
        }

        // Only the staff path builds the menu and hides progress; when staff is false, neither
        // happens here.
        if (staff) {
            StaffMenuPresenter staffMenuPresenter = this.presenter;
            Context context = this.context;
            // With no user the status is the empty string, so neither check-in status matches and
            // the staff check-in entry is left out.
            String userStatus = user == null ? "" : user.getStatus();
            Intrinsics.checkNotNull(userStatus);

            Objects.requireNonNull(staffMenuPresenter);
            Intrinsics.checkNotNullParameter(context, "ctx");
            Intrinsics.checkNotNullParameter(userStatus, "staffStatus");

            List<SettingEntity> menuList = new ArrayList<>();
            // Stays empty when preferences are not initialised, so only a stored value of exactly
            // "admin" adds time sheets.
            String staffType = "";
            SharedPreferences prefs = PrefsStore.sharedPreferences;
            if (prefs != null) {
                String storedType = prefs.getString("pref_staff_type", "");
                if (storedType != null) {
                    staffType = storedType;
                }
            }

            // Time sheets lead the list and appear only for admin staff.
            if (Intrinsics.areEqual(staffType, "admin")) {
                menuList.add(
                    new SettingEntity(R.drawable.ic_listing_staft_time_sheet, context.getString(R.string.staff_time_sheets))
                );
            }
            // Entries appear in the adapter in the order they are added here, so a new entry's
            // position is set by where its add call sits.
            menuList.add(new SettingEntity(R.drawable.ic_listing_msg, context.getString(R.string.staff_message_board)));
            menuList.add(new SettingEntity(R.drawable.ic_listing_diary, context.getString(R.string.staff_communication_diary)));
            menuList.add(new SettingEntity(R.drawable.ic_trello_board, context.getString(R.string.trello_board)));

            // Only the tablet variant of layout_tablet contains a view with this id.
            boolean isTablet = LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
                    .findViewById(R.id.layout_tablet) != null;
            // Either status counts as checked in. The comparison is exact, so a different case or
            // spacing does not match.
            boolean isCheckInUser = Intrinsics.areEqual(userStatus, "centre checkin") || Intrinsics.areEqual(userStatus, "signin");
            // The check-in block always runs on tablets, and on phones only when the phone
            // no-check-in flag is unset. For example, a phone with that flag true skips both
            // check-in entries whatever the status, while a tablet with it true still shows them.
            if (isTablet || !readFlag("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN")) {
                // The strict flag removes only the centre check-in entry; staff check-in still
                // depends on the user's status.
                boolean isCheckInStrict = readFlag("PREF_CONFIG_STRICT_CENTRE_CHECKIN");
                if (!isCheckInStrict) {
                    menuList.add(new SettingEntity(R.drawable.ic_listing_check_in, context.getString(R.string.centre_check_in)));
                }
                if (isCheckInUser) {
                    menuList.add(new SettingEntity(R.drawable.ic_listing_room, context.getString(R.string.staff_check_in)));
                }
            }

            menuList.add(new SettingEntity(R.drawable.ic_listing_check_list, context.getString(R.string.check_list)));

            if (readFlag("PREF_CONFIG_ATTENDANCE_ON_TASKS")) {
                // These report entries pass an extra drawable alongside the main icon, unlike the
                // plain entries above.
                menuList.add(new SettingEntity(R.drawable.ic_listing_attend, R.drawable.ic_listing_report, context.getString(R.string.title_attendance)));
            }
            // HIDE and DONT_SHOW flags work inversely: an unset flag reads false, so the entry
            // shows by default and disappears only when the flag is true.
            if (!readFlag("PREF_CONFIG_HIDE_DAILY_INFO")) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_info, R.drawable.ic_listing_report, context.getString(R.string.daily_info)));
            }
            if (!readFlag("PREF_CONFIG_DONT_SHOW_SLEEP")) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_sleep, R.drawable.ic_listing_report, context.getString(R.string.sleep_check)));
            }
            if (FeatureConfig.isBottleFeatureEnabled()) {
                // Bottle is the only entry given a third drawable.
                menuList.add(new SettingEntity(R.drawable.ic_listing_bottle, R.drawable.ic_listing_report, R.drawable.ic_listing_bottle_receipt, context.getString(R.string.title_bottle)));
            }
            if (readFlag("PREF_CONFIG_SYTALIO_CHANGE_FEATURE")) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_sytalio, R.drawable.ic_listing_report, context.getString(R.string.sytalio_changes)));
            }
            if (readFlag("PREF_CONFIG_SUNSCREEN_REPORT")) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_sunscreen, R.drawable.ic_listing_report, context.getString(R.string.sunscreen_application)));
            }
            if (!readFlag("PREF_CONFIG_HIDE_TEMPERATURE")) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_thermometer, R.drawable.ic_listing_report, context.getString(R.string.temperature_checks)));
            }

            menuList.add(new SettingEntity(R.drawable.ic_listing_dietary, context.getString(R.string.title_allergies)));

            if (FeatureConfig.isCurriculumProgramEnabled()) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_curriculum, context.getString(R.string.curriculum_program)));
            }

            menuList.add(new SettingEntity(R.drawable.ic_listing_roster, context.getString(R.string.view_centre_roster)));
            menuList.add(new SettingEntity(R.drawable.ic_listing_qip, context.getString(R.string.view_centre_qip)));
            menuList.add(new SettingEntity(R.drawable.ic_listing_feedback, context.getString(R.string.staff_reflections)));
            menuList.add(new SettingEntity(R.drawable.ic_staff_document, context.getString(R.string.staff_document)));
            menuList.add(new SettingEntity(R.drawable.ic_listing_meeting, context.getString(R.string.staff_meeting_minutes)));
            menuList.add(new SettingEntity(R.drawable.ic_listing_check_list, context.getString(R.string.evacuation_checklist)));
            menuList.add(new SettingEntity(R.drawable.ic_listing_incident, context.getString(R.string.injury_reports)));

            if (FeatureConfig.isMedicationReportEnabled()) {
                menuList.add(new SettingEntity(R.drawable.ic_menu_medication, context.getString(R.string.medication_reports)));
            }

            menuList.add(new SettingEntity(R.drawable.ic_listing_hazard, context.getString(R.string.hazard_maintain)));

            if (FeatureConfig.isFormBuilderEnabled()) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_form, context.getString(R.string.forms)));
            }

            if (readFlag("PREF_CONFIG_SWAPSHOP")) {
                menuList.add(new SettingEntity(R.drawable.ic_listing_market, context.getString(R.string.swap_shop)));
            }

            menuList.add(new SettingEntity(R.drawable.ic_listing_schooling, context.getString(R.string.schooling_online)));
            menuList.add(new SettingEntity(R.drawable.ic_listing_library, context.getString(R.string.book_library)));
            menuList.add(new SettingEntity(R.drawable.ic_staff_directory, context.getString(R.string.staff_directory)));

            // The list is shown before progress is hidden, and each call is skipped while the view
            // is null.
            StaffMenuView view2 = staffMenuPresenter.view;
            if (view2 != null) {
                view2.showSettings(menuList);
            }

            StaffMenuView view3 = staffMenuPresenter.view;
            if (view3 != null) {
                view3.hideProgress();
            }
        }
    }
}
