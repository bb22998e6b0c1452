/*
 * Resumes UsbSession.enterUdiskOnlyMode after a suspension, storing the result and passing itself
 * back in.
 */
package app.elvilio;

import app.hardware.usb.UsbSession;

public final class ReadContinuation extends G5.c_2 {
    public final UsbSession receiver;
    public UsbSession owner;
    public int resultState;
    public Object result;

    public ReadContinuation(UsbSession session, G5.c_2 completion) {
        super(completion);
        this.receiver = session;
    }

    @Override
    public final Object p(Object value) {
        result = value;
        // The sign bit marks this frame as resumed for that call.
        resultState |= Integer.MIN_VALUE;
        return receiver.enterUdiskOnlyMode(this);
    }
}
