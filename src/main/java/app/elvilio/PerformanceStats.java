/*
 * Holds two sampled timers and formats a text report when its kind is 2. For that kind, toString
 * builds twelve labelled lines, each ending in a newline, from two local values set to zero, so
 * every figure prints as 0.0. Times are scaled to microseconds and network figures to kilobytes.
 */
package app.elvilio;

public final class PerformanceStats {
    public final int kind;
    /** vbinder timers (kind 2), in nanoseconds: decoding a call's reply, and a one-way call's wait in the send queue. */
    public final Object responseDecodeTime = new SampledBitTree(10000L);
    public final Object onewayQueueDelay = new SampledBitTree(10000L);
    /**
     * Only kind 2 selects the report in toString, but both timers are created whatever the kind.
     */
    public PerformanceStats(int kind) {
        this.kind = kind;
    }

    public String toString() {
        switch (this.kind) {
            case 2:
                long epoch = 0, vbinderQueueSize = 0;
                // Dividing by 1000.0f turns nanoseconds into microseconds, so 2500 would print as
                // 2.5us. The same l feeds every timing line.
                final float l = epoch / 1000.0f;
                final String format = "get timestamp: " + l + "us";
                final String s2 = "read command: " + l + "us";
                final String s3 = "schedule command: " + l + "us";
                final String s4 = "handle command: " + l + "us";
                final String s5 = "send response: " + l + "us";
                // Float division keeps the remainder: 15000 / 10000 gives 1.5, 1500 / 1000.0f 1.5 KB.
                final float l2 = vbinderQueueSize / 10000.0f;
                final String s6 = "network sent: " + l2 + "KB/s";
                final String s7 = "network received: " + l2 + "KB/s";
                final String s8 = "network bytes in queue: " + (vbinderQueueSize / 1000.0f) + "KB";
                final String s9 = "schedule vbinder: " + l + "us";
                final String s10 = "handle vbinder: " + l + "us";
                final String s11 = "queue vbinder: " + l + "us";
                final String s12 = "vbinder remote dispatch: " + l + "us";
                final StringBuilder sb = new StringBuilder();
                sb.append(format);
                sb.append("\n");
                sb.append(s2);
                sb.append("\n");
                sb.append(s3);
                sb.append("\n");
                sb.append(s4);
                sb.append("\n");
                sb.append(s5);
                sb.append("\n");
                sb.append(s6);
                sb.append("\n");
                sb.append(s7);
                sb.append("\n");
                sb.append(s8);
                sb.append("\n");
                sb.append(s9);
                sb.append("\n");
                sb.append(s10);
                sb.append("\n");
                sb.append(s11);
                sb.append("\n");
                sb.append(s12);
                sb.append("\n");
                return sb.toString();
            // Any other kind returns Object's default string of class name and hash.
            default:
                return super.toString();
        }
    }
}
