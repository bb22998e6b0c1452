/*
 * Mutable holder for a single boolean, which stays false until a caller sets it.
 */
package app.auth;

public final class FlagHolder {
    public boolean enabled;
}
