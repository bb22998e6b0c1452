/*
 * Resume point for ElviLioSession.queryIncognitoMode. The resumed value goes into input rather
 * than the h7.A_2 result field. state gets its sign bit ORed in, and queryIncognitoMode is called
 * again with itself.
 */
package app.elvilio;

import app.hardware.usb.ElviLioSession;

public final class ResumeContinuation3 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public h7.A_2 result;
    public final ElviLioSession owner;
    public Object input;
    public int state;

    public ResumeContinuation3(ElviLioSession elviLioSession, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = elviLioSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.queryIncognitoMode(this);
    }
}
