package app.elvilio;

import java.util.ArrayList;

import G5.ContinuationImpl;

public final class SuspendContinuation5 extends ContinuationImpl {
    public int count;
    public ArrayList buffer;
    public int index;
    public Object result;
    public UsbAudioPipe state;
    public int label;
    public final UsbAudioPipe owner;

    public SuspendContinuation5(UsbAudioPipe usbAudioPipe, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = usbAudioPipe;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resuming, so collectPackets continues from the
        // saved label with this frame instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return UsbAudioPipe.collectPackets(this.owner, 0, this);
    }
}
