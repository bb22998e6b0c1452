/*
 * Holds suspended state for FlashTransferProxy.listFiles: invokeSuspend stores the resumed value
 * in result, sets the sign bit of label and calls listFiles again with a null argument and this
 * same object.
 */
package app.elvilio;

public final class LookupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final FlashTransferProxy proxy;
    public int label;
    public Object result;

    public LookupContinuation(FlashTransferProxy flashTransferProxy, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.proxy = flashTransferProxy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.proxy.listFiles(null, this);
    }
}
