package app.elvilio;

/**
 * Base of every raw command and frame: R8 merged it into LuminanceSource (its flag constructor). width
 * is the command code and height holds the two flag bits; mode is always 0.
 */
public abstract class BaseElement {
    public final int mode;
    public final int width;
    public final int height;

    public BaseElement(int code, boolean first, boolean second) {
        this.mode = 0;
        this.width = code;
        this.height = (first ? 1 : 0) | (second ? 2 : 0);
    }
}
