/*
 * Keeps UsbSession.execute's suspended state: p saves the resumed value in result, sets the sign
 * bit of label, and calls execute again on session with null arguments and this object.
 */
package app.elvilio;

import app.hardware.usb.UsbSession;

// Coroutine state for UsbSession.execute.
public final class ContinuationWrapper2 extends G5.c_2 {
    public final UsbSession session;
    public Object result;
    public UsbSession owner;
    public int label;

    public ContinuationWrapper2(UsbSession session, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.session = session;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.session.execute(null, null, this);
    }
}
