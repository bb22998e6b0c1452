/*
 * Holds one CooldownTimer instance, created at class initialization, as the static Companion.
 */
package app.security;

public abstract class ScopeHolder {
    public static final CooldownTimer Companion;
    static {
        Companion = new CooldownTimer();
    }
}
