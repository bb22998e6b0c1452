/*
 * Wraps one AtomicLong counter of received frames, which starts at 0.
 */
package app.elvilio;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.Intrinsics;

public final class FrameDump {
    public final AtomicLong receivedFrame;

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FrameDump)) {
            return false;
        }
        FrameDump dump = (FrameDump) other;
        // AtomicLong keeps Object's identity equals, so two dumps are equal only when they share
        // the same counter instance, not when their counts merely match.
        return Intrinsics.areEqual(this.receivedFrame, dump.receivedFrame);
    }

    public final int hashCode() {
        return Long.hashCode(0L) + (this.receivedFrame.hashCode() * 31);
    }

    public final java.lang.String toString() {
        // lastReceived is always printed as 0.
        return "Dump(receivedFrame=" + this.receivedFrame + ", lastReceived=0)";
    }

    public FrameDump() {
        AtomicLong receivedFrame = new AtomicLong(0L);
        this.receivedFrame = receivedFrame;
    }
}
