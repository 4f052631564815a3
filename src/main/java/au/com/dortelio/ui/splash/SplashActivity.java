/*
 * Runs the splash screen and then routes the user to the right first screen. onInitialize treats a
 * non-empty stored user id as logged in. It then plays the raw splash_gif once, or shows a static
 * logo and posts a DelayedAction after one second; both paths carry that login flag.
 * prepareAndNavigate clears the stored child selection and, for a logged-in user, waits for the
 * centre configuration before calling navigateNext. navigateNext picks auth, push-opened main, PIN
 * auth, hazard checklist, attendance mode or main, and finishes the splash.
 */
package au.com.dortelio.ui.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import au.com.dortelio.ui.main.MainActivity;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.mvp.BaseView;
import app.splash.ViewPresenter;
import app.splash.ConverterAndErrorHandler;
import app.splash.SplashCallback;
import app.splash.DelayedAction;

import app.childcare.api.ApiHelper;
import app.childcare.api.FeatureConfig;
import app.childcare.api.PrefsStore;

import app.diary2.CallbackSelector;
import media.PreviewSource;

import pl.droidsonroids.gif.GifDrawable;

import kotlin.text.StringsKt;
import io.reactivex.rxjava3.core.Single;

/**
 * Uses the generic BaseView with ViewPresenter, because the splash only needs the presenter
 * attached.
 */
public final class SplashActivity extends BaseViewModelActivity<BaseView, ViewPresenter> {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Keyed by view resource id; only views that were found are stored, so a missing id is looked
     * up again on every call.
     */
    public Map<Integer, View> viewCache;

    public SplashActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    // Looks up a view once and keeps it for later calls
    public View findCachedView(final int id) {
        final Map<Integer, View> cache = this.viewCache;
        View value;
        if ((value = cache.get(id)) == null) {
            final View view = this.getDelegate().findViewById(id);
            if (view == null) {
                value = null;
            }
            else {
                cache.put(id, view);
                value = view;
            }
        }
        return value;
    }

    @Override
    public int getLayoutResId() {
        // These side effects run whenever the base class asks for the layout: 1 is portrait
        // orientation, and 6 combines the hide-navigation and fullscreen UI flags.
        this.setRequestedOrientation(1);
        final Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(6);
        return R.layout.activity_splash;
    }

    @Override
    public void onInitialize(final Bundle bundle) {
        super.onInitialize(bundle);
        this.presenter.attachView(this);
        final ViewPresenter viewModel = this.getViewModel();
        final PreviewSource previewSource = new PreviewSource(this);
        // No scheduler is given, so fromCallable runs PreviewSource on the calling thread during
        // subscribe, before the login check below.
        Single.fromCallable(previewSource).subscribe(CallbackSelector.HAS_ROWS, ConverterAndErrorHandler.bytesConverter);
        boolean isLoggedIn = false;
        String userId = "";
        final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        if (sharedPreferences != null) {
            sharedPreferences.getString("pref_user_id", "");
        }
        final SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        if (userPrefs != null) {
            final String string = userPrefs.getString("pref_user_id", "");
            if (string != null) {
                userId = string;
            }
        }
        // Login is decided only by a non-empty user id; an empty or missing id gives false.
        if (userId.length() > 0) {
            isLoggedIn = true;
        }
        final Resources resources = this.getResources();
        // getIdentifier returns 0 when there is no raw resource named splash_gif, and the code
        // then skips to the static logo.
        final int identifier = resources.getIdentifier("splash_gif", "raw", this.getPackageName());
        if (identifier != 0) {
            try {
                final Resources gifResources = this.getResources();
                final GifDrawable gifDrawable = new GifDrawable(gifResources, identifier);
                // A loop count of 1 plays the animation once; SplashCallback is given the login
                // flag to act on when the animation reports back.
                gifDrawable.setLoopCount(1);
                final SplashCallback splashCallback = new SplashCallback(this, isLoggedIn);
                gifDrawable.addAnimationListener(splashCallback);
                ((ImageView)this.findCachedView(R.id.login_imv_logo)).setImageDrawable(gifDrawable);
                // Returning here skips the static logo path, so what happens next depends on the
                // animation listener.
                return;
            }
            catch (IOException e) {
                // Falls back to the static logo below
            }
        }
        this.showLogoAndNavigate(isLoggedIn);
    }

    public final void showLogoAndNavigate(boolean isLoggedIn) {
        ((ImageView)this.findCachedView(R.id.login_imv_logo)).setImageResource(R.drawable.imv_splash);
        // Posted to the main looper, so DelayedAction runs on the UI thread 1000 ms after the logo
        // is set.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(this, isLoggedIn), 1000L);
    }

    public final void prepareAndNavigate(final boolean isLoggedIn) {
        final PrefsStore prefsStore = PrefsStore.INSTANCE;
        // The stored child ids and name are cleared before any navigation, so no earlier child
        // selection is carried into the next screen.
        prefsStore.putString("pref_child_ids", "");
        prefsStore.putString("pref_child_name", "");
        if (isLoggedIn) {
            // For a logged-in user, navigation waits for onComplete, so if that callback never
            // comes the splash stays open.
            FeatureConfig.loadCentreConfig(this, false, true, new FeatureConfig.ConfigCallback() {
                @Override
                public void onComplete() {
                    SplashActivity.this.navigateNext(true);
                }
            });
            return;
        }
        this.navigateNext(false);
    }

    @Override
    public Class<ViewPresenter> getViewModelClass() {
        return ViewPresenter.class;
    }

    public final void navigateNext(final boolean isLoggedIn) {
        // Logged-out users always go to AuthActivity and reach the finish at the end of the
        // method.
        if (!isLoggedIn) {
            this.startActivity(new Intent(this, AuthActivity.class));
        }
        else if (this.getIntent().getBooleanExtra("intent_open_from_push", false)) {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", true);
            intent.putExtra("intent_timeline_filter", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            this.finish();
            return;
        }
        else {
            final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
            boolean pinModeEnabled;
            if (sharedPreferences != null) {
                pinModeEnabled = sharedPreferences.getBoolean("pref_is_pin_mode_enabled", false);
            }
            else {
                pinModeEnabled = false;
            }
            // PIN mode takes precedence over the staff and user type checks and sends the user to
            // AuthActivity.
            if (pinModeEnabled) {
                this.startActivity(new Intent(this, AuthActivity.class));
                this.finish();
                return;
            }
            else {
                final SharedPreferences attendancePrefs = PrefsStore.sharedPreferences;
                boolean attendanceModeEnabled;
                if (attendancePrefs != null) {
                    attendanceModeEnabled = attendancePrefs.getBoolean("pref_is_attendance_mode_enabled", false);
                }
                else {
                    attendanceModeEnabled = false;
                }
                final SharedPreferences staffPrefs = PrefsStore.sharedPreferences;
                String staffType;
                if (staffPrefs != null) {
                    staffType = staffPrefs.getString("pref_staff_type", "");
                }
                else {
                    staffType = "";
                }
                if (staffType == null) {
                    staffType = "";
                }
                // The match ignores case, so "Maintenance" also opens the hazard checklist screen.
                if (StringsKt.equals(staffType, "maintenance", true)) {
                    final Intent hazardIntent = new Intent(this, ElteRexActivity.class);
                    hazardIntent.putExtra("intent_check_list_certain_staff", true);
                    this.startActivity(hazardIntent);
                }
                else {
                    final SharedPreferences userTypePrefs = PrefsStore.sharedPreferences;
                    String userType;
                    if (userTypePrefs != null) {
                        userType = userTypePrefs.getString("pref_user_type", "");
                    }
                    else {
                        userType = "";
                    }
                    if (userType == null) {
                        userType = "";
                    }
                    int n;
                    // n is 1 for an empty or "parent" user type (any case), and attendance mode
                    // applies only when n is 0; for example, "Staff" with attendance mode on opens
                    // AttendanceModeActivity, while "PARENT" goes to the main screen.
                    if (userType.length() == 0 || StringsKt.equals(userType, "parent", true)) {
                        n = 1;
                    }
                    else {
                        n = 0;
                    }
                    if (n == 0 && attendanceModeEnabled) {
                        this.startActivity(new Intent(this, AttendanceModeActivity.class));
                    }
                    else {
                        // ApiHelper is initialized only on this default path to the main screen.
                        ApiHelper.instance.initialize();
                        final Intent mainIntent = new Intent(this, MainActivity.class);
                        mainIntent.putExtra("intent_main_screen", 0);
                        mainIntent.putExtra("intent_open_from_push", false);
                        mainIntent.putExtra("intent_timeline_filter", "");
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        this.startActivity(mainIntent);
                    }
                }
            }
        }
        // Every branch that did not return early ends here, so the splash is never left on the
        // back stack.
        this.finish();
    }
}
