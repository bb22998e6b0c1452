/*
 * PayloadRecord fixed to arguments 8 and 0, with payload {1}.
 */
package app.elvilio;

public final class DefaultFrame extends PayloadRecord {
    public DefaultFrame() {
        super(8, 0, new byte[]{1});
    }
}
