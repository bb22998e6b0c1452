/*
 * Carries the resume state of an AuthFlow.addDevice call: p stores the value it receives in
 * result, sets label's sign bit and calls addDevice again with this frame.
 */
package app.elvilio;

import app.hardware.usb.AuthFlow;

public final class AddDeviceContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final AuthFlow authFlow;

    public AddDeviceContinuation(AuthFlow authFlow, G5.c_2 completion) {
        super(completion);
        this.authFlow = authFlow;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.authFlow.addDevice(null, this);
    }
}
