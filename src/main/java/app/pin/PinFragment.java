/*
 * Runs a PIN login screen. It wires click and editor listeners, and submits a PIN of four or more
 * characters, with the stored centre id, through the API. PinSubmitCallback then passes the
 * returned user to the navigator. Check-in options open a dialog helper, whose results come back
 * through CheckInCallback. A timer started on setup or resume, and cancelled on pause, reloads the
 * responsive-person panel every five minutes on the main thread. Layout views are fetched through
 * findCachedView, whose cache is cleared when the view is destroyed.
 */
package app.pin;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment;

import app.api.ClickHandler;
import app.api.MvpFragment;
import app.api.NestedJsonHelper;
import attendance.AttendanceDialogHelper;
import app.attendance.EditorActionListener;
import app.childcare.api.AppNavigator;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.network.ApiClient2;
import app.resources.ViewIds;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;

import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class PinFragment extends MvpFragment<PinView, PinPresenter>
        implements PinView {

    /**
     * Kind given to PinClickListener for the submit button; kind 0 means submit the PIN.
     */
    public static final int INITIAL_STATE = 0;

    /**
     * The live refresh timer, or null when none is scheduled. scheduleRefresh checks it so that no
     * second timer starts, and onPause cancels and clears it.
     */
    public Timer refreshTimer;
    /**
     * Shared with CheckInCallback, which reuses it to reopen the check-in flow after a failure.
     */
    public AttendanceDialogHelper checkInHelper = new AttendanceDialogHelper();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pin;
    }

    /**
     * Views keyed by id, filled lazily by findCachedView. The entries belong to the current view
     * hierarchy only, so the map is cleared in onDestroyView.
     */
    public Map<Integer, View> viewCache =
            new LinkedHashMap<>();

    @Override
    public Class<PinPresenter> getModelClass() {
        return PinPresenter.class;
    }

    @Override
    public void initViews() {
        setView(this);

        // Long delay on first setup: the first refresh runs five minutes from now.
        scheduleRefresh(true);

        AppUtils app = AppUtils.INSTANCE;

        // On tablets the logo button is shown and loaded with the feature logo; phones skip this.
        if (app.isTablet(getActivity())) {
            int i = ViewIds.login_imv_logo;
            ((CustomImageButton) findCachedView(i)).setVisibility(View.VISIBLE);
            app.loadFeatureLogo((CustomImageButton)
                    findCachedView(i), getActivity());
        }

        // On phones the options row is hidden only when both the phone check-in feature flag and
        // the strict centre check-in flag are true. A missing prefs store counts as false for
        // both.
        if (!app.isTablet(getActivity())) {
            SharedPreferences checkInPrefs = PrefsStore.sharedPreferences;
            boolean isCheckInFeatureEnabled = false;

            if (checkInPrefs != null) {
                isCheckInFeatureEnabled = checkInPrefs.getBoolean(
                        "PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN",
                        false
                );
            }

            if (isCheckInFeatureEnabled) {
                SharedPreferences strictPrefs = PrefsStore.sharedPreferences;
                boolean isStrictModeEnabled = false;

                if (strictPrefs != null) {
                    isStrictModeEnabled = strictPrefs.getBoolean(
                            "PREF_CONFIG_STRICT_CENTRE_CHECKIN",
                            false
                    );
                }

                if (isStrictModeEnabled) {
                    ((LinearLayout)
                            findCachedView(ViewIds.fr_pin_ll_options)).setVisibility(View.GONE);
                }
            }
        }
        ((CustomClickTextView)
                findCachedView(ViewIds.pin_btn_submit)).setOnClickListener(
                new PinClickListener(this, INITIAL_STATE)
        );

        ((CustomEditText)
                findCachedView(ViewIds.pin_edt_code)).setOnEditorActionListener(
                new EditorActionListener(this)
        );

        ((LinearLayout)
                findCachedView(ViewIds.fr_pin_ll_rp)).setOnClickListener(
                new PinClickListener(this, 1)
        );

        ((LinearLayout)
                findCachedView(ViewIds.fr_pin_ll_room)).setOnClickListener(
                new ClickHandler(this)
        );

        ((LinearLayout)
                findCachedView(ViewIds.fr_pin_ll_centre)).setOnClickListener(
                new PinClickListener(this, 2)
        );
    }

    /**
     * Starts the refresh timer unless one is already live, so repeated calls do not stack timers.
     * Whichever of initViews and onResume calls first sets the delay, and the later call returns
     * early while that timer lives.
     */
    public final void scheduleRefresh(
            boolean longDelay
    ) {
        if (refreshTimer != null) return;

        // A Handler on the main looper lets the timer thread hand its UI work to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Non-daemon timer thread; it runs until onPause calls cancel.
        refreshTimer = new Timer(false);

        // The first run waits five minutes after setup, one second after resuming.
        long initialDelay = longDelay ? 300000L : 1000L;
        long period = 300000L;

        TimerTask task = new RefreshTask(handler, this);

        // Fixed-rate scheduling keeps runs at 300000 ms intervals measured from the first run, and
        // catches up if a run is late.
        refreshTimer.scheduleAtFixedRate(
                task,
                initialDelay,
                period
        );
    }

    /**
     * TimerTask runs on the background thread and posts the
     * refresh work onto the main thread.
     */
    public static final class RefreshTask extends TimerTask {

        public static final int NO_DELAY = 0;

        public final Handler handler;

        public final PinFragment fragment;

        public RefreshTask(
                Handler handler,
                PinFragment fragment
        ) {
            this.handler = handler;
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Reloads the responsive-person panel, as a check-in does.
            handler.post(() -> {
                // The panel is looked up again on each run, so an absent child fragment, or one of
                // another type, is simply skipped.
                Fragment panel = fragment.getChildFragmentManager().findFragmentById(R.id.login_fm_responsive);
                if (panel instanceof ResponsivePersonFragment) {
                    ((ResponsivePersonFragment) panel).loadUserInfo();
                }
            });
        }
    }

    /**
     * Checks the PIN field, then posts the PIN with the stored centre id. A PIN such as "123" is
     * shorter than four characters, so the method returns with no request and no progress shown,
     * while "1234" goes ahead.
     */
    public final void submitPin() {
        AppUtils app = AppUtils.INSTANCE;
        CustomEditText pinEdit =
                (CustomEditText)
                        findCachedView(ViewIds.pin_edt_code);

        // Returns at once when the helper rejects the field.
        if (!app.validateRequired(pinEdit)) return;

        int length = ((CustomEditText)
                findCachedView(ViewIds.pin_edt_code))
                .getText()
                .length();

        int requiredLength = 4;
        if (length < requiredLength) return;

        String pin = String.valueOf(
                ((CustomEditText)
                        findCachedView(ViewIds.pin_edt_code))
                        .getText()
        );

        PinPresenter model = getModel();

        // Progress shows only when the presenter has a view; PinSubmitCallback hides it on either
        // outcome.
        if (model.view != null) {
            model.view.showProgress();
        }

        PinSubmitCallback callback = new PinSubmitCallback(model);

        JsonObject json = new JsonObject();
        json.addProperty("Pin", pin);

        String defValue = "";

        SharedPreferences centrePrefs =
                PrefsStore.sharedPreferences;

        // The centre id falls back to an empty string when the prefs are absent or return null.
        String centreId = defValue;

        if (centrePrefs != null) {
            String stored = centrePrefs.getString(
                    "pref_centre_id",
                    defValue
            );
            if (stored != null) centreId = stored;
        }

        // The helper is given the pin object, the key CentreId with its value, and the key user
        // with that same pin object; its result becomes the request body.
        JsonObject wrapped =
                NestedJsonHelper.buildNestedObject(
                        json,
                        "CentreId",
                        centreId,
                        "user",
                        json
                );

        Call<UserEntity> call =
                new ApiClient2().v1
                        .loginWithPin(wrapped);

        // The call is asynchronous: the result goes to the presenter's view through the callback,
        // not back to this method.
        call.enqueue(callback);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling and nulling the timer lets onResume start a new one; if the field were left
        // set, scheduleRefresh would return early.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Short delay, so the panel refreshes about one second after the screen returns.
        scheduleRefresh(false);
    }

    /**
     * Returns the cached view for id i, or looks it up in the root view and caches it when found.
     * It returns null when there is no root view or no view has that id. Null results are not
     * cached, so a later call tries the lookup again.
     */
    @Override
    public View findCachedView(final int i) {
        final Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null || (view = view2.findViewById(i)) == null) {
                view = null;
            } else {
                map.put(Integer.valueOf(i), view);
                return view;
            }
        }
        return view;
    }

    @Override
    public void setupToolbarListeners() {
        // Both toolbar buttons become INVISIBLE, which keeps their layout space, unlike GONE.
        super.setupToolbarListeners();
        ((AppCompatImageButton)
                findCachedView(ViewIds.toolbar_btn_left))
                .setVisibility(View.INVISIBLE);

        ((AppCompatImageButton)
                findCachedView(ViewIds.toolbar_btn_right))
                .setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so the cache must be empty before a
        // new view is built.
        viewCache.clear();
    }

    @Override
    public void openUserScreen(UserEntity user) {
        // A null user, from a failed call or a reply without a body, skips the staff tag and is
        // passed to the navigator unchanged.
        if (user != null) {
            user.setUserType("staff");
        }

        AppNavigator.Companion companion =
                AppNavigator.Companion;

        companion.loginUser((BaseActivity) getActivity(), user, "");
    }

    /**
     * Picks the dialog message from the clicked view's id. The responsive-person row gives
     * sign_in_as_rp and the room row gives staff_room_check_in. Any other id, such as the centre
     * row's, keeps staff_sign_in. Results come back through a new CheckInCallback.
     */
    public final void startCheckIn(View view) {
        int messageRes = R.string.staff_sign_in;

        int id = view.getId();

        if (id == R.id.fr_pin_ll_rp) {
            messageRes = R.string.sign_in_as_rp;
        } else if (id == R.id.fr_pin_ll_room) {
            messageRes = R.string.staff_room_check_in;
        }

        checkInHelper.onActionSelected(
                (BaseActivity) getActivity(),
                messageRes,
                new CheckInCallback(this)
        );
    }
}
