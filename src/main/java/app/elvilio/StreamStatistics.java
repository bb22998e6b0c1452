/*
 * Collects streaming diagnostics for video receive and render, audio, microphone, USB, network and
 * command traffic, and renders them as a text report. Most series are SampledBitTree windows built
 * with 10000 and labelled "last 10s", so rates divide by 10, while timeSyncDrift uses 60000.
 * toString first prunes expired samples through resetCounters. It then formats averages,
 * variances, maxima, sums and counts section by section, ending with the nested FrameStatsHolder,
 * ServiceClient and PerformanceStats reports.
 */
package app.elvilio;

import app.ui.binding.FrameStatsHolder;
import app.transport.ServiceClient;

import java.util.ArrayList;

public final class StreamStatistics {
    public long videoPts;
    public long videoPtsLast;
    public long renderPts;
    public long renderPtsLast;
    public long audioPts;
    public long audioPtsLast;
    /**
     * System.nanoTime value at which the current USB write or read began, or 0 when none is
     * running. toString adds the unfinished part to the busy time.
     */
    public long usbWriteStart;
    public long usbReadStart;
    public final TimedEntry timeBase;
    public final SampledBitTree videoRecvInterval = new SampledBitTree(10000L);
    public final SampledBitTree videoRenderInterval = new SampledBitTree(10000L);
    public final SampledBitTree audioLost = new SampledBitTree(10000L);
    public final SampledBitTree videoRecvLag = new SampledBitTree(10000L);
    public final SampledBitTree videoRenderLag = new SampledBitTree(10000L);
    public final SampledBitTree audioLagSys = new SampledBitTree(10000L);
    public final SampledBitTree audioLagVideo = new SampledBitTree(10000L);
    /**
     * Assigned in the constructor with 60000, six times the window of the other series.
     */
    public final SampledBitTree timeSyncDrift;
    public final SampledBitTree usbWriteTime = new SampledBitTree(10000L);
    public final SampledBitTree usbReadTime = new SampledBitTree(10000L);
    public final SampledBitTree networkLag = new SampledBitTree(10000L);
    public final SampledBitTree networkIn = new SampledBitTree(10000L);
    public final SampledBitTree networkOut;
    public final SampledBitTree usbWriteCount = new SampledBitTree(10000L);
    public final SampledBitTree usbReadCount = new SampledBitTree(10000L);
    public final SampledBitTree usbWriteBytes = new SampledBitTree(10000L);
    public final SampledBitTree usbReadBytes = new SampledBitTree(10000L);
    public final SampledBitTree micDrops = new SampledBitTree(10000L);
    public final SampledBitTree micSamples = new SampledBitTree(10000L);
    public final PerformanceStats performanceStats = new PerformanceStats(2);
    public final FrameStatsHolder frameStats = new FrameStatsHolder();
    /**
     * Built with 6; resetCounters prunes its five series, and its toString forms the vbinder
     * section.
     */
    public final ServiceClient serviceClient = new ServiceClient(6);
    /** Transfer timing of the ELVILIO link: start of the transfer in flight, and per-direction series. */
    public long transferStart;
    public long bulkStart;
    public final SampledBitTree controlPending = new SampledBitTree(10000L);
    public final SampledBitTree controlSizes = new SampledBitTree(10000L);
    public final SampledBitTree controlDurations = new SampledBitTree(10000L);
    public final SampledBitTree bulkPending = new SampledBitTree(10000L);
    public final SampledBitTree bulkSizes = new SampledBitTree(10000L);
    public final SampledBitTree bulkDurations = new SampledBitTree(10000L);

    /** The vbinder timers (the kind 2 PerformanceStats). */
    public final PerformanceStats getTimers() {
        return this.performanceStats;
    }

    /**
     * timeBase supplies the startTime and endTime used for the inferred pts in the report.
     */
    public StreamStatistics(TimedEntry timedEntry) {
        this.timeSyncDrift = new SampledBitTree(60000L);
        this.timeBase = timedEntry;
        this.networkOut = new SampledBitTree(10000L);
    }

    /**
     * Prunes expired samples from each listed series, including the nested FrameStatsHolder and
     * ServiceClient fields. Those fields are declared with other types and cast to SampledBitTree.
     * toString calls this first so figures cover only the current window.
     */
    public final void resetCounters() {
        this.videoRecvInterval.pruneExpired();
        this.videoRenderInterval.pruneExpired();
        this.audioLost.pruneExpired();
        this.videoRecvLag.pruneExpired();
        this.videoRenderLag.pruneExpired();
        this.audioLagSys.pruneExpired();
        this.audioLagVideo.pruneExpired();
        this.timeSyncDrift.pruneExpired();
        this.usbWriteTime.pruneExpired();
        this.usbReadTime.pruneExpired();
        this.networkLag.pruneExpired();
        this.networkIn.pruneExpired();
        this.networkOut.pruneExpired();
        this.usbWriteCount.pruneExpired();
        this.usbReadCount.pruneExpired();
        this.usbWriteBytes.pruneExpired();
        this.usbReadBytes.pruneExpired();
        FrameStatsHolder frameStatsHolder = this.frameStats;
        ((SampledBitTree) frameStatsHolder.screenFrameCommand).pruneExpired();
        ((SampledBitTree) frameStatsHolder.screenFrameStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.screenFrameBytes).pruneExpired();
        ((SampledBitTree) frameStatsHolder.audioWriteStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.audioBufferStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.audioBufferBytes).pruneExpired();
        ((SampledBitTree) frameStatsHolder.touchEventStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.networkWriteStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.networkReadStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.networkPacketBytes).pruneExpired();
        ((SampledBitTree) frameStatsHolder.sendPacketStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.timestampStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.timestampReadStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.binderSendStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.binderReceiveWriteStats).pruneExpired();
        ((SampledBitTree) frameStatsHolder.binderReceiveStats).pruneExpired();
        ServiceClient serviceClient = this.serviceClient;
        ((SampledBitTree) serviceClient.endpoint).pruneExpired();
        ((SampledBitTree) serviceClient.primary).pruneExpired();
        ((SampledBitTree) serviceClient.config).pruneExpired();
        ((SampledBitTree) serviceClient.payload).pruneExpired();
        ((SampledBitTree) serviceClient.extras).pruneExpired();
        this.micDrops.pruneExpired();
        this.micSamples.pruneExpired();
    }

    @Override
    public final String toString() {
        resetCounters();
        // Sections follow a fixed order, each headed by a ==== line, and numbers print in Java's
        // default long and float formatting.
        StringBuilder sb = new StringBuilder("==== system ====\n");
        TimedEntry timedEntry = this.timeBase;
        long endTime = timedEntry.endTime;
        // Adds endTime to the nanosecond clock, subtracts startTime and divides by 1000. Example:
        // nanoTime 5,000,000,000, endTime 0 and startTime 1,000,000,000 give 4,000,000.
        long inferredPts = (((System.nanoTime() + endTime) - timedEntry.startTime) / 1000) + 0;
        sb.append("infered pts: " + inferredPts);
        sb.append('\n');
        sb.append("time sync drift (ns): " + this.timeSyncDrift.average());
        sb.append("\n==== video recv ====\n");
        sb.append("pts: " + this.videoPts);
        sb.append('\n');
        sb.append("interval average (last 10s): " + this.videoRecvInterval.average());
        sb.append('\n');
        sb.append("interval deviation (last 10s): " + this.videoRecvInterval.variance());
        sb.append('\n');
        sb.append("interval max (last 10s): " + this.videoRecvInterval.maxSample());
        sb.append('\n');
        sb.append("lag: " + this.videoRecvLag.average());
        sb.append("\n==== video render ====\n");
        sb.append("pts: " + this.renderPts);
        sb.append('\n');
        sb.append("interval average (last 10s): " + this.videoRenderInterval.average());
        sb.append('\n');
        sb.append("interval deviation (last 10s): " + this.videoRenderInterval.variance());
        sb.append('\n');
        sb.append("interval max (last 10s): " + this.videoRenderInterval.maxSample());
        sb.append('\n');
        sb.append("lag: " + this.videoRenderLag.average());
        sb.append('\n');
        SampledBitTree sampledBitTree = this.videoRenderInterval;
        int size;
        // The render count is read from the tree's children list while holding the tree's monitor.
        // The receive count comes from sampleCount().
        synchronized (sampledBitTree) {
            size = ((ArrayList) sampledBitTree.children).size();
        }
        int size2 = this.videoRecvInterval.sampleCount();
        // Lost rate is 1 minus rendered over received samples, printed as NA when nothing was
        // received, so there is no division by zero. Example: 270 rendered of 300 received gives 1
        // - 0.9 = 0.1.
        if (size2 == 0) {
            sb.append("lost rate (last 10s): NA\n");
        } else {
            sb.append("lost rate (last 10s): " + (1 - ((size * 1.0f) / size2)));
            sb.append('\n');
        }
        sb.append("==== audio ====\n");
        sb.append("pts: " + this.audioPts);
        sb.append('\n');
        sb.append("lost rate (last 10s): " + (this.audioLost.sum() / 441000));
        sb.append('\n');
        sb.append("lag (to sys): " + this.audioLagSys.average());
        sb.append('\n');
        sb.append("lag (to video): " + this.audioLagVideo.average());
        sb.append("\n==== mic ====\n");
        int size3 = this.micSamples.sampleCount();
        int size4 = this.micDrops.sampleCount();
        sb.append("samples: " + size3);
        sb.append('\n');
        // Drop percent is drops over samples times 100. Example: 5 drops among 200 samples prints
        // 2.5%.
        sb.append("drop: " + size4 + " (" + ((float) size4 / size3 * 100) + "%)");
        sb.append("\n==== usb ====\n");
        // USB busy time is the windowed sum plus, for a transfer still running, the nanoseconds
        // since it started.
        float sum = this.usbWriteTime.sum();
        if (this.usbWriteStart != 0) {
            sum += (float) (System.nanoTime() - this.usbWriteStart);
        }
        float sum2 = this.usbReadTime.sum();
        if (this.usbReadStart != 0) {
            sum2 += (float) (System.nanoTime() - this.usbReadStart);
        }
        int size5 = this.usbReadCount.sampleCount();
        int size6 = this.usbWriteCount.sampleCount();
        float sum3 = this.usbReadBytes.sum();
        float sum4 = this.usbWriteBytes.sum();
        // Dividing by 10,000,000,000, the 10 s window in nanoseconds, gives the busy fraction.
        // Example: 2,500,000,000 ns of write time prints 0.25.
        sb.append("write: " + (sum / 10000000000L));
        sb.append('\n');
        // Counts over 10 give transfers per second, and byte sums over 10 and then 1,000,000 give
        // MB/s. Example: 50,000,000 bytes written in the window prints 5.0MB/s.
        sb.append("write: " + (size6 / 10.0f) + "/s");
        sb.append('\n');
        sb.append("write: " + ((sum4 / 10.0f) / 1000000) + "MB/s");
        sb.append('\n');
        sb.append("read: " + (sum2 / 10000000000L));
        sb.append('\n');
        sb.append("read: " + (size5 / 10.0f) + "/s");
        sb.append('\n');
        sb.append("read: " + ((sum3 / 10.0f) / 1000000) + "MB/s");
        sb.append('\n');
        // The total lines add the write and read figures before applying the same scaling.
        sb.append("total: " + ((sum + sum2) / 10000000000L));
        sb.append('\n');
        sb.append("total: " + ((size6 + size5) / 10.0f) + "/s");
        sb.append('\n');
        sb.append("total: " + (((sum4 + sum3) / 10.0f) / 1000000) + "MB/s");
        sb.append("\n==== network ====\n");
        sb.append("network lag (us): " + this.networkLag.average());
        sb.append('\n');
        // Network in and out sums are divided by 10 for a per-second figure.
        sb.append("network in: " + (this.networkIn.sum() / 10) + "/s");
        sb.append('\n');
        sb.append("network out: " + (this.networkOut.sum() / 10) + "/s");
        sb.append("\n==== command ====\n");
        // The last three sections append the nested objects' own toString output.
        sb.append(this.frameStats);
        sb.append("==== vbinder ====\n");
        sb.append(this.serviceClient);
        sb.append("==== remote ====\n");
        sb.append(this.performanceStats);
        return sb.toString();
    }
}
