/*
 * Two-valued mode enum, NONE and STRICT, with no fields or behaviour.
 */
package app.elvilio;

public enum ValidationMode {
    NONE,
    STRICT
}
