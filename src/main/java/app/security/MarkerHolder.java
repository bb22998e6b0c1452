/*
 * Holds one ScopeMarker instance, created at class initialization, as the static Companion.
 */
package app.security;

public abstract class MarkerHolder {
    public static final ScopeMarker Companion;
    static {
        Companion = new ScopeMarker();
    }
}
