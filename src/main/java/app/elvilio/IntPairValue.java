/*
 * AbstractSizedBase subtype that passes its two int arguments unchanged to the superclass.
 */
package app.elvilio;

public final class IntPairValue extends AbstractSizedBase {
    public IntPairValue(int i, int i2) {
        super(i, i2);
    }
}
