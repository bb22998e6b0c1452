/*
 * Frame for FlashTransferSession.listFiles: p stores the value it receives, sets bit 31 of state
 * and calls listFiles again with a null argument and this object, which also carries two lists and
 * a session.
 */
package app.elvilio;

import java.util.ArrayList;

public final class ResumeContinuation10 extends G5.c_2 {
    public final FlashTransferSession owner;
    public ArrayList listA;
    public ArrayList listB;
    public FlashTransferSession stage;
    public Object result;
    public int state;

    public ResumeContinuation10(FlashTransferSession flashTransferSession, G5.c_2 completion) {
        super(completion);
        this.owner = flashTransferSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.listFiles(null, this);
    }
}
