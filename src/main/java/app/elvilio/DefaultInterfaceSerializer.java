/*
 * Subclasses InterfaceSerializer without adding or overriding anything, so it behaves exactly like
 * its parent.
 */
package app.elvilio;

public final class DefaultInterfaceSerializer extends InterfaceSerializer {
}
