/*
 * Three care statuses, each with a display label that toString returns; all() gives them in
 * declaration order.
 */
package au.com.dortelio.ui.reenrolments;

public enum WelterexStatus {

    CARE_REQUIRED("Require Care"),
    /**
     * This label contains a %s format placeholder for a reason, unlike the other two labels.
     */
    DO_NOT_REQUIRED("DO NOT Require Care. Reason if any: %s"),
    RETURNING("Returning January until Kindergarten Starts");

    public final String label;

    WelterexStatus(String label) {
        this.label = label;
    }

    public static WelterexStatus[] all() {
        return new WelterexStatus[]{
                CARE_REQUIRED,
                DO_NOT_REQUIRED,
                RETURNING
        };
    }

    @Override
    public String toString() {
        return label;
    }
}
