/*
 * Frame for ElviLioSession.queryIncognitoMode: p keeps the value it receives in input, sets bit 31
 * of state and calls queryIncognitoMode again with this object as its only argument.
 */
package app.elvilio;

import app.hardware.usb.ElviLioSession;

public final class ResumeContinuation3 extends G5.c_2 {
    public Object result;
    public final ElviLioSession owner;
    public Object input;
    public int state;

    public ResumeContinuation3(ElviLioSession elviLioSession, G5.c_2 completion) {
        super(completion);
        this.owner = elviLioSession;
    }

    @Override
    public final Object p(Object obj) {
        this.input = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.queryIncognitoMode(this);
    }
}
