/*
 * Base element holding a fixed capacity and a settable three-argument callback; forwards n to
 * BaseElement.
 */
package app.elvilio;

import kotlin.jvm.functions.Function3;

public abstract class AbstractSizedBase extends BaseElement {
    public final int capacity;
    public Function3 callback;

    public AbstractSizedBase(int n, int capacity) {
        super(n, true, false);
        this.capacity = capacity;
    }
}
