/*
 * Empty final class with no members, fields or behavior.
 */
package app.types;

public final class TypeConstants {}
