/*
 * Holds named int constants. Each field is a compile-time constant except drawerLayoutStyle, which
 * gets its value in a static initializer.
 */
package app.resids;

public final class AttrIds {
    /**
     * This value is set in the static block, not by a constant initializer, so callers read it at
     * run time instead of having it inlined, and that read initializes AttrIds.
     */
    public static final int drawerLayoutStyle;

    static {
        drawerLayoutStyle = 2130969003;
    }

    public static final int font = 2130969107;
    public static final int fontProviderAuthority = 2130969109;
    public static final int fontProviderCerts = 2130969110;
    public static final int fontProviderFetchStrategy = 2130969111;
    public static final int fontProviderFetchTimeout = 2130969112;
    public static final int fontProviderPackage = 2130969113;
    public static final int fontProviderQuery = 2130969114;
    public static final int fontStyle = 2130969117;
    public static final int fontVariationSettings = 2130969118;
    public static final int fontWeight = 2130969119;
    public static final int ttcIndex = 2130969890;
    public static final int alpha = 2130968625;
    public static final int elevation = 2130969011;
}
