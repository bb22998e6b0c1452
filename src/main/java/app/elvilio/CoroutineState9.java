/*
 * Suspension frame for TarFileWriter.writeChunk: on resumption it stores the delivered value in
 * result, sets labelState's sign bit and calls writeChunk again with null, 0 and this frame.
 */
package app.elvilio;

public final class CoroutineState9 extends G5.c_2 {
    public byte[] buffer;
    public int offset;
    public Object result;
    public TarFileWriter sink;
    public int labelState;
    public final TarFileWriter writer;

    public CoroutineState9(TarFileWriter tarFileWriter, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.writer = tarFileWriter;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return writer.writeChunk(null, 0, this);
    }
}
