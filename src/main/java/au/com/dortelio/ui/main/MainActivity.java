/*
 * Runs the main screen: a fragment container switched between the home timeline, calendar,
 * notifications, settings, child detail and task selection, a bottom bar whose tinted icon follows
 * the current fragment, a side menu that is a drawer on phones and a fixed panel on tablets, and a
 * centre button that opens a popup of shortcuts. onInitialize reads the saved user type; with none
 * it logs out and returns to AuthActivity, otherwise it wires the buttons, may prompt for an
 * update, picks the first fragment from intent extras and requests the first page of
 * notifications. The unread badge is updated by a local broadcast that is only registered between
 * onStart and onStop. highlightBottomButton keeps exactly one bottom icon in the primary colour
 * through selectedBottomIcon, and onResume, tab taps and back-stack changes all lead to it.
 */
package au.com.dortelio.ui.main;

import androidx.core.view.GravityCompat;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.childrenattendances.ChildrenAttendancesActivity;
import au.com.dortelio.ui.handover.HandOverActivity;
import au.com.dortelio.ui.menu.MenuFragment;
import au.com.dortelio.ui.quasadex.QuasaDexActivity;
import au.com.dortelio.ui.nottagged.NotTaggedActivity;
import au.com.dortelio.ui.parentsignchildrenin.MibeNoChildrenInActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.searchview.SearchView;

import app.api.MvpFragment;
import app.api.ViewClickListener;

import app.selecttask.SelectTaskFragment;

import app.adapter.HomeFragment;

import app.settings.SettingFragment;

import app.attendance.DialogClickListener;

import app.notification.list.NotificationsFragment;
import app.notification.NotificationFragment;

import calendar.CalendarFragment;

import homemenu.HomeMenuDialogFragment;

import api.ApiService;

import network.ApiClient;

import app.childcare.api.AppUtils;
import app.childcare.api.FeatureConfig;
import app.childcare.api.NotificationListCallback;
import app.childcare.api.PrefsStore;

import app.session.LogoutTask;

import kotlin.collections.CollectionsKt;

import ui.main.listeners.LimitCallback;
import ui.main.listeners.LimitPresenter;
import ui.main.listeners.LimitResultView;
import ui.main.listeners.MainActivityClickListener;
import ui.main.listeners.MainBackStackListener;
import ui.main.listeners.PromptTimeClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The activity is its own LimitResultView: onInitialize passes it to attachView, so the
 * presenter's view is this activity.
 */
public final class MainActivity
        extends BaseViewModelActivity<LimitResultView, LimitPresenter>
        implements LimitResultView, DrawerLayout.DrawerListener {

    public static final int INITIAL_VALUE = 0;
    /**
     * The icon currently in the primary colour. It is null until the first highlightBottomButton
     * call, which onInitialize makes with the home button.
     */
    public ImageView selectedBottomIcon;
    /**
     * Read from the launch intent and kept so that back navigation can rebuild the home timeline
     * with the same filter. The title is only read when no child detail extra is present, so
     * otherwise it stays null.
     */
    public String timelineFilter, timelineTitle;
    /**
     * Toggled between GONE and VISIBLE by onPostSetup on tablets.
     */
    public View menuView;
    public boolean isMenuOpen;
    /** Cleared while a tab's fragment is being replaced; set again when the back stack changes. */
    public boolean canSwitchTab = true;
    /** Set by HomeFragment once its first page of posts has arrived. */
    public boolean homeLoaded;
    /** Set by NotificationsFragment once a notification page has been answered. */
    public boolean notificationsLoaded;
    /** Set by SelectTaskFragment when the staff task list is shown in this activity. */
    public boolean isSelectTaskOpened;
    /** Set by SettingFragment once its views are set up. */
    public boolean isSettingOpened;
    /** Set by CalendarFragment once the month's events have been answered. */
    public boolean calendarLoaded;
    /**
     * Takes the count from the extra "intent_unread_notification", which defaults to 0. A non-zero
     * count is written into the badge and shows it; for example, 3 shows "3". A count of 0 hides
     * the badge.
     */
    public final BroadcastReceiver mUnreadNotificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Integer unreadNotification = null;
            if (intent != null && intent.getExtras() != null) {
                unreadNotification = intent.getExtras().getInt("intent_unread_notification", 0);
            }
            if (unreadNotification == null || unreadNotification != 0) {
                ((CustomTextView) findCachedViewById(R.id.main_bottom_tv_unread_notification)).setText(
                        String.valueOf(unreadNotification)
                );
                ((CustomTextView) findCachedViewById(R.id.main_bottom_tv_unread_notification)).setVisibility(
                        View.VISIBLE
                );
            } else ((CustomTextView) findCachedViewById(R.id.main_bottom_tv_unread_notification)).setVisibility(
                    View.GONE
            );
        }
    };

    /**
     * One listener instance is shared by the four bottom tab buttons. The centre logo gets a
     * separate instance built with 1 instead of 0.
     */
    public final View.OnClickListener bottomNavClickListener = new MainActivityClickListener(this, 0);

    /**
     * Maps each view id to the view found for it. Entries live as long as the activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * A hit returns the stored view. On a miss, findViewById is called and only a non-null result
     * is stored, so an id that is absent from the layout is searched for again on every call and
     * returns null.
     */
    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = viewCache;
        View findViewById = map.get(i);
        if (findViewById == null) {
            View e = findViewById(i);
            if (e == null) {
                return null;
            } else {
                map.put(i, e);
                return e;
            }
        }
        return findViewById;
    }

    @Override
    public void onInitialize(final Bundle bundle) {
        super.onInitialize(bundle);
        // Attaches the view before any other step, so later calls through getViewModel reach a
        // presenter that already has a view.
        attachView(this);

        SharedPreferences sp;
        if ((sp = PrefsStore.sharedPreferences) != null) {
            sp.getString("pref_user_type", "");
        }
        // The user type becomes "" when the preferences are not loaded, when the key is missing or
        // when the stored value is null. An empty type means no usable login and leads to the
        // logout branch below.
        final String userType;
        if ((sp = PrefsStore.sharedPreferences) != null) {
            String s = sp.getString("pref_user_type", "");
            userType = s != null ? s : "";
        } else userType = "";
        if (!userType.equals("")) {
            final ArrayList<String> arrayList = new ArrayList<>();
            final List<String> testDeviceIds = CollectionsKt.arrayListOf("22CAA05A51FF6D4512FB587767B07B2B");
            arrayList.clear();
            arrayList.addAll(testDeviceIds);
            // Home is tinted first, so selectedBottomIcon is set before any case below moves the
            // highlight to another tab.
            highlightBottomButton(R.id.main_bottom_btn_home);
            final DrawerLayout drawerLayout = (DrawerLayout) findCachedViewById(R.id.drawer_layout);
            // With this listener, onDrawerOpened can collapse the menu when the drawer opens.
            drawerLayout.addDrawerListener(this);
            ((ImageButton) findCachedViewById(R.id.main_bottom_btn_home)).setOnClickListener(bottomNavClickListener);
            ((ImageButton) findCachedViewById(R.id.main_bottom_btn_calendar)).setOnClickListener(bottomNavClickListener);
            ((ImageButton) findCachedViewById(R.id.main_bottom_btn_calendar)).setOnClickListener(bottomNavClickListener);
            ((ImageButton) findCachedViewById(R.id.main_bottom_btn_clock)).setOnClickListener(bottomNavClickListener);
            ((ImageButton) findCachedViewById(R.id.main_bottom_btn_setting)).setOnClickListener(bottomNavClickListener);
            ((ImageButton) findCachedViewById(R.id.main_bottom_btn_center)).setOnClickListener(new ViewClickListener(this));
            // The centre logo image gets variant 1 of the click listener instead of the tab
            // variant.
            findCachedViewById(R.id.main_btn_center).setOnClickListener(new MainActivityClickListener(this, 1));
            int versionCode2;
            // Reads the installed version code. A missing package gives 0.
            try {
                versionCode2 = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
                versionCode2 = 0;
            }
            final String appVersion = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("PREF_CONFIG_APP_VER", "") : "";
            int serverAppVer;
            // An empty or non-numeric server version parses to 0, so it is never greater than the
            // installed code and no prompt appears.
            try {
                serverAppVer = Integer.parseInt(appVersion);
            } catch (Exception ignored) {
                serverAppVer = 0;
            }
            if (serverAppVer > versionCode2) {
                // A stored time of 0 means the prompt was never shown. The gap then covers the
                // whole epoch, so the prompt is shown.
                long showUpdateDate = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getLong("pref_update_prompt_time", 0) : 0;
                Date date = new Date();
                // Integer division truncates. A prompt 47.9 hours ago counts as 47 and is skipped,
                // while 48.0 hours or more shows the dialog again.
                int diffHours = (int) ((date.getTime() - showUpdateDate) / (60 * 60 * 1000));
                if (diffHours >= 48) {
                    final AppUtils app = AppUtils.INSTANCE;
                    final String getString = getString(R.string.app_name);
                    final String getString2 = getString(R.string.msg_update_prompt);
                    final String getString3 = getString(R.string.ok);
                    final String getString4 = getString(R.string.cancel);
                    // Shows the update dialog with OK and Cancel. DialogClickListener handles the
                    // first button and PromptTimeClickListener the second.
                    app.showDialog(this, getString, getString2, getString3, getString4, new DialogClickListener(this), PromptTimeClickListener.INSTANCE, true);
                }
            }
            // Only a fresh start picks the first fragment, adds the menu panel and fetches
            // notifications. After recreation the fragment manager restores the fragments, and
            // adding them again would stack duplicates.
            if (bundle == null) {
                timelineFilter = getIntent().getStringExtra("intent_timeline_filter");
                // Coming from login with this flag opens task selection instead of any tab.
                if (getIntent().getBooleanExtra("intent_select_task_from_login", false)) {
                    final MvpFragment newInstance = SelectTaskFragment.newInstance(true);
                    replaceFragment(newInstance, false);
                } else {
                    // The value 1 opens settings and 2 opens the calendar. Any other value,
                    // including the missing default 0, opens home or child detail.
                    switch (getIntent().getIntExtra("intent_main_screen", 0)) {
                        case 1:
                            replaceFragment(new SettingFragment(), false);
                            highlightBottomButton(R.id.main_bottom_btn_setting);
                            break;
                        case 2:
                            replaceFragment(new CalendarFragment(), false);
                            highlightBottomButton(R.id.main_bottom_btn_calendar);
                            break;
                        default:
                            MvpFragment newInstance2;
                            final String stringExtra = getIntent().getStringExtra("intent_child_details");
                            // The condition is true when the child detail extra is null or empty.
                            // In that case the home timeline opens with the saved filter and
                            // title; any other value is passed to ChildDetailFragment.
                            if (stringExtra != null && stringExtra.length() != 0 ? false : true) {
                                timelineTitle = getIntent().getStringExtra("intent_timeline_title");
                                newInstance2 = HomeFragment.newInstance(timelineFilter, timelineTitle);
                            } else
                                newInstance2 = ChildDetailFragment.newInstance(stringExtra, true, false, false);
                            replaceFragment(newInstance2, false);
                            break;
                    }
                }
                // Requests the first page of notifications with the stored centre id, user id and
                // token, and NotificationListCallback receives the result. A missing or null
                // preference is sent as "", so the request always goes out.
                final NotificationListCallback notificationListCallback = new NotificationListCallback(this);
                ApiService apiService = new ApiClient().service;
                String centreId, userId, authToken;
                centreId = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("pref_centre_id", "") : "";
                if (centreId == null)
                    centreId = "";
                userId = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("pref_user_id", "") : "";
                if (userId == null) userId = "";
                authToken = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("pref_user_tkn", "") : "";
                if (authToken == null) authToken = "";
                apiService.getNotifications(centreId, userId, authToken, "-", 50, 0)
                        .enqueue(notificationListCallback);
                // Only the tablet layout has the menu panel. menuView stays null on phones.
                // After recreation the panel fragment is restored and menuView is found below.
                if (AppUtils.INSTANCE.isTablet(this)) {
                    // The panel fragment is added only here, on a fresh start. The recreation
                    // branch below only finds the view again.
                    menuView = findViewById(R.id.main_fm_menu);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_fm_menu, new MenuFragment(), "")
                            .commit();
                }
                // When the logo feature flag is set, the centre container is shown and the logo
                // URL is loaded into the centre button. Otherwise the container is hidden.
                if (PrefsStore.sharedPreferences != null
                        && PrefsStore.sharedPreferences.getBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", false)) {
                    ((LinearLayout) findCachedViewById(R.id.main_ll_center)).setVisibility(View.VISIBLE);
                    // A missing, null or empty logo URL becomes "-", so loadImage never receives
                    // null or "".
                    String logoUrl = PrefsStore.sharedPreferences != null ? PrefsStore.sharedPreferences.getString("PREF_CONFIG_FEATURE_LOGO", "-") : "-";
                    if(logoUrl == null) logoUrl = "-";
                    if (logoUrl.length() == 0)
                        logoUrl = "-";
                    AppUtils.INSTANCE.loadImage(this,
                            (ImageView) findCachedViewById(R.id.main_btn_center), logoUrl, null);
                } else
                    ((LinearLayout) findCachedViewById(R.id.main_ll_center)).setVisibility(View.GONE);
            }
            // The field does not survive recreation, so on tablets it is found again here.
            if (bundle != null && AppUtils.INSTANCE.isTablet(this)) {
                menuView = findViewById(R.id.main_fm_menu);
            }
            final FragmentManager fragmentManager = getSupportFragmentManager();
            // Registered on both fresh start and recreation, so back-stack changes keep updating
            // the bottom bar in both cases.
            fragmentManager.addOnBackStackChangedListener(new MainBackStackListener(this));
        } else {
            // No user type: the logout runs on the io scheduler and its result and errors are
            // ignored. The saved user and centre config are cleared, and the login screen opens.
            showMessage(R.string.msg_config_load_fails);
            new CompositeDisposable().add(Single.fromCallable(new LogoutTask(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> { }, error -> { }));
            AppUtils.INSTANCE.saveUser(null);
            FeatureConfig.saveCentreConfig(null);
            final Intent intent = new Intent(this, AuthActivity.class);
            // NEW_TASK with CLEAR_TASK removes this task's activities, so back from AuthActivity
            // cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPostSetup() {
        // The tablet case is detected by inflating layout_tablet and checking whether it contains
        // a view with the id layout_tablet.
        boolean tablet_layout = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) != null;
        if (tablet_layout) {
            // Without a found panel view there is nothing to toggle.
            if (menuView == null) return;
            // A hidden panel is shown, and a shown panel is hidden.
            if (menuView.getVisibility() == View.GONE) {
                menuView.setVisibility(View.VISIBLE);
                collapseMenuIfSearchEmpty();
            } else {
                menuView.setVisibility(View.GONE);
            }
        } else {
            // On phones the same call opens a closed drawer and closes an open one.
            if (((DrawerLayout) findCachedViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
                ((DrawerLayout) findCachedViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            } else {
                ((DrawerLayout) findCachedViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * False opens UploadActivity. True only shows the over-limit message. The int argument is not
     * read.
     */
    @Override
    public final void showOverLimit(final boolean showOverLimit, final int n) {
        if (!showOverLimit) {
            startActivity(new Intent(this, UploadActivity.class));
        } else {
            final AppUtils app = AppUtils.INSTANCE;
            final String getString = getString(R.string.post_over_limit);
            app.showMessage(this, getString);
        }
    }

    public final void collapseMenuIfSearchEmpty() {
        // The menu fragment only exists in the panel container. When it is absent, for example on
        // a phone layout, nothing happens.
        final MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.main_fm_menu);
        if (menuFragment == null) return;
        // With an empty search box, the menu's refreshing state is turned off. Any search text
        // leaves it as it is.
        if (((SearchView) menuFragment.findCachedView(R.id.menu_search_view)).getSearchText().length() == 0 ? true : false) {
            menuFragment.setRefreshing2(false);
        }
    }

    /**
     * The id must belong to an ImageView in the layout; otherwise the cast or the tint call fails.
     * The previous icon goes back to black and the new one takes colorPrimary. SRC_IN keeps the
     * icon's shape and replaces its colour. Passing the current id tints it black and then primary
     * again, so it stays highlighted.
     */
    public final void highlightBottomButton(final int n) {
        final ImageView selectedBottomIcon = (ImageView) findViewById(n);
        final ImageView selectedBottomIcon2 = this.selectedBottomIcon;
        if (selectedBottomIcon2 != null) {
            selectedBottomIcon2.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        }
        selectedBottomIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        this.selectedBottomIcon = selectedBottomIcon;
    }

    /**
     * True closes the popup: the centre button is shown again and the popup container hidden.
     * False hides the centre button and shows the shortcut dialog.
     */
    public final void toggleHomeMenu(final boolean b) {
        if (b) {
            findCachedViewById(R.id.main_btn_center).setVisibility(View.VISIBLE);
            ((RelativeLayout) findCachedViewById(R.id.main_rl_popup)).setVisibility(View.GONE);
        } else {
            findCachedViewById(R.id.main_btn_center).setVisibility(View.GONE);
            final HomeMenuDialogFragment homeMenuDialogFragment = new HomeMenuDialogFragment();
            // The icon's drawable id picks the action. Most cases end in startActivity below, and
            // the close, form, not-tagged and text-post cases return early.
            final HomeMenuDialogFragment.OnPopupIconSelectedListener listener = new HomeMenuDialogFragment.OnPopupIconSelectedListener() {
                @Override
                public void onIconSelected(final int n) {
                    final MainActivity activity = MainActivity.this;
                    Intent intent;
                    switch (n) {
                        case R.drawable.ic_action_close:
                            activity.toggleHomeMenu(true);
                            return;
                        case R.drawable.ic_baseline_login:
                            intent = new Intent(activity, MibeNoChildrenInActivity.class);
                            activity.setIntent(intent);
                            break;
                        case R.drawable.ic_pop_up_learning: {
                            // The development-mode preference picks between two form hosts. The
                            // placeholders are filled with the user id, token, "new" and centre
                            // id; a missing preference becomes "".
                            final boolean developmentMode = PrefsStore.sharedPreferences != null
                                    && PrefsStore.sharedPreferences.getBoolean("pref_is_development_mode_enabled", false);
                            final String url = developmentMode
                                    ? "https://portal-dev.example/_centre/formsubmission.aspx?pId=%s&tkn=%s&postId=%s&centreId=%s"
                                    : "https://portal.example/_centre/formsubmission.aspx?pId=%s&tkn=%s&postId=%s&centreId=%s";
                            String userId = (userId = PrefsStore.sharedPreferences == null ? "" : PrefsStore.sharedPreferences.getString("pref_user_id", "")) == null ? "" : userId;
                            String authToken = (authToken = PrefsStore.sharedPreferences == null ? "" : PrefsStore.sharedPreferences.getString("pref_user_tkn", "")) == null ? "" : authToken;
                            String centreId = (centreId = PrefsStore.sharedPreferences == null ? "" : PrefsStore.sharedPreferences.getString("pref_centre_id", "")) == null ? "" : centreId;
                            String format = String.format(url, new Object[]{userId, authToken, "new", centreId});
                            final MvpFragment fragment = (MvpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
                            // The flag is only set when the current fragment is the home timeline.
                            if (fragment instanceof HomeFragment) {
                                final HomeFragment homeFragment = (HomeFragment) fragment;
                                homeFragment.hasPending = true;
                            }
                            // Opens the form as a custom tab
                            final Intent intent4 = new Intent("android.intent.action.VIEW");
                            // A null binder under the session key, as CustomTabsIntent builds it,
                            // tells a browser that supports Custom Tabs to open the link in one. A
                            // fresh intent never has the key, so the block always runs.
                            if (!intent4.hasExtra("android.support.customtabs.extra.SESSION")) {
                                final Bundle bundle = new Bundle();
                                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                                intent4.putExtras(bundle);
                            }
                            intent4.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            intent4.putExtras(new Bundle());
                            intent4.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            intent4.setData(Uri.parse(format));
                            ContextCompat.startActivity(activity, intent4, null);
                            return;
                        }
                        case R.drawable.ic_popup_booking:
                            intent = new Intent(activity, NorroTiaActivity.class);
                            activity.setIntent(intent);
                            break;
                        case R.drawable.ic_popup_handover:
                            intent = new Intent(activity, HandOverActivity.class);
                            activity.setIntent(intent);
                            break;
                        case R.drawable.ic_popup_missing:
                            intent = new Intent(activity, QuasaDexActivity.class);
                            break;
                        case R.drawable.ic_popup_not_tag:
                            activity.startActivity(new Intent(activity, NotTaggedActivity.class));
                            return;
                        case R.drawable.ic_popup_text: {
                            // Parents, and users with no stored type, go straight to the upload
                            // screen. Other users first wait for the centre's media limit check.
                            String userType = (userType = PrefsStore.sharedPreferences == null ? "" : PrefsStore.sharedPreferences.getString("pref_user_type", "")) == null ? "" : userType;
                            if (userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
                                activity.startActivity(new Intent(activity, UploadActivity.class));
                                return;
                            }
                            final LimitPresenter viewModel = activity.getViewModel();
                            final LimitResultView view = (LimitResultView) viewModel.view;
                            // Shows progress through the presenter's view before the request.
                            // LimitCallback receives the presenter and the tapped icon id.
                            if (view != null) view.showProgress();
                            final ApiService apiService = new ApiClient().service;
                            String centreId = (centreId = PrefsStore.sharedPreferences == null ? "" : PrefsStore.sharedPreferences.getString("pref_centre_id", "")) == null ? "" : centreId;
                            apiService.getMediaCheckLimit(centreId).enqueue(new LimitCallback(viewModel, n));
                            return;
                        }
                        case R.drawable.ic_tab_calendar:
                            intent = new Intent(activity, ChildrenAttendancesActivity.class);
                            activity.setIntent(intent);
                            break;
                        // Unknown icon ids do nothing.
                        default:
                            return;
                    }
                    activity.startActivity(intent);
                }
            };
            // The listener is set before show, so the dialog has it by the time the first icon can
            // be tapped.
            homeMenuDialogFragment.popupListener = listener;
            homeMenuDialogFragment.show(this.getSupportFragmentManager(), "HomeMenuDialog");
        }
    }

    /**
     * Steps run in this order: a visible popup is closed; then an open drawer on a phone layout is
     * closed; otherwise the current fragment decides.
     */
    @Override
    public void onBackPressed() {
        // An open popup is closed first and nothing else happens.
        if (((RelativeLayout) findCachedViewById(R.id.main_rl_popup)).getVisibility() == View.VISIBLE) {
            toggleHomeMenu(true);
        } else {
            if (((DrawerLayout) findCachedViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
                boolean tablet_layout = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) != null;
                if (!tablet_layout) {
                    ((DrawerLayout) findCachedViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                } else {
                    final MvpFragment mvpFragment = (MvpFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
                    // Back on home leaves the activity. Back on the notifications list, a
                    // notification, child detail or the calendar rebuilds home with the saved
                    // filter and title. Other fragments get the default back handling.
                    if (mvpFragment instanceof HomeFragment) {
                        finish();
                    } else if (mvpFragment instanceof NotificationsFragment
                            || mvpFragment instanceof NotificationFragment
                            || mvpFragment instanceof ChildDetailFragment
                            || mvpFragment instanceof CalendarFragment) {
                        replaceFragment(HomeFragment.newInstance(timelineFilter, timelineTitle), true);
                    } else
                        super.onBackPressed();
                }
            } else {
                final MvpFragment mvpFragment = (MvpFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
                if (mvpFragment instanceof HomeFragment) {
                    finish();
                } else if (mvpFragment instanceof NotificationsFragment
                        || mvpFragment instanceof NotificationFragment
                        || mvpFragment instanceof ChildDetailFragment
                        || mvpFragment instanceof CalendarFragment) {
                    replaceFragment(HomeFragment.newInstance(timelineFilter, timelineTitle), true);
                } else
                    super.onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are only forwarded when the array is non-empty and every entry is 0, the granted
        // value. A single denial or an empty, cancelled result forwards nothing.
        if (grantResults.length != 0) {
            for (int length = grantResults.length, i = 0; i < length; ++i) {
                if (grantResults[i] != 0)
                    return;
            }
            final Fragment fragment;
            // Forwards the result to whichever fragment is in the main container.
            if ((fragment = (MvpFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container)) != null)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Opening the drawer on a phone does the same check that showing the tablet panel does.
        collapseMenuIfSearchEmpty();
    }

    @Override
    public void onDrawerSlide(View view, float v) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Fragment fragment;
        // Only the fragment in the main container receives the result. The menu panel fragment
        // does not.
        if ((fragment = (MvpFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container)) != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the highlight with the current fragment, for example on returning from another
        // activity.
        updateBottomSelection();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only while the activity is started. Broadcasts sent while it
        // is stopped are not delivered, so the badge keeps its old value until the next broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUnreadNotificationReceiver, new IntentFilter("intent_update_unread_notification"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUnreadNotificationReceiver);
    }

    /**
     * Settings maps to the settings button, either notification screen to the clock button, the
     * calendar to the calendar button and home to the home button. Any other fragment, such as
     * child detail or task selection, and an empty container leave the highlight unchanged.
     */
    public final void updateBottomSelection() {
        int id;
        final MvpFragment fragment = (MvpFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
        if (fragment == null) return;
        if (fragment instanceof SettingFragment) {
            id = R.id.main_bottom_btn_setting;
        } else if (!(fragment instanceof NotificationsFragment) && !(fragment instanceof NotificationFragment)) {
            if (fragment instanceof CalendarFragment) {
                id = R.id.main_bottom_btn_calendar;
            } else if (fragment instanceof HomeFragment) {
                id = R.id.main_bottom_btn_home;
            } else return;
        } else id = R.id.main_bottom_btn_clock;
        highlightBottomButton(id);
    }

    /**
     * Marks the tapped bottom button as selected (a second tap on it is a reselect) and
     * highlights it.
     */
    public final void selectBottomTab(final int id) {
        // Only the tapped button of these four ends up selected. Every other button is set to
        // unselected.
        final int[] buttons = {R.id.main_bottom_btn_home, R.id.main_bottom_btn_calendar,
                R.id.main_bottom_btn_clock, R.id.main_bottom_btn_setting};
        for (int button : buttons) {
            findCachedViewById(button).setSelected(button == id);
        }
        highlightBottomButton(id);
    }

    /** The back stack changed: the tab highlight follows the current fragment and tabs switch again. */
    public final void onFragmentBackStackChanged() {
        canSwitchTab = true;
        updateBottomSelection();
    }

    /** Opens the full notification list under the clock button. */
    public final void showNotificationList() {
        // The clock icon is highlighted before the list replaces the current fragment.
        selectBottomTab(R.id.main_bottom_btn_clock);
        replaceFragment(new NotificationsFragment(), true);
    }

    /**
     * The popup's current visibility is passed on: when it is visible, toggleHomeMenu(true) closes
     * it, and when it is hidden, toggleHomeMenu(false) opens the shortcut dialog.
     */
    public final void syncPopupState() {
        toggleHomeMenu(((RelativeLayout) findCachedViewById(R.id.main_rl_popup)).getVisibility() == View.VISIBLE ? true : false);
    }

    @Override
    public int getLayoutResId() {
        // The base activity uses this resource as the content view, so every id looked up here
        // must exist in it.
        return R.layout.activity_main;
    }

    @Override
    public Class<LimitPresenter> getViewModelClass() {
        // The base activity uses this class to create the presenter that getViewModel returns.
        return LimitPresenter.class;
    }
}
