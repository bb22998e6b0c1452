package app.elvilio;

import java.nio.ByteBuffer;

public final class BufferSizePredicate implements O5.b_2 {
    public final P5.q_2 bound;
    public final int mode;
    public final int threshold;

    /**
     * The parameter order differs from the field order: threshold comes before mode.
     */
    public BufferSizePredicate(P5.q_2 bound, int threshold, int mode) {
        this.mode = mode;
        this.bound = bound;
        this.threshold = threshold;
    }

    @Override
    public final Object k(Object next) {
        // Both modes apply the same test, which is true while bound.g plus the frame's remaining
        // bytes stays below threshold. For example, 100 + 20 < 128 is true.
        switch (mode) {
            case 0: {
                z5.r_2 frame = (z5.r_2) next;
                int v = this.bound.g + ((ByteBuffer) frame.g).remaining();
                int i = this.threshold;
                return v < i;
            }
            default: {
                z5.r_2 frame2 = (z5.r_2) next;
                int v2 = this.bound.g + ((ByteBuffer) frame2.g).remaining();
                int i2 = this.threshold;
                return v2 < i2;
            }
        }
    }
}
