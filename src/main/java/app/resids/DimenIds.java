/*
 * Holds named int constants. Most are compile-time constants, which the compiler copies into each
 * class that uses them. def_drawer_elevation is the exception: it is declared without a value and
 * set in a static initializer that comes before its declaration.
 */
package app.resids;

public final class DimenIds {
    public static final int compat_button_inset_horizontal_material = 2131165319;
    public static final int compat_button_inset_vertical_material = 2131165320;
    public static final int compat_button_padding_horizontal_material = 2131165321;
    public static final int compat_button_padding_vertical_material = 2131165322;
    public static final int compat_control_corner_material = 2131165323;
    public static final int compat_notification_large_icon_max_height = 2131165324;
    public static final int compat_notification_large_icon_max_width = 2131165325;
    public static final int notification_action_icon_size = 2131165942;
    public static final int notification_action_text_size = 2131165943;
    public static final int notification_big_circle_margin = 2131165944;
    public static final int notification_content_margin_start = 2131165945;
    public static final int notification_large_icon_height = 2131165946;
    public static final int notification_large_icon_width = 2131165947;
    public static final int notification_main_column_padding_top = 2131165948;
    public static final int notification_media_narrow_margin = 2131165949;
    public static final int notification_right_icon_size = 2131165950;
    public static final int notification_right_side_padding_top = 2131165951;
    public static final int notification_small_icon_background_padding = 2131165952;
    public static final int notification_small_icon_size_as_large = 2131165953;
    public static final int notification_subtext_size = 2131165954;
    public static final int notification_top_pad = 2131165955;
    public static final int notification_top_pad_large_text = 2131165956;

    static {
        // Java allows a simple assignment to a blank final field before the field is declared.
        // This block must assign it exactly once. Because the value is not a constant expression,
        // callers read it at run time, and that read triggers initialization of DimenIds.
        def_drawer_elevation = 2131165333;
    }

    public static final int def_drawer_elevation;
}
