/*
 * Mutable holder pairing a StreamStatistics state with start and end times.
 */
package app.elvilio;

public final class TimedEntry {
    public long endTime;
    public StreamStatistics state;

    public long startTime;
}
