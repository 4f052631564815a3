/*
 * Exposes one compile-time int constant that other code references by name.
 */
package obmezo;

public final class  ViewTreeResIds {

    public static final int view_tree_view_model_store_owner = 2131364652;
}
