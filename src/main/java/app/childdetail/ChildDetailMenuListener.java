/*
 * Handles two kinds of clicks on the child detail screen, chosen by type. Type 0 opens the
 * overflow menu, pruned by user role and by feature flags read from PrefsStore; its item clicks go
 * to MenuItemClickHandler. Any other type shows a dialog listing the parent or guardian contacts
 * stored as the clicked view's tag, and the dialog's OK button dismisses it through
 * DialogDismissListener. Every preference lookup tolerates a missing SharedPreferences: flags that
 * enable an item then count as off, and flags that hide an item count as not set.
 */
package app.childdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseFragment;
import app.checklist.MenuItemClickHandler;
import app.childcare.api.PrefsStore;
import app.decoration.DividerItemDecoration;
import app.resources.ViewIds;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChildDetailMenuListener implements View.OnClickListener {
    public final int type;
    public final ChildDetailFragment fragment;


    public ChildDetailMenuListener(ChildDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Stays true for the Premium and Premium Plus packages; only other packages fall back to
        // the developmental summary flag.
        boolean showDevSummary = true;
        int type = this.type;
        if (type != 0) {
            BaseFragment fragment = this.fragment;
            int i = ChildDetailFragment.ZERO;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullExpressionValue(view, "it");
            // The tag is cast to the contact list for the adapter; a null or empty list shows no
            // dialog at all.
            List list = (List) view.getTag();
            boolean isEmpty = list == null || list.isEmpty();
            if (!isEmpty) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                // Reuses the likes dialog layout, retitled for parent or guardian contacts.
                View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.dialog_likes, null);
                ((CustomTextView) dialogView.findViewById(
                        ViewIds.dialog_likes_lb_title)).setText(R.string.parent_guardian_contact);
                BaseActivity activity = fragment.getBaseActivity();
                int recyclerId = ViewIds.dialog_likes_recycler_view;
                RecyclerView rvLikers = (RecyclerView) dialogView.findViewById(recyclerId);
                LinearLayoutManagerWrapper mLayoutManager =
                        new LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false);
                if (rvLikers != null) {
                    // The list gets a vertical linear layout and a primary-coloured divider line
                    // before its adapter is set.
                    rvLikers.setHasFixedSize(true);
                    rvLikers.setLayoutManager(mLayoutManager);
                    rvLikers.addItemDecoration(new DividerItemDecoration(activity,
                            R.drawable.divider_line_primary));
                }
                ParentContactAdapter adapter = new ParentContactAdapter(fragment.getActivity(),
                        list);
                ((RecyclerView) dialogView.findViewById(recyclerId)).setAdapter(adapter);
                builder.setView(dialogView);
                Dialog dialog = builder.create();
                Intrinsics.checkNotNullExpressionValue(dialog, "alert.create()");
                ((CustomClickTextView) dialogView.findViewById(
                        ViewIds.dialog_likes_btn_ok)).setOnClickListener(
                        new DialogDismissListener(dialog, 0));
                // The OK listener is attached after create(), so it holds the built dialog it will
                // dismiss.
                dialog.show();
            }
            return;
        }
        ChildDetailFragment fragment1 = this.fragment;
        int i11 = ChildDetailFragment.ZERO;
        Intrinsics.checkNotNullParameter(fragment1, "this$0");
        // Without a loaded child no menu is built, so the menu cannot open before the child detail
        // arrives.
        if (fragment1.child == null) return;
        PopupMenu menu = new PopupMenu(fragment1.getActivity(),
                (ImageView) fragment1.findCachedView(ViewIds.child_detail_imv_more),
                Gravity.END);
        menu.setOnMenuItemClickListener(new MenuItemClickHandler(fragment1));
        // Items are removed from the inflated child_detail menu by id. Some ids, such as the
        // create-report item, are targeted by more than one rule below, and removing an id that is
        // already gone leaves the menu unchanged.
        menu.inflate(R.menu.child_detail);

        SharedPreferences userTypePrefs = PrefsStore.sharedPreferences;
        String userType = userTypePrefs != null ? userTypePrefs.getString("pref_user_type", "") : null;
        if (userType == null) {
            userType = "";
        }
        // An empty user type is handled like a parent
        boolean isParent = userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "parent", true);
        // Parents lose the note, private note and create-report items. Signing the CWA and
        // on-going medication stay only when their config flags are on. Immunisation is removed
        // only when its hide flag is on.
        if (isParent) {
            SharedPreferences signPrefs = PrefsStore.sharedPreferences;
            if (signPrefs == null || !signPrefs.getBoolean("PREF_CONFIG_CC_SS", false)) {
                menu.getMenu().removeItem(R.id.item_menu_sign_cwa);
            }
            menu.getMenu().removeItem(R.id.child_detail_more_note);
            menu.getMenu().removeItem(R.id.child_detail_more_create_report);
            menu.getMenu().removeItem(R.id.child_detail_more_note_private);
            SharedPreferences medicationPrefs = PrefsStore.sharedPreferences;
            if (medicationPrefs == null || !medicationPrefs.getBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", false)) {
                menu.getMenu().removeItem(R.id.item_menu_on_going_medication);
            }
            SharedPreferences immunisationPrefs = PrefsStore.sharedPreferences;
            if (immunisationPrefs != null && immunisationPrefs.getBoolean("PREF_CONFIG_HIDE_IMMUNISATION", false)) {
                menu.getMenu().removeItem(R.id.item_menu_immunisation);
            }
        } else {
            // Non-parent users never get CWA signing, immunisation or on-going medication.
            menu.getMenu().removeItem(R.id.item_menu_sign_cwa);
            menu.getMenu().removeItem(R.id.item_menu_immunisation);
            menu.getMenu().removeItem(R.id.item_menu_on_going_medication);
            boolean showPrivateNote;
            SharedPreferences packagePrefs = PrefsStore.sharedPreferences;
            String outcome = packagePrefs != null ? packagePrefs.getString("PREF_CONFIG_APP_PACKAGE", "") : null;
            // Package "Premium" or "Premium Plus" keeps the private note whatever the flags say.
            // Any other value, including empty, keeps it only when
            // PREF_CONFIG_FEATURE_PRIVATE_NOTE is true; the match is exact and case-sensitive.
            if (!(outcome == null ? "" : outcome).equals("Premium")) {
                SharedPreferences packagePrefs2 = PrefsStore.sharedPreferences;
                outcome = packagePrefs2 != null ? packagePrefs2.getString("PREF_CONFIG_APP_PACKAGE", "") : null;
                if (!(outcome == null ? "" : outcome).equals("Premium Plus")) {
                    SharedPreferences privateNotePrefs = PrefsStore.sharedPreferences;
                    showPrivateNote = privateNotePrefs != null ? privateNotePrefs.getBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", false) : false;
                } else {
                    showPrivateNote = true;
                }
            } else {
                showPrivateNote = true;
            }
            if (!showPrivateNote) {
                menu.getMenu().removeItem(R.id.child_detail_more_note_private);
            }
        }
        // Applies to every user type. For example, package "Basic" with the developmental summary
        // flag unset removes the item, while "Premium Plus" keeps it without reading the flag.
        SharedPreferences packagePrefs = PrefsStore.sharedPreferences;
        String outcome1 = packagePrefs != null ? packagePrefs.getString("PREF_CONFIG_APP_PACKAGE", "") : null;
        if (!(outcome1 == null ? "" : outcome1).equals("Premium")) {
            SharedPreferences packagePrefs2 = PrefsStore.sharedPreferences;
            outcome1 = packagePrefs2 != null ? packagePrefs2.getString("PREF_CONFIG_APP_PACKAGE", "") : null;
            if (!(outcome1 == null ? "" : outcome1).equals("Premium Plus")) {
                SharedPreferences devSummaryPrefs = PrefsStore.sharedPreferences;
                showDevSummary = devSummaryPrefs != null ? devSummaryPrefs.getBoolean("PREF_CONFIG_FEATURE_DEVELOPMENTAL_SUMMARY", false) : false;
            }
        }
        if (!showDevSummary) {
            menu.getMenu().removeItem(R.id.child_detail_more_dev_sum);
        }
        SharedPreferences admin = PrefsStore.sharedPreferences;
        // Without the incident report flag, both item3 and the create-report item are removed; for
        // parents the latter was already removed above.
        if (admin == null || !admin.getBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", false)) {
            menu.getMenu().removeItem(R.id.item3);
            menu.getMenu().removeItem(R.id.child_detail_more_create_report);
        }
        SharedPreferences medication = PrefsStore.sharedPreferences;
        // The medication flag gates the child medical items for every role, separately from the
        // on-going medication item handled per role above.
        if (medication == null || !medication.getBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", false)) {
            menu.getMenu().removeItem(R.id.item_menu_child_create_medical);
            menu.getMenu().removeItem(R.id.item_menu_child_medical);
        }
        SharedPreferences goals = PrefsStore.sharedPreferences;
        // Goals and documents use hide flags, so they stay visible when the flag or the
        // preferences are missing.
        if (goals != null && goals.getBoolean("PREF_CONFIG_HIDE_CHILD_GOALS", false)) {
            menu.getMenu().removeItem(R.id.item_menu_child_goals);
        }
        SharedPreferences docs = PrefsStore.sharedPreferences;
        if (docs != null && docs.getBoolean("PREF_CONFIG_HIDE_CHILD_DOCS", false)) {
            menu.getMenu().removeItem(R.id.item_menu_child_docs);
        }
        menu.show();
    }
}
