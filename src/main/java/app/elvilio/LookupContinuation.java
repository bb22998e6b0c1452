/*
 * Keeps a FlashTransferProxy and passes the given G5.c_2 to its superclass; p stores its argument
 * in result, sets the sign bit of label while keeping the lower bits, then calls
 * proxy.listFiles(null, this) and returns that value.
 */
package app.elvilio;

public final class LookupContinuation extends G5.c_2 {
    public final FlashTransferProxy proxy;
    public int label;
    public Object result;

    public LookupContinuation(FlashTransferProxy flashTransferProxy, G5.c_2 continuation) {
        super(continuation);
        this.proxy = flashTransferProxy;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.proxy.listFiles(null, this);
    }
}
