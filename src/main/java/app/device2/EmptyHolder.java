/*
 * Declares no fields or methods, so it serves only as a type.
 */
package app.device2;

public final class EmptyHolder {
}
