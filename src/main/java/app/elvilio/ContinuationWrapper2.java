/*
 * Keeps the suspended state of UsbSession.execute. session is the receiver that gets re-entered,
 * and owner and result are slots the method fills across suspensions. invokeSuspend calls execute
 * again with null arguments and this object.
 */
package app.elvilio;

import app.hardware.usb.UsbSession;

// Coroutine state for UsbSession.execute.
public final class ContinuationWrapper2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final UsbSession session;
    public Object result;
    public UsbSession owner;
    public int label;

    public ContinuationWrapper2(UsbSession session, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.session.execute(null, null, this);
    }
}
