package app.auth;

/**
 * Holds only constants; the ids are in ascending order, as obtainStyledAttributes expects.
 */
public abstract class ThemeAttributes {

    // Attribute ids read together from a styled attribute set.
    public static final int[] attrs = {16842754, 16843087, com.fennetix.elvilio.client.app.R.attr.iconTint};

    /** One step of a data class's hash: the hash so far plus [value], times 31. */
    public static int combineHash(int value, int hash) {
        return (hash + value) * 31;
    }
}
