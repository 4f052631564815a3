/*
 * Holds two fixed integer identifiers for browser-actions context-menu dimensions.
 */
package ui.resource;

public final class ContextMenuDimens {

    public static final int browser_actions_context_menu_max_width = 2131165298;
    public static final int browser_actions_context_menu_min_padding = 2131165299;

}
