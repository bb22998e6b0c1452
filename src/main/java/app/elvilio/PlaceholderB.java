/*
 * Empty final class with no members or behaviour of its own.
 */
package app.elvilio;

public final class PlaceholderB {
}
