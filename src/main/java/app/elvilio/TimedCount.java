package app.elvilio;

public abstract class TimedCount {
    public final int count;
    public final long timestamp;
    /** The codec buffer flags the count carries (key frame, codec config), under the name the packet writer reads. */
    public final int flags;

    /**
     * Arguments come as timestamp and then count, the reverse of the field order.
     */
    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
        this.flags = count;
    }
}
