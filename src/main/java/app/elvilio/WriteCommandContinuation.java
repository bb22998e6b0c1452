package app.elvilio;

/**
 * Resume frame for ElviLioConnection.writeCommandWithPayload. The L$ fields keep the connection,
 * both byte arrays and the p7.d_2 across a suspension.
 */
public final class WriteCommandContinuation extends G5.c_2 {
    public ElviLioConnection L$0;
    public byte[] L$1;
    public byte[] L$2;
    public kotlinx.coroutines.sync.MutexImpl L$3;
    public Object result;
    public int label;
    public final ElviLioConnection receiver;

    public WriteCommandContinuation(ElviLioConnection connection, G5.c_2 completion) {
        super(completion);
        this.receiver = connection;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption of the saved frame.
        this.label |= Integer.MIN_VALUE;
        return this.receiver.writeCommandWithPayload(0, 0, 0, null, this);
    }
}
