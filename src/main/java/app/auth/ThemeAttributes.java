package app.auth;

/**
 * Holds only constants; the ids are in ascending order, as obtainStyledAttributes expects.
 */
public abstract class ThemeAttributes {

    // Attribute ids read together from a styled attribute set.
    public static final int[] attrs = {16842754, 16843087, 2130969184};
}
