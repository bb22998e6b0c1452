/*
 * Adds a size query to AutoCloseable for resources that report their length.
 */
package app.elvilio;

public interface SizedResource extends AutoCloseable {
    long size();
}
