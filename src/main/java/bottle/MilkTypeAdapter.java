package bottle;

import android.content.Context;
import android.widget.ArrayAdapter;

import au.com.dortelio.smartplayel.R;

/**
 * The milk types offered in the bottle receipt's popup, one text row each.
 */
public final class MilkTypeAdapter extends ArrayAdapter<String> {
    public MilkTypeAdapter(Context context, String[] milkTypes) {
        super(context, R.layout.item_spn_bottle_receipt, milkTypes);
    }
}
