/*
 * Continuation for TarFileWriter.writeChunk, re-entered on resumption with a null buffer, 0 and
 * this object.
 */
package app.elvilio;

public final class CoroutineState9 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * buffer, offset and sink are never set in this class; they stay null or 0 unless written from
     * outside.
     */
    public byte[] buffer;
    public int offset;
    public Object result;
    public TarFileWriter sink;
    public int labelState;
    public final TarFileWriter writer;

    public CoroutineState9(TarFileWriter tarFileWriter, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.writer = tarFileWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return writer.writeChunk(null, 0, this);
    }
}
