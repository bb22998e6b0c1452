package app.elvilio;

public abstract class TimedCount {
    public final int count;
    public final long timestamp;

    /**
     * Arguments come as timestamp and then count, the reverse of the field order.
     */
    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
