/*
 * Shows one excursion's detail screen, where a parent fills in and signs an excursion permission
 * form. onInitialize reads the excursion id from the launching intent and closes the screen if it
 * is missing. Otherwise it registers scroll and layout listeners, shows progress through the
 * presenter's attached view and requests the excursion detail over the network. The result is
 * handed to consumers that wrap the presenter. showDiary fills every field from the returned
 * DiaryEntity and from values saved in shared preferences, and only then wires the risk-plan and
 * submit clicks. showSignedState reports a finished upload in a dialog.
 */
package au.com.dortelio.ui.excursion;

import static app.resources.ViewIds.*;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;

import app.api.ClickHandler;
import app.api.ViewClickListener;
import api.ApiService2;
import app.attendance.DialogClickListener;
import dispatch.ErrorConsumer;
import dispatch.SuccessConsumer;
import app.excursion.DiaryDateComparator;
import app.excursion.ExcursionLayoutListener;
import app.excursion.ExcursionScrollListener;
import app.excursion.ExcursionSignPresenter;
import app.excursion.ExcursionSignView;
import app.mvp.BaseView;
import network.ApiClient;
import app.report3.TextFormatUtil;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;
import au.com.dortelio.ui.view.SignatureView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.Chip;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Acts as both the screen and the ExcursionSignView that ExcursionSignPresenter calls back, so the
 * presenter can drive showDiary and showSignedState on this instance.
 */
public final class ExcursionActivity extends
        BaseViewModelActivity<ExcursionSignView, ExcursionSignPresenter> implements
        ExcursionSignView
{
    public final static int NO_FLAGS = 0;
    /**
     * Stays null until showDiary receives non-null data; a later null call leaves the previous
     * excursion in place.
     */
    public DiaryEntity mExcursion;

    public boolean isUploading;

    /**
     * Views already found, keyed by resource id, so repeated casts and lookups in showDiary do not
     * walk the view tree each time.
     */
    public Map<Integer, View> viewCache35 = new LinkedHashMap<>();

    /**
     * On a cache miss this falls back to findViewById and caches only non-null results. A missing
     * view is looked up again on the next call rather than being remembered as absent.
     */
    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = viewCache35;
        View child = map.get(i);
        if (child == null) {
            View findViewById = findViewById(i);
            if (findViewById == null)
                return null;
            map.put(i, findViewById);
            child = findViewById;
        }
        return child;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_excursion;
    }

    @Override
    public void setupToolbar() {
        // The base toolbar is set up first so the title, back icon and hidden right button set
        // here override its defaults. INVISIBLE rather than GONE keeps the right button's space,
        // so the title stays in place.
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(toolbar_txt_title)).setText(
                R.string.excursion
        );
        ((AppCompatImageButton) findCachedViewById(toolbar_btn_left))
                .setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(toolbar_btn_right))
                .setVisibility(View.INVISIBLE);
    }

    @Override
    public Class<ExcursionSignPresenter> getViewModelClass() {
        // Tells the base activity which presenter class to create and return from getViewModel.
        return ExcursionSignPresenter.class;
    }

    @SuppressLint({ "SetTextI18n" })
    @Override
    public void onInitialize(Bundle savedInstanceState) {
        // attachView must run before getViewModel().view is read below; otherwise that view is
        // null and no progress indicator appears.
        super.onInitialize(savedInstanceState);
        attachView(this);
        final String excursionId = getIntent().getStringExtra(
                "intent_program_detail"
        );
        // A null or empty id closes the screen and returns before any listener is registered or
        // any request is made.
        if (excursionId == null || excursionId.length() == 0) {
            finish();
            return;
        }
        ((NestedScrollView) findCachedViewById(excursion_scroll_view))
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ExcursionLayoutListener(this));

        ((NestedScrollView) findCachedViewById(excursion_scroll_view))
                .setOnScrollChangeListener(new ExcursionScrollListener(this));

        ExcursionSignPresenter viewModel = getViewModel();
        // The presenter's view may be null if it was never attached, so showing progress is
        // conditional.
        BaseView view = viewModel.view;
        if (view != null) {
            view.showProgress();
        }
        // A new ApiClient is built for this single request.
        ApiService2 service = new ApiClient().service;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each preference read falls back to an empty string when the preference store is not
        // initialised or returns null, so the request always gets non-null arguments.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token = "";
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // The request runs on the io scheduler and both outcomes are delivered on the main thread,
        // where the presenter may touch views. Success and error go to separate consumers, each
        // given the presenter.
        service.getExcursionDetail(centreId, excursionId, userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(viewModel), new ErrorConsumer(viewModel));
    }

    @Override
    public void showDiary(DiaryEntity data) {

        // With null data nothing on screen changes, and no click handlers are attached.
        if (data != null) {
            mExcursion = data;
            ((CustomTextView) findCachedViewById(excursion_tv_title)).setText(
                    data.getExcursionTitle()
            );
            Spanned description;
            // From API 24 the two-argument Html.fromHtml with legacy mode is used; older devices
            // fall back to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description = Html.fromHtml(data.getDescription(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                description = Html.fromHtml(data.getDescription());
            }
            ((CustomTextView) findCachedViewById(excursion_tv_description)).setText(
                    description
            );
            ((SignatureView) findCachedViewById(
                    excursion_signature_view_parent
            )).setHint(R.string.signature);
            // The excursion date is parsed as year-month-day with a fixed US locale and shown as
            // abbreviated month, two-digit day and year. Any exception, including a malformed or
            // null date string, hides the date view instead of showing raw text.
            try {
                SimpleDateFormat s = new SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.US
                );
                Date d = s.parse(data.getExcursionDate());
                ((CustomTextView) findCachedViewById(
                        excursion_tv_date
                )).setText(
                        DateFormat.format(
                                "MMM dd, yyyy",
                                d
                        ).toString()
                );
            } catch (Exception e) {
                ((CustomTextView) findCachedViewById(
                        excursion_tv_date
                )).setVisibility(View.GONE);
            }
            ((CustomClickTextView) findCachedViewById(
                    excursion_tv_risk_plan
            )).setPaintFlags(
                    ((CustomClickTextView) findCachedViewById(
                            excursion_tv_risk_plan
                    )).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
            );

            // The logo preference is only used when it is non-empty, otherwise "-" is passed
            SharedPreferences logoPrefs = PrefsStore.sharedPreferences;
            String storedLogo;
            if (logoPrefs == null || (storedLogo = logoPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-")) == null) {
                storedLogo = "-";
            }
            String logo = "-";
            if (storedLogo.length() != 0) {
                // The logo preference is read a second time to get the value that is actually
                // passed on; if the store is unavailable at this point the default "-" is kept.
                SharedPreferences currentLogoPrefs = PrefsStore.sharedPreferences;
                if (currentLogoPrefs != null) {
                    String currentLogo = currentLogoPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-");
                    if (currentLogo != null) {
                        logo = currentLogo;
                    }
                }
            }

            // Loads the chosen logo value into the circular logo view; the last argument is passed
            // as null.
            AppUtils.INSTANCE.loadImage(this,
                    (CircularImageView) findCachedViewById(
                            excursion_imv_logo
                    ),
                    logo,
                    null);

            // The cost line is filled only for a non-empty cost, formatted as "$%s", so a cost of
            // "25" shows "$25". Otherwise the view keeps whatever its layout holds.
            if (!(mExcursion.getCost() == null || mExcursion.getCost().length() == 0)) {
                TextFormatUtil.formatAndSetText(
                        new Object[] { mExcursion.getCost() },
                        1,
                        "$%s",
                        "format(format, *args)",
                        (CustomTextView) findCachedViewById(
                                excursion_tv_cost
                        )
                );
            }
            SharedPreferences firstNamePrefs = PrefsStore.sharedPreferences;
            String firstName;
            if (firstNamePrefs == null || (firstName = firstNamePrefs.getString("pref_first_name", "")) == null) {
                firstName = "";
            }
            SharedPreferences surnamePrefs = PrefsStore.sharedPreferences;
            String surname;
            if (surnamePrefs == null || (surname = surnamePrefs.getString("pref_surname", "")) == null) {
                surname = "";
            }
            // Joined with a single space, so when both preferences are missing the parent-name
            // field becomes " ". This value can be replaced below by the name stored in a matching
            // permission.
            String parentName = new StringBuilder().append(
                    firstName
            ).append(' ').append(
                    surname
            ).toString();
            ((CustomEditText) findCachedViewById(
                    excursion_edt_parent_name
            )).setText(parentName);
            SharedPreferences childNamePrefs = PrefsStore.sharedPreferences;
            String childNames;
            if (childNamePrefs == null || (childNames = childNamePrefs.getString("pref_child_name", "")) == null) {
                childNames = "";
            }
            // Names and ids are kept as two comma-separated preferences whose positions
            // correspond: the name at index i belongs to the id at index i. Kotlin's split returns
            // at least one element, so an empty preference yields a list with one empty string.
            List<String> childNameArr = StringsKt.split(
                    childNames,
                    new String[] { "," },
                    false,
                    0
            );
            SharedPreferences childIdPrefs = PrefsStore.sharedPreferences;
            String childIdsValue;
            if (childIdPrefs == null || (childIdsValue = childIdPrefs.getString("pref_child_ids", "")) == null) {
                childIdsValue = "";
            }
            List<String> childIds = StringsKt.split(
                    childIdsValue,
                    new String[] { "," },
                    false,
                    0
            );


            // For each child id on the excursion, the saved ids are searched in order, with i
            // tracking the position. The first exact match takes the name at the same position,
            // trimmed. For saved ids "7,9", names "Ann, Ben" and excursion children ["9"], the
            // match is at i = 1 and gives the chip "Ben". Ids are not trimmed, so "7, 9" would not
            // match "9".
            if (!(mExcursion.getChildrenId() == null || mExcursion.getChildrenId()
                    .isEmpty())) {
                if (!childIds.isEmpty()) {
                    List<Chip> filterList = new ArrayList<>();
                    Iterator iterator = mExcursion.getChildrenId()
                            .iterator();
                    while (iterator.hasNext()) {
                        String str = (String) iterator.next();
                        int i = 0;
                        Iterator iterator2 = childIds.iterator();
                        while (true) {
                            if (iterator2.hasNext()) {
                                // i2 holds the next index, and i moves forward only when the
                                // current id does not match. On a match, i still points at the
                                // matching position when the name is read.
                                int i2 = i + 1;
                                if (Objects.equals((String) iterator2.next(), str)) {
                                    String name = StringsKt.trim(
                                            childNameArr.get(i)
                                    ).toString();
                                    filterList.add(new Chip(name, name));
                                    break;
                                }
                                i = i2;
                            } else {
                                break;
                            }
                        }
                    }
                    // The found names become the chips input's filterable list only when at least
                    // one excursion child matched a saved id.
                    if (!filterList.isEmpty()) {
                        ((ChipsInput) findCachedViewById(
                                excursion_chips_child_name
                        )).setFilterableList(filterList);
                    }
                }
            }

            // The outer loop only checks whether any permission belongs to the signed-in user.
            // Once one does, all permissions are sorted with DiaryDateComparator and the first
            // entry for that user in sorted order fills the form. That entry can differ from the
            // one found first in the original order.
            if (!(mExcursion.getParentPermission() == null || mExcursion.getParentPermission()
                    .isEmpty())) {
                Iterator<DiaryEntity> iterator = mExcursion.getParentPermission()
                        .iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    String parentId = iterator.next()
                            .getParentId();
                    // The user id is read again from preferences on each iteration, with the same
                    // empty-string fallback used elsewhere.
                    SharedPreferences userPrefs = PrefsStore.sharedPreferences;
                    String userId;
                    if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                        userId = "";
                    }
                    if (Objects.equals(
                            parentId,
                            userId
                    )) {
                        List<DiaryEntity> sortedPermission = CollectionsKt.sortedWith(
                                mExcursion.getParentPermission(),
                                new DiaryDateComparator<>()
                        );
                        Iterator<DiaryEntity> parentListIterator = sortedPermission.iterator();
                        while (true) {
                            if (!parentListIterator.hasNext()) {
                                break;
                            }
                            DiaryEntity parentPermissionData = parentListIterator.next();
                            String permissionParentId = parentPermissionData.getParentId();
                            SharedPreferences permissionPrefs = PrefsStore.sharedPreferences;
                            String permissionUserId;
                            if (permissionPrefs == null
                                    || (permissionUserId = permissionPrefs.getString("pref_user_id", "")) == null) {
                                permissionUserId = "";
                            }
                            if (Objects.equals(
                                    permissionParentId,
                                    permissionUserId
                            )) {
                                ((CustomEditText) findCachedViewById(
                                        excursion_edt_emergency_name
                                )).setText(parentPermissionData.getEmergencyContact());
                                ((CustomEditText) findCachedViewById(
                                        excursion_edt_emergency_phone
                                )).setText(parentPermissionData.getEmergencyContactNo());
                                ((CustomEditText) findCachedViewById(
                                        excursion_edt_emergency_rel
                                )).setText(parentPermissionData.getRelationship());
                                ((CustomEditText) findCachedViewById(
                                        excursion_edt_parent_phone
                                )).setText(parentPermissionData.getParentContactNo());
                                // The stored children list is split on commas, and each part is
                                // trimmed and skipped if blank. "Ann, ,Ben" gives the chips "Ann"
                                // and "Ben", added after any chips already present.
                                List<String> childrenPermissionArr = parentPermissionData.getChildren() != null
                                        ? StringsKt.split(
                                        parentPermissionData.getChildren(),
                                        new String[] { "," },
                                        false,
                                        0
                                )
                                        : null;
                                if (!(childrenPermissionArr == null || childrenPermissionArr.isEmpty())) {
                                    for (String textChild : childrenPermissionArr) {
                                        String text = StringsKt.trim(textChild)
                                                .toString();
                                        if (text.length() > 0) {
                                            ((ChipsInput) findCachedViewById(
                                                    excursion_chips_child_name
                                            )).addChip(
                                                    new Chip(
                                                            text,
                                                            text
                                                    )
                                            );
                                        }
                                    }
                                }

                                ((CustomEditText) findCachedViewById(
                                        excursion_edt_parent_name
                                )).setText(parentPermissionData.getParentName());

                                // Shows the signature saved with this permission in the signature
                                // image view; the two trailing arguments are passed as 0.
                                AppUtils.INSTANCE.loadResizedImage(
                                        this,
                                        (ImageView) findCachedViewById(
                                                excursion_imv_sign
                                        ),
                                        parentPermissionData.getSignature(),
                                        0,
                                        0
                                );

                                // Stops at the first matching entry in sorted order, so later
                                // permissions for the same user are not applied.
                                break;
                            }
                        }
                        // Leaves the outer search after the user's permission has been handled, so
                        // the sort and fill run at most once.
                        break;
                    }
                }
            }

            // The media label and view are made visible only for a non-empty media URL; otherwise
            // they keep their layout visibility.
            if (!(data.getMediaUrl() == null || data.getMediaUrl()
                    .length() == 0)) {
                ((CustomTextView) findCachedViewById(excursion_lb_media)).setVisibility(
                        View.VISIBLE
                );
                ((MediaView) findCachedViewById(excursion_media_view)).setVisibility(
                        View.VISIBLE
                );
                ((MediaView) findCachedViewById(excursion_media_view)).setMedia(
                        this,
                        data.getMediaUrl(),
                        null
                );
            }
            ((CustomClickTextView) findCachedViewById(
                    excursion_tv_risk_plan
            )).setOnClickListener(
                    new ClickHandler(this)
            );
            ((CustomClickTextView) findCachedViewById(
                    excursion_btn_submit
            )).setOnClickListener(
                    new ViewClickListener(this)
            );
        }
    }

    @Override
    public void showSignedState(boolean originViewVisible, String signature) {

        // The confirmation dialog appears only when the flag is true. It has an empty title, the
        // uploaded message, an OK button and an empty second button label, with
        // DialogClickListener handling the clicks.
        if (originViewVisible) {
            AppUtils.INSTANCE.showDialog(
                    this,
                    "",
                    getString(R.string.excursion_uploaded_msg),
                    getString(R.string.ok),
                    "",
                    new DialogClickListener(this),
                    null,
                    true
            );
        }
    }
}
