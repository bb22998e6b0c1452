/*
 * Fills a caller's byte array from a list of ByteBuffers and reports, per call, how many bytes it
 * copied. invoke takes the array, a start index and a maximum length. Two IntRef cursors track the
 * current buffer and the offset within it; they are held by reference, so their state persists
 * between calls. Case 0 frames each buffer with a four-byte length header, while any other
 * caseIndex just concatenates the buffers. A call stops at the end of a header or a buffer, so it
 * may copy fewer bytes than asked.
 */
package app.elvilio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public final class ByteSourceReader implements kotlin.jvm.functions.Function3 {
    public final int caseIndex;
    public final kotlin.jvm.internal.Ref.IntRef bufferIndex;
    public final List buffers;
    public final kotlin.jvm.internal.Ref.IntRef byteOffset;

    public ByteSourceReader(kotlin.jvm.internal.Ref.IntRef bufferIndex, List buffers, kotlin.jvm.internal.Ref.IntRef byteOffset, int caseIndex) {
        this.caseIndex = caseIndex;
        this.bufferIndex = bufferIndex;
        this.buffers = buffers;
        this.byteOffset = byteOffset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int caseIndex = this.caseIndex;
        byte[] out = (byte[]) obj;
        int start = ((Integer) obj2).intValue();
        int length = ((Integer) obj3).intValue();
        switch (caseIndex) {
            case 0:
                // Each buffer is preceded by its length as a little-endian int.
                P5.i_2.e(out, "oBuffer");
                kotlin.jvm.internal.Ref.IntRef index = this.bufferIndex;
                if (index.element >= this.buffers.size()) {
                    return 0;
                }
                int remaining = ((ByteBuffer) this.buffers.get(index.element)).remaining();
                kotlin.jvm.internal.Ref.IntRef offset = this.byteOffset;
                // Offsets 0 to 3 lie inside the header, which is rebuilt from remaining() on each
                // call; that value stays the full size until the body is read.
                if (offset.element < 4) {
                    byte[] header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(remaining).array();
                    int headerPos = offset.element;
                    // A header can be split: with offset 0 and length 2, two header bytes go out
                    // and offset becomes 2; the next call sends the other two and sets offset to
                    // 4.
                    if (length < 4 - headerPos) {
                        System.arraycopy(header, headerPos, out, start, length);
                        offset.element += length;
                        return length;
                    }
                    System.arraycopy(header, headerPos, out, start, 4 - headerPos);
                    int copied = 4 - offset.element;
                    offset.element = 4;
                    return copied;
                }
                if (length < remaining) {
                    ((ByteBuffer) this.buffers.get(index.element)).get(out, start, length);
                    offset.element += length;
                    return length;
                }
                // A request of remaining bytes or more finishes the buffer: the cursor moves on
                // and offset resets to 0, so the next buffer's header follows.
                int rest = ((ByteBuffer) this.buffers.get(index.element)).remaining();
                ((ByteBuffer) this.buffers.get(index.element)).get(out, start, rest);
                index.element++;
                offset.element = 0;
                return rest;
            default:
                P5.i_2.e(out, "oBuffer");
                kotlin.jvm.internal.Ref.IntRef plainIndex = this.bufferIndex;
                if (plainIndex.element >= this.buffers.size()) {
                    return 0;
                }
                int plainRemaining = ((ByteBuffer) this.buffers.get(plainIndex.element)).remaining();
                kotlin.jvm.internal.Ref.IntRef plainOffset = this.byteOffset;
                if (length < plainRemaining) {
                    ((ByteBuffer) this.buffers.get(plainIndex.element)).get(out, start, length);
                    plainOffset.element += length;
                    return length;
                }
                int plainRest = ((ByteBuffer) this.buffers.get(plainIndex.element)).remaining();
                ((ByteBuffer) this.buffers.get(plainIndex.element)).get(out, start, plainRest);
                plainIndex.element++;
                plainOffset.element = 0;
                return plainRest;
        }
    }
}
