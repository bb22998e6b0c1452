/*
 * Resume frame for ClipboardProxy.setEnabled: invokeSuspend stores the value, sets label's sign
 * bit and calls setEnabled again with false and this frame.
 */
package app.elvilio;

public final class ResultContinuation4 extends G5.c_2 {
    public Object result;
    public int label;
    public final ClipboardProxy owner;

    public ResultContinuation4(ClipboardProxy proxy, G5.c_2 completion) {
        super(completion);
        this.owner = proxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.setEnabled(false, this);
    }
}
