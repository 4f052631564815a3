/*
 * Full-screen translucent menu dialog whose entries change with the stored user type. onCreate
 * sets the style and onCreateView inflates the layout. onCreateDialog sets the window animation
 * and size. onViewCreated then shows or hides entries and attaches click listeners that report a
 * chosen drawable id through popupListener. Views are looked up through findCachedView and kept in
 * viewCache until onDestroyView clears it. The host must assign popupListener to hear any
 * selection; without it, entries only dismiss.
 */
package homemenu;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.childcare.api.PrefsStore;
import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomImageButton;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class HomeMenuDialogFragment extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set by the host and read on each click by the listener classes, so assigning it after the
     * view exists still takes effect.
     */
    public OnPopupIconSelectedListener popupListener;

    /**
     * Maps view ids to found views. Only hits are stored, so an absent id is searched again on
     * every call.
     */
    public Map<java.lang.Integer, android.view.View> viewCache;

    public interface OnPopupIconSelectedListener {
        void onIconSelected(final int resId);
    }

    public HomeMenuDialogFragment() {
        super();
        this.viewCache = new LinkedHashMap();
    }

    /**
     * Returns the cached view for id, or else searches the fragment's root view. Returns null when
     * the fragment has no view or the id is absent. The callers in onViewCreated cast and
     * dereference the result, so every id they use must exist in dialog_home_menu or a
     * NullPointerException follows.
     */
    public View findCachedView(final int id) {
        View cached = this.viewCache.get(id);
        if (cached != null) {
            return cached;
        }
        final View root = getView();
        View viewById;
        if (root == null) {
            viewById = null;
        }
        else {
            viewById = root.findViewById(id);
        }
        if (viewById != null) {
            this.viewCache.put(id, viewById);
            return viewById;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops references into the destroyed view hierarchy, so a recreated view is
        // searched afresh.
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        boolean isParent = false;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // Starts empty, so a missing preferences store or a stored null counts as an empty user
        // type, which the check below treats as parent.
        String string = "";
        final SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            final String stored = preferences.getString("pref_user_type", "");
            if (stored != null) {
                string = stored;
            }
        }
        boolean isEmpty;
        if (string.length() == 0) {
            isEmpty = true;
        }
        else {
            isEmpty = false;
        }
        // isParent is set when the user type is empty or when StringsKt.equals matches it against "parent".
        // Any other value leaves it false.
        checkUserType: {
            // Example: "PARENT" matches because the comparison ignores case, while "staff" breaks
            // out and leaves isParent false.
            if (!isEmpty) {
                if (!StringsKt.equals(string, "parent", true)) {
                    break checkUserType;
                }
            }
            isParent = true;
        }
        // Parents get the flag-gated entries and child attendances, with learning document and not
        // tagged hidden. The else branch does the reverse.
        if (isParent) {
            // Each feature flag defaults to false. When false, the entry keeps whatever visibility
            // the layout gave it, because nothing hides it in this branch.
            SharedPreferences featurePreferences = PrefsStore.sharedPreferences;
            if (featurePreferences != null && featurePreferences.getBoolean("PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN", false)) {
                ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_sign_children)).setVisibility(View.VISIBLE);
            }
            // The store is read again before each flag, so each check handles a null store on its
            // own.
            featurePreferences = PrefsStore.sharedPreferences;
            if (featurePreferences != null && featurePreferences.getBoolean("PREF_CONFIG_MISS_ATTENDANCE", false)) {
                ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_not_attending)).setVisibility(View.VISIBLE);
            }
            featurePreferences = PrefsStore.sharedPreferences;
            if (featurePreferences != null && featurePreferences.getBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS", false)) {
                ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_casual_bookings)).setVisibility(View.VISIBLE);
            }
            featurePreferences = PrefsStore.sharedPreferences;
            if (featurePreferences != null && featurePreferences.getBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", false)) {
                ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_hand_over_form)).setVisibility(View.VISIBLE);
            }
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_child_attendances)).setVisibility(View.VISIBLE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_create_learning_document)).setVisibility(View.GONE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_not_tagged)).setVisibility(View.GONE);
        }
        else {
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_sign_children)).setVisibility(View.GONE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_not_attending)).setVisibility(View.GONE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_casual_bookings)).setVisibility(View.GONE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_hand_over_form)).setVisibility(View.GONE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_child_attendances)).setVisibility(View.GONE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_create_learning_document)).setVisibility(View.VISIBLE);
            ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_not_tagged)).setVisibility(View.VISIBLE);
        }
        ((CustomImageButton)this.findCachedView(ViewIds.home_menu_btn_close)).setOnClickListener(new HomeMenuClickListener(this, 0));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_create_post)).setOnClickListener(new HomeMenuPopupClickListener(this, 0));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_sign_children)).setOnClickListener(new HomeMenuClickListener(this, 1));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_not_attending)).setOnClickListener(new HomeMenuPopupClickListener(this, 1));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_casual_bookings)).setOnClickListener(new HomeMenuClickListener(this, 2));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_hand_over_form)).setOnClickListener(new HomeMenuPopupClickListener(this, 2));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_child_attendances)).setOnClickListener(new HomeMenuClickListener(this, 3));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_create_learning_document)).setOnClickListener(new HomeMenuPopupClickListener(this, 3));
        ((CustomClickTextView)this.findCachedView(ViewIds.home_menu_not_tagged)).setOnClickListener(new HomeMenuClickListener(this, 4));
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, combined here with a translucent theme.
        this.setStyle(1, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the view. The returned
        // view is what getView and findCachedView search.
        return layoutInflater.inflate(R.layout.dialog_home_menu, viewGroup, false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final Dialog dialog = super.onCreateDialog(bundle);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes;
        // The window may be null, so the animation step and the size step are each skipped
        // independently instead of failing.
        if (window == null) {
            attributes = null;
        }
        else {
            attributes = window.getAttributes();
        }
        if (attributes != null) {
            attributes.windowAnimations = R.style.DialogHomeMenuAnimation;
        }
        final Window window2 = dialog.getWindow();
        if (window2 != null) {
            // -1 is MATCH_PARENT for width and height, so the dialog fills the screen.
            window2.setLayout(-1, -1);
        }
        return dialog;
    }
}
