/*
 * Passes its two ints unchanged to the AbstractSizedBase constructor and adds nothing of its own.
 */
package app.elvilio;

public final class IntPairWrapper extends AbstractSizedBase {
    public IntPairWrapper(int i, int i2) {
        super(i, i2);
    }
}
