package app.elvilio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Copies bytes from a list of ByteBuffers into out. Each call takes from at most one buffer or its
 * header and returns the count; 0 comes only once every buffer is used up.
 */
public final class ByteSourceReader implements O5.d_2 {
    public final int caseIndex;
    public final P5.q_2 bufferIndex;
    public final List buffers;
    public final P5.q_2 byteOffset;

    public ByteSourceReader(P5.q_2 bufferIndex, List buffers, P5.q_2 byteOffset, int caseIndex) {
        this.caseIndex = caseIndex;
        this.bufferIndex = bufferIndex;
        this.buffers = buffers;
        this.byteOffset = byteOffset;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        int caseIndex = this.caseIndex;
        byte[] out = (byte[]) obj;
        int start = ((Integer) obj2).intValue();
        int length = ((Integer) obj3).intValue();
        switch (caseIndex) {
            case 0:
                // Each buffer is preceded by its length as a little-endian int.
                P5.i_2.e(out, "oBuffer");
                P5.q_2 index = this.bufferIndex;
                if (index.g >= this.buffers.size()) {
                    return 0;
                }
                int remaining = ((ByteBuffer) this.buffers.get(index.g)).remaining();
                P5.q_2 offset = this.byteOffset;
                if (offset.g < 4) {
                    // The buffer is not read during the header, so remaining stays stable.
                    // Example: 10 bytes remaining gives header 0A 00 00 00; with length 2, two
                    // calls return 2 and 2 before body bytes follow.
                    byte[] header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(remaining).array();
                    int headerPos = offset.g;
                    if (length < 4 - headerPos) {
                        System.arraycopy(header, headerPos, out, start, length);
                        offset.g += length;
                        return length;
                    }
                    System.arraycopy(header, headerPos, out, start, 4 - headerPos);
                    int copied = 4 - offset.g;
                    offset.g = 4;
                    return copied;
                }
                // Strictly less: when length equals remaining, the branch below drains the buffer
                // and moves to the next one, resetting the offset so its header is sent.
                if (length < remaining) {
                    ((ByteBuffer) this.buffers.get(index.g)).get(out, start, length);
                    offset.g += length;
                    return length;
                }
                int rest = ((ByteBuffer) this.buffers.get(index.g)).remaining();
                ((ByteBuffer) this.buffers.get(index.g)).get(out, start, rest);
                index.g++;
                offset.g = 0;
                return rest;
            // Same walk with no length headers; byteOffset only counts bytes taken from the
            // current buffer.
            default:
                P5.i_2.e(out, "oBuffer");
                P5.q_2 plainIndex = this.bufferIndex;
                if (plainIndex.g >= this.buffers.size()) {
                    return 0;
                }
                int plainRemaining = ((ByteBuffer) this.buffers.get(plainIndex.g)).remaining();
                P5.q_2 plainOffset = this.byteOffset;
                if (length < plainRemaining) {
                    ((ByteBuffer) this.buffers.get(plainIndex.g)).get(out, start, length);
                    plainOffset.g += length;
                    return length;
                }
                int plainRest = ((ByteBuffer) this.buffers.get(plainIndex.g)).remaining();
                ((ByteBuffer) this.buffers.get(plainIndex.g)).get(out, start, plainRest);
                plainIndex.g++;
                plainOffset.g = 0;
                return plainRest;
        }
    }
}
