/*
 * Declares an empty final class with no fields or methods.
 */
package app.auth2;

public final class UnusedHolder {

}
