/*
 * Holds one shared DefaultSession, built once when the class initializes, plus a singleton
 * Defaults instance.
 */
package app.defaults;

public final class Defaults {
    public static final DefaultSession DEFAULT_ITEM;
    public static final Defaults INSTANCE = new Defaults();
    static {
        DEFAULT_ITEM = new DefaultSession("", -1L);
    }
}
