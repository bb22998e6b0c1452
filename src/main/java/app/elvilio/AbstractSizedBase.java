package app.elvilio;

import app.functions.FunctionThree;

public abstract class AbstractSizedBase extends BaseElement {
    /**
     * capacity is fixed at construction; callback starts null until it is assigned.
     */
    public final int capacity;
    public FunctionThree callback;

    public AbstractSizedBase(int n, int capacity) {
        super(n, true, false);
        this.capacity = capacity;
    }
}
