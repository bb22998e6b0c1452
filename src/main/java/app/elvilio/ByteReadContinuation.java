/*
 * Keeps the suspended state of PingServiceImpl.setPingMode. The fields hold values that method
 * saves across suspensions. invokeSuspend stores the value it is resumed with, sets the sign bit
 * of label and calls setPingMode again with two zero arguments and this object.
 */
package app.elvilio;

import java.util.Iterator;

// Coroutine state for PingServiceImpl.setPingMode.
public final class ByteReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PingServiceImpl owner;
    public int flags;
    public IPingService pingService;
    public Object result;
    public byte[] bytes;
    public Iterator iterator;
    public int label;
    public long offset;

    public ByteReadContinuation(PingServiceImpl service, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.setPingMode(0, 0, this);
    }
}
