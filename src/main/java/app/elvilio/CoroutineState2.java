package app.elvilio;

public final class CoroutineState2 extends G5.c_2 {
    public Object result;
    public int labelState;

    public CoroutineState2(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    /**
     * Saves the result, sets labelState's sign bit, then re-enters U5.D_2.b with this.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        // U5.D_2.b: the merged class of the stubs' call routing, whose (target, code) routing FlashTransferProvider
        // names rpc.CoroutineUtilsKt.dispatch (which of its routings b is, is inferred).
        return rpc.CoroutineUtilsKt.dispatch(null, 0, this);
    }
}
