/*
 * Handles a tap on an item in the parent list: writes that item's name into the parent
 * notification field, then closes the popup.
 */
package app.injury;

import android.view.View;
import android.widget.AdapterView;

import app.resources.ViewIds;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.view.CustomEditText;

import java.util.ArrayList;

public final class SettingItemClickListener implements AdapterView.OnItemClickListener {

    public final ArrayList<SettingEntity> items;
    public final InjuryReportActivity activity;

    public SettingItemClickListener(ArrayList<SettingEntity> items, InjuryReportActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The tapped position indexes straight into items, so the list must match the adapter; an
        // index out of range throws.
        Object o = items.get(i);
        final SettingEntity settingEntity = (SettingEntity) o;
        ((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_parent)).setText(settingEntity.getName());
        // The name is written before this check, so it stays in the field even when the popup is
        // unset and the exception is raised.
        if (activity.mParentPopup == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mParentPopup");
            return;
        }
        activity.mParentPopup.dismiss();
    }
}
