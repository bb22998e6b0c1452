/*
 * Empty interface that declares no methods, fields or constants.
 */
package app.elvilio;

public interface MarkerInterface {
}
