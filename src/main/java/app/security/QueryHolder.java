/*
 * Holds one QueryCompanion instance, created at class initialization, as the static Companion.
 */
package app.security;

public abstract class QueryHolder {
    public static final QueryCompanion Companion;
    static {
        Companion = new QueryCompanion();
    }
}
