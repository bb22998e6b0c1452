/*
 * Subclass of InterfaceSerializer that declares no members of its own.
 */
package app.elvilio;

public final class ServiceFailure extends InterfaceSerializer {
}
