/*
 * Shows a centre's responsible person along with an optional UV alert, in either an old or a new
 * layout chosen by fragment arguments. initViews hides the unused layout. In the old layout it
 * keeps one of two UV line and separator pairs depending on the stored user type, and recolours
 * views for the timeline variant. It then starts two asynchronous requests: weather, only when a
 * centre location is stored, and the responsible person. Their callbacks receive the presenter and
 * lead to onInfoLoaded and onUserLoaded, which fill both layouts' views. Every view lookup goes
 * through findCachedView, whose cache is emptied when the view hierarchy is destroyed.
 */
package au.com.dortelio.ui.responsiveperson;

import android.view.Gravity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import api.ApiService;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.MvpFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.text.StringsKt;

import network.ApiClient;

import app.resources.ViewIds;

import retrofit2.Callback;

import app.userinfo.InfoCallback;
import app.userinfo.UserInfoPresenter;
import app.userinfo.UserInfoView;
import app.userinfo.UserListCallback;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

public final class ResponsivePersonFragment extends
    MvpFragment<UserInfoView, UserInfoPresenter>
    implements UserInfoView {
    /**
     * Caches views by id for the current view hierarchy only; onDestroyView and clearViewCache
     * empty it so views from a destroyed hierarchy are not reused.
     */
    public Map<Integer, View> viewCache64 = new LinkedHashMap();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_responsive_person;
    }

    @Override
    public Class<UserInfoPresenter> getModelClass() {
        return UserInfoPresenter.class;
    }

    @Override
    public void initViews() {
        int i;
        setView(this);

        boolean isTimeLine = false;
        boolean z = false;
        // Without arguments both flags stay false, which gives the old layout with no timeline
        // colours.
        if (getArguments() != null) {
            z = requireArguments().getBoolean("IS_NEW_UI", false);
            isTimeLine = requireArguments().getBoolean("BUNDLE_IS_TIMELINE", false);
        }
        if (z) {
            ((LinearLayout) findCachedView(ViewIds.responsive_person_ll_old)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) findCachedView(ViewIds.responsive_person_ll_new)).setVisibility(View.GONE);
            // An empty stored user type counts the same as "parent", compared without case. That
            // case hides tv_uv and its separator and keeps tv_uv2; any other type, for example
            // "staff", hides tv_uv2 and sep2 instead.
            if (getPersistentData("pref_user_type", "").isEmpty() || StringsKt.equals(
                getPersistentData("pref_user_type", ""),
                "parent",
                true
            )) {
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv)).setVisibility(View.GONE);
                i = ViewIds.responsive_person_view_sep;
            } else {
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2)).setVisibility(View.GONE);
                i = ViewIds.responsive_person_view_sep2;
            }
            findCachedView(i).setVisibility(View.GONE);
            // The timeline colours touch tv_uv2 and sep2 even when the user-type branch above has
            // hidden them, so they only show when that pair is the one kept.
            if (isTimeLine) {
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name1)).setTextColor(
                    ContextCompat.getColor(
                        getBaseActivity(),
                        (int) R.color.colorPrimary
                    )
                );
                ((CustomTextView) findCachedView(ViewIds.responsive_person_lb_duty)).setTextColor(
                    ContextCompat.getColor(
                        getBaseActivity(),
                        (int) R.color.colorPrimary
                    )
                );
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2)).setTextColor(
                    ContextCompat.getColor(
                        getBaseActivity(),
                        (int) R.color.item_list_content
                    )
                );
                findCachedView(ViewIds.responsive_person_view_sep2).setBackgroundColor(
                    ContextCompat.getColor(
                        getBaseActivity(),
                        (int) R.color.grey_bg
                    )
                );
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2)).setGravity(Gravity.START);
            }
        }
        // XOR with true negates isEmpty(), so this flag is true when a centre location is stored.
        boolean isEmpty = getPersistentData("pref_centre_location", "").isEmpty() ^ true;
        if (isEmpty) {
            UserInfoPresenter responsivePersonFragment =
                getModel();
            ApiService apiService = new ApiClient().service;

            String persistentData = getPersistentData(
                "pref_centre_id",
                ""
            );
            String persistentData2 = getPersistentData(
                "pref_centre_location",
                ""
            );

            // The callback is cast through Callback<?> so the InfoCallback instance fits the
            // request's Callback<List<InfoEntity>> type.
            apiService.getWeather(
                persistentData,
                persistentData2
            ).enqueue((Callback<List<InfoEntity>>) (Callback<?>)
                new InfoCallback(responsivePersonFragment));
        } else {
            // With no stored location no request is made, and the null path hides every UV view
            // straight away.
            onInfoLoaded(null);
        }
        // The person request starts whether or not weather was requested, so the two replies can
        // arrive in either order.
        loadUserInfo();
    }

    @Override
    public void onInfoLoaded(InfoEntity weatherEntity) {
        // A null entity hides every UV view and the new separator. A non-null one shows the new
        // UV view and separator plus the old-layout UV line kept by initViews, all with the same
        // text.
        if (weatherEntity != null) {
            // This repeats the user-type test from initViews, so the UV line made visible is the
            // same one that initViews left in place.
            boolean keepUv2 = getPersistentData("pref_user_type", "").isEmpty() || StringsKt.equals(
                getPersistentData("pref_user_type", ""),
                "parent",
                true
            );
            ((CustomTextView) findCachedView(
                keepUv2 ? ViewIds.responsive_person_tv_uv2 : ViewIds.responsive_person_tv_uv
            )).setVisibility(View.VISIBLE);
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv_new)).setVisibility(View.VISIBLE);
            findCachedView(ViewIds.responsive_person_view_sep_new).setVisibility(View.VISIBLE);
            // For example, if getUv() returns "High" the text becomes "UV Alert: High". It is
            // written to all three UV views, including the one left hidden.
            String uv_alert = String.format("UV Alert: %s", new Object[]{weatherEntity.getUv()});
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv)).setText(uv_alert);
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2)).setText(uv_alert);
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv_new)).setText(
                uv_alert
            );
            return;
        }

        ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv)).setVisibility(View.GONE);
        ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2)).setVisibility(View.GONE);
        ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv_new)).setVisibility(View.GONE);
        findCachedView(ViewIds.responsive_person_view_sep_new).setVisibility(View.GONE);
    }

    /**
     * Returns Unit.INSTANCE once the request is enqueued; the result arrives later through
     * UserListCallback.
     */
    public final Unit loadUserInfo() {
        UserInfoPresenter responsivePersonFragment =
            getModel();
        BaseActivity fragmentBase = getBaseActivity();
        String user_id = getPersistentData("pref_user_id", "");
        String user_token = getPersistentData("pref_user_tkn", "");

        // The API expects "-" in place of missing credentials
        if (user_id.length() == 0) {
            user_id = "-";
        }
        if (user_token.length() == 0) {
            user_token = "-";
        }

        ApiClient apiClient = new ApiClient();
        // An empty centre id is sent as-is; only the user id and token get the "-" substitute.
        String centre_id = getPersistentData("pref_centre_id", "");
        apiClient.service.getResponsiblePerson(
            user_id,
            user_token,
            centre_id
        ).enqueue(new UserListCallback(fragmentBase,
            responsivePersonFragment
        ));
        return Unit.INSTANCE;
    }

    @Override
    public void onUserLoaded(UserEntity userEntity) {
        // The entity is dereferenced without a null check. A missing or empty staff name hides the
        // names and titles in both layouts, whatever the title holds.
        if (userEntity.getStaffName() == null || userEntity.getStaffName().length() == 0) {
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name1)).setVisibility(View.GONE);
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title1)).setVisibility(
                8
            );
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name2)).setVisibility(View.GONE);
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title2)).setVisibility(
                8
            );

        } else {
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name1)).setVisibility(View.VISIBLE);
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name1)).setText(userEntity.getStaffName());
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name2)).setVisibility(View.VISIBLE);
            ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name2)).setText(userEntity.getStaffName());
            // The title is shown only alongside a staff name. 8 and 0 are View.GONE and
            // View.VISIBLE.
            if (userEntity.getTitle() == null || userEntity.getTitle().length() == 0) {
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title1)).setVisibility(
                    8
                );
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title2)).setVisibility(
                    8
                );
            } else {
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title1)).setVisibility(
                    0
                );
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title1)).setText(
                    userEntity.getTitle()
                );
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title2)).setVisibility(
                    0
                );
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_position_title2)).setText(
                    userEntity.getTitle()
                );
            }
        }
        AppUtils appUtils = AppUtils.INSTANCE;
        BaseActivity activity = getBaseActivity();
        CircularImageView view = (CircularImageView) findCachedView(ViewIds.responsive_person_imv_avatar);

        // Avatars load into both layouts' image views from the staff id, even when the name views
        // were hidden above.
        appUtils.loadAvatar(activity, view, userEntity.getStaffId(), "staff", true);
        BaseActivity activity2 = getBaseActivity();
        CircularImageView view2 = (CircularImageView) findCachedView(ViewIds.responsive_person_imv_avatar_new);

        appUtils.loadAvatar(activity2, view2, userEntity.getStaffId(), "staff", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached from the old hierarchy would outlive it, so the cache is emptied when the
        // hierarchy is torn down.
        this.viewCache64.clear();
    }

    @Override
    public void clearViewCache() {
        this.viewCache64.clear();
    }

    @Override
    public View findCachedView(int i) {
        // The int id is autoboxed as the map key, which matches how put stores it below.
        View view = this.viewCache64.get(i);
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Returns null before the fragment has a view or after it is destroyed; callers cast and
        // use the result without checking.
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        if (findViewById == null) {
            return null;
        }
        this.viewCache64.put(
            i,
            findViewById
        );
        return findViewById;
    }

    // Reads a stored string preference, falling back to the default when it is missing
    private static String getPersistentData(String key, String defaultValue) {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        String value;
        // If PrefsStore.sharedPreferences is still null, or the stored value is null, the default
        // is returned instead.
        if (preferences == null || (value = preferences.getString(key, defaultValue)) == null) {
            value = defaultValue;
        }
        return value;
    }
}
