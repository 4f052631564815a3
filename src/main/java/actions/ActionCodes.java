package actions;

/** Codes of action results. */
public final class ActionCodes {
    public static final int DEFAULT = 0;

    private ActionCodes() {
    }
}
