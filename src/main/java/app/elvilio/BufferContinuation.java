package app.elvilio;

import java.nio.ByteBuffer;

/**
 * Continuation implementation that wraps a {@link ByteBuffer} and an owning
 * {@code TarFileWriter}; its {@code invokeSuspend} forwards the continuation to
 * {@code writeDirectory(null, this)}.
 */
public final class BufferContinuation extends G5.ContinuationImpl {
    /**
     * buffer and owner are left null here. They hold state across a suspension.
     */
    public ByteBuffer buffer;
    public TarFileWriter owner;
    public Object result;
    public int state;
    public final TarFileWriter source;

    public BufferContinuation(TarFileWriter tarFileWriter, G5.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.source = tarFileWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state and keeps the lower bits. writeDirectory is then re-entered
        // with null as its first argument and this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.source.writeDirectory(null, this);
    }
}
