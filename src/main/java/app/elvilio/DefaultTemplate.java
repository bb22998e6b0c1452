/*
 * A PayloadRecord built with the fixed arguments 28, 0 and null.
 */
package app.elvilio;

public final class DefaultTemplate extends PayloadRecord {
    public DefaultTemplate() {
        super(28, 0, null);
    }
}
