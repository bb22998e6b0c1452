/*
 * Holds one of two structures, chosen by constructor: a list of time-stamped float samples with
 * summary statistics, or a growable bit array stored as a chain of 64-bit nodes. In a bit node,
 * indices 0 to 63 live in bits and higher indices pass to the child node with 64 subtracted, the
 * child being created on demand. Insert and delete shift later bits across node boundaries by
 * carrying bit 63 into or out of the child's bit 0. Sample methods lock on the object while bit
 * methods take no lock, and each group casts children to its own type, so it works only on its own
 * kind.
 */
package app.elvilio;

import app.device2.PredicateAdapter;
import java.util.ArrayList;
import kotlin.Pair;

// Kind 0: a list of time-stamped float samples.
// Kind 1: a 64-bit bit set that chains further bits into a child node.
public final class SampledBitTree {
    /**
     * 0 for samples, 1 for bits; only toString reads it.
     */
    public final int kind;
    public long bits;
    /**
     * An ArrayList of (milliseconds timestamp, Float) pairs for kind 0, or the next chain node,
     * null until needed, for kind 1.
     */
    public Object children;

    public SampledBitTree(long j) {
        this.kind = 0;
        this.bits = j;
        this.children = new ArrayList();
    }

    public SampledBitTree() {
        this.kind = 1;
        this.bits = 0L;
        this.children = null;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                SampledBitTree sampledBitTree = (SampledBitTree) this.children;
                // Child chunks print first, joined by "xx", so higher indices appear leftmost;
                // toBinaryString drops leading zeros, so chunks are not fixed-width.
                return sampledBitTree == null ? Long.toBinaryString(this.bits) : sampledBitTree.toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }

    public void ensureChild() {
        if (((SampledBitTree) this.children) == null) {
            this.children = new SampledBitTree();
        }
    }

    public boolean getBit(int i) {
        if (i < 64) {
            return (this.bits & (1L << i)) != 0;
        }
        // Even a read past index 63 allocates every child node it walks through.
        ensureChild();
        return ((SampledBitTree) this.children).getBit(i - 64);
    }

    public void setBit(int i) {
        if (i < 64) {
            this.bits |= 1L << i;
        } else {
            ensureChild();
            ((SampledBitTree) this.children).setBit(i - 64);
        }
    }

    public void clearBit(int i) {
        if (i < 64) {
            this.bits &= ~(1L << i);
        } else {
            // Clearing past a missing child does nothing, since bits there already read as clear.
            SampledBitTree sampledBitTree = (SampledBitTree) this.children;
            if (sampledBitTree != null) {
                sampledBitTree.clearBit(i - 64);
            }
        }
    }

    public void insertBit(int i, boolean bl) {
        if (i < 64) {
            long j = this.bits;
            // The old bit 63 is saved as the carry; bits below i stay and bits from i up shift up
            // one, e.g. 1011 with insertBit(1, false) becomes 10101.
            boolean bl2 = (j & Long.MIN_VALUE) != 0;
            long j2 = (1L << i) - 1;
            this.bits = (j2 & j) | ((~j2) & j) << 1;
            if (bl) {
                setBit(i);
            } else {
                clearBit(i);
            }
            // The carry enters the child at index 0, shifting the child in turn; a new node is
            // made only when the carry is set.
            if (bl2 || (SampledBitTree) this.children != null) {
                ensureChild();
                ((SampledBitTree) this.children).insertBit(0, bl2);
                return;
            }
            return;
        }
        ensureChild();
        ((SampledBitTree) this.children).insertBit(i - 64, bl);
    }

    public boolean deleteBit(int i) {
        if (i >= 64) {
            ensureChild();
            return ((SampledBitTree) this.children).deleteBit(i - 64);
        }
        // Bit i is cleared, then bits above it move down one while lower bits stay, e.g. 10110
        // with deleteBit(2) gives 1010 and returns true; the rotation leaves bit 63 clear.
        long j = 1L << i;
        long j2 = this.bits;
        boolean bl = (j2 & j) != 0;
        this.bits = j2 & (~j);
        long j3 = j - 1;
        this.bits = Long.rotateRight((~j3) & this.bits, 1) | (j3 & this.bits);
        // The child's lowest bit refills bit 63 and is then deleted from the child, so the whole
        // chain shifts down together.
        if (((SampledBitTree) this.children) != null) {
            if (((SampledBitTree) this.children).getBit(0)) {
                setBit(63);
            }
            ((SampledBitTree) this.children).deleteBit(0);
        }
        return bl;
    }

    /**
     * Zeroes every node but keeps the chain allocated.
     */
    public void clearAll() {
        this.bits = 0L;
        SampledBitTree sampledBitTree = (SampledBitTree) this.children;
        if (sampledBitTree != null) {
            sampledBitTree.clearAll();
        }
    }

    /**
     * Counts set bits at indices below i across the chain, e.g. bits 1011 with i = 2 gives 2;
     * without a child, any i of 64 or more counts the whole word.
     */
    public int countBitsBefore(int i) {
        SampledBitTree sampledBitTree = (SampledBitTree) this.children;
        if (sampledBitTree == null) {
            if (i >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & ((1L << i) - 1));
        }
        if (i < 64) {
            return Long.bitCount(this.bits & ((1L << i) - 1));
        }
        int countBitsBefore = sampledBitTree.countBitsBefore(i - 64);
        return Long.bitCount(this.bits) + countBitsBefore;
    }

    public synchronized float sum() {
        float f;
        f = 0.0f;
        for (Pair pair : (ArrayList<Pair>) this.children) {
            f += ((Number) pair.getSecond()).floatValue();
        }
        return f;
    }

    public synchronized float variance() {
        float f;
        float f2 = 0.0f;
        f = average();
        for (Pair pair : (ArrayList<Pair>) this.children) {
            float f3 = f2;
            f2 = f3 + (((Number) pair.getSecond()).floatValue() - f) * (((Number) pair.getSecond()).floatValue() - f);
        }
        // Returns the square root of the mean squared deviation from average(), that is, the
        // population standard deviation.
        return (float) Math.sqrt(f2 / ((ArrayList) this.children).size());
    }

    public synchronized float maxSample() {
        float f;
        // An empty list gives 0; otherwise the scan starts from the first sample's value.
        if (((ArrayList) this.children).size() == 0) {
            f = 0.0f;
        } else {
            f = ((Number) ((Pair) ((ArrayList) this.children).get(0)).getSecond()).floatValue();
            for (Pair pair : (ArrayList<Pair>) this.children) {
                f = Math.max(((Number) pair.getSecond()).floatValue(), f);
            }
        }
        return f;
    }

    public synchronized float average() {
        float f;
        // An empty list gives 0 instead of dividing by zero.
        if (((ArrayList) this.children).size() == 0) {
            f = 0.0f;
        } else {
            f = sum() / ((ArrayList) this.children).size();
        }
        return f;
    }

    public synchronized void pruneExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        ((ArrayList) this.children).removeIf(new PredicateAdapter(new ExpiredFilePredicate(currentTimeMillis, this), 6));
    }

    /** A sample in whole nanoseconds (timers take System.nanoTime differences). */
    public synchronized void addSample(long j) {
        // A float holds whole numbers exactly only up to 16,777,216, so larger nanosecond counts
        // lose their low digits.
        addSample((float) j);
    }

    /**
     * Each sample is stamped with the wall-clock time in milliseconds at the moment it is added.
     */
    public synchronized void addSample(float f) {
        ((ArrayList) this.children).add(new Pair(Long.valueOf(System.currentTimeMillis()), Float.valueOf(f)));
    }

    public synchronized int sampleCount() {
        return ((ArrayList) this.children).size();
    }
}
