/*
 * The clicked row's position indexes milkTypes directly, so the array must be the one the popup's
 * adapter shows, in the same order. The activity supplies both the field that is written and the
 * popup that is closed.
 */
package bottle;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity;
import au.com.dortelio.ui.view.CustomEditText;

/**
 * A milk type chosen in the popup is written into the milk type field, and the popup closes.
 */
public final class MilkTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final String[] milkTypes;
    public final BottleReceiptActivity activity;

    public MilkTypeItemClickListener(String[] milkTypes, BottleReceiptActivity activity) {
        this.milkTypes = milkTypes;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CustomEditText) activity.findViewById(R.id.bottle_receipt_edt_milk_type)).setText(milkTypes[position]);
        ListPopupWindow popup = activity.getMilkTypePopup();
        // When the activity holds no popup, only the text is written.
        if (popup != null) {
            popup.dismiss();
        }
    }
}
