/*
 * Final class with no fields or methods, so its instances carry no state.
 */
package app.security;

public final class ScopeMarker {
}
