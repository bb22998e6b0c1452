/*
 * Holds the suspended state of PingServiceImpl.setPingMode: p records the value it is resumed
 * with, sets the sign bit of label, and re-enters setPingMode with this object as the
 * continuation.
 */
package app.elvilio;

import java.util.Iterator;

// Coroutine state for PingServiceImpl.setPingMode.
public final class ByteReadContinuation extends G5.c_2 {
    public final PingServiceImpl owner;
    public int flags;
    public IPingService pingService;
    public Object result;
    public byte[] bytes;
    public Iterator iterator;
    public int label;
    public long offset;

    public ByteReadContinuation(PingServiceImpl service, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = service;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.setPingMode(0, 0, this);
    }
}
