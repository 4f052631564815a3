/*
 * Compares each hard-coded id in DimenIds, AttrIds and ViewTreeResIds with the generated R
 * constant of the same name, so any drift between the fixed values and the resource build fails
 * here. The view-tree id is checked against both the app's R and the androidx lifecycle viewmodel
 * library's R.
 */
package app.resids;

import static org.junit.Assert.assertEquals;

import au.com.dortelio.smartplayel.R;

import obmezo.ViewTreeResIds;

import org.junit.Test;

/** The fixed resource ids in the code equal the ids the resource build assigns (res/values/public.xml). */
public class FixedResourceIdsTest {

    @Test
    public void dimenIdsHold() {
        assertEquals(R.dimen.compat_button_inset_horizontal_material,
                DimenIds.compat_button_inset_horizontal_material);
        assertEquals(R.dimen.notification_top_pad_large_text, DimenIds.notification_top_pad_large_text);
        assertEquals(R.dimen.def_drawer_elevation, DimenIds.def_drawer_elevation);
    }

    @Test
    public void viewTreeIdHolds() {
        assertEquals(R.id.view_tree_view_model_store_owner,
                ViewTreeResIds.view_tree_view_model_store_owner);
        assertEquals(androidx.lifecycle.viewmodel.R.id.view_tree_view_model_store_owner,
                ViewTreeResIds.view_tree_view_model_store_owner);
    }

    @Test
    public void attrIdsHold() {
        assertEquals(R.attr.font, AttrIds.font);
        assertEquals(R.attr.drawerLayoutStyle, AttrIds.drawerLayoutStyle);
    }
}
