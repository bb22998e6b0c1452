package app.ui.actions;

/** Maps GatewayIssue ordinals to the branch numbers used when handling a status click. */
public abstract class GatewayIssueSwitchMap {
    public static final int[] CASES;

    static {
        // Indexed by GatewayIssue ordinal. Ordinals left unset stay 0, so they never match case 1
        // or 2.
        int[] mapping = new int[GatewayIssue.values().length];
        try {
            // Ordinal 0 maps to 1, 2 to 2, 1 to 3, and 3 to 4. Reordering GatewayIssue changes
            // which status clicks open the main activity.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        CASES = mapping;
    }
}
