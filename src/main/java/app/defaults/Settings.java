/*
 * Exposes the Defaults singleton as Companion, an implicitly static constant available to
 * implementers of this interface.
 */
package app.defaults;

public interface Settings {
    Defaults Companion = Defaults.INSTANCE;
}
