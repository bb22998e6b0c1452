/*
 * Continuation for TarFileWriter.writeFile. On resume it stores the incoming value in result and
 * sets label's sign bit, keeping the lower bits. It then calls writeFile again with a null first
 * argument and itself.
 */
package app.elvilio;

import java.nio.ByteBuffer;

import G5.ContinuationImpl;

public final class ByteBufferContinuation extends ContinuationImpl {
    public TarFileWriter sourceHolder;
    public ByteBuffer buffer;
    public Object result;
    public int label;
    public final TarFileWriter owner;

    public ByteBufferContinuation(TarFileWriter owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.writeFile(null, this);
    }
}
