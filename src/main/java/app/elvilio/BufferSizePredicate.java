package app.elvilio;

import java.nio.ByteBuffer;

public final class BufferSizePredicate implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.internal.Ref.IntRef bound;
    public final int mode;
    public final int threshold;

    /**
     * The parameter order differs from the field order: threshold comes before mode.
     */
    public BufferSizePredicate(kotlin.jvm.internal.Ref.IntRef bound, int threshold, int mode) {
        this.mode = mode;
        this.bound = bound;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(Object next) {
        // Both modes apply the same test, which is true while bound.element plus the frame's remaining
        // bytes stays below threshold. For example, 100 + 20 < 128 is true.
        switch (mode) {
            case 0: {
                kotlin.Pair frame = (kotlin.Pair) next;
                int v = this.bound.element + ((ByteBuffer) frame.getFirst()).remaining();
                int i = this.threshold;
                return v < i;
            }
            default: {
                kotlin.Pair frame2 = (kotlin.Pair) next;
                int v2 = this.bound.element + ((ByteBuffer) frame2.getFirst()).remaining();
                int i2 = this.threshold;
                return v2 < i2;
            }
        }
    }
}
