/*
 * Either collects timing statistics or binds a layout, depending on the constructor. The
 * no-argument form sets variant 1 and fills sixteen fields with SampledBitTree trackers.
 * recordCommand and recordGroup take a command plus two long values, subtract them, and add the
 * difference to the tracker chosen by the command's type. toString then turns the trackers into a
 * multi-line report. The sixteen-view form sets variant 0 and stores views in the same fields,
 * where only getRoot applies.
 */
package app.ui.binding;

import app.elvilio.ByteArrayPayload;
import app.elvilio.CodedPacket;
import app.elvilio.DefaultFrame;
import app.elvilio.DefaultTemplate;
import app.elvilio.EncodedFrame;
import app.elvilio.FlaggedBinaryPayloadB;
import app.elvilio.FlaggedPacket;
import app.elvilio.IndexedBinaryPayload;
import app.elvilio.IntPairValue;
import app.elvilio.BaseElement;
import app.elvilio.RawFrame;
import app.elvilio.SampledBitTree;
import app.elvilio.SizedByteBuffer;
import app.elvilio.TimestampCommand;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;

public final class FrameStatsHolder implements ViewBinding {
    // 1 for the statistics holder, 0 for the view binding.
    public final int variant;
    public final Object screenFrameCommand;
    public final Object screenFrameStats;
    public final Object screenFrameBytes;
    public final Object audioWriteStats;
    public final Object audioBufferStats;
    public final Object audioBufferBytes;
    public final Object touchEventStats;
    public final Object networkWriteStats;
    public final Object networkReadStats;
    public final Object networkPacketBytes;
    public final Object sendPacketStats;
    public final Object timestampStats;
    public final Object timestampReadStats;
    public final Object binderSendStats;
    public final Object binderReceiveWriteStats;
    public final Object binderReceiveStats;

    public FrameStatsHolder() {
        this.variant = 1;
        // The first eleven trackers are built with 10000L and the last five with 60000L.
        this.screenFrameCommand = new SampledBitTree(10000L);
        this.screenFrameStats = new SampledBitTree(10000L);
        this.screenFrameBytes = new SampledBitTree(10000L);
        this.audioWriteStats = new SampledBitTree(10000L);
        this.audioBufferStats = new SampledBitTree(10000L);
        this.audioBufferBytes = new SampledBitTree(10000L);
        this.touchEventStats = new SampledBitTree(10000L);
        this.networkWriteStats = new SampledBitTree(10000L);
        this.networkReadStats = new SampledBitTree(10000L);
        this.networkPacketBytes = new SampledBitTree(10000L);
        this.sendPacketStats = new SampledBitTree(10000L);
        this.timestampStats = new SampledBitTree(60000L);
        this.timestampReadStats = new SampledBitTree(60000L);
        this.binderSendStats = new SampledBitTree(60000L);
        this.binderReceiveWriteStats = new SampledBitTree(60000L);
        this.binderReceiveStats = new SampledBitTree(60000L);
    }

    /**
     * Adds j minus i as a float to one tracker, chosen by the first matching instanceof branch. A
     * type extending two listed classes therefore goes to the earlier branch, and a command
     * matching none is ignored. With i at 1000 and j at 251000, the sample is 250000.
     */
    public final void recordCommand(BaseElement command, long i, long j) {
        // The subtraction is done in long arithmetic before the float conversion; the float then
        // holds the difference to about seven significant digits.
        float f = (float)(j - i);
        if (command instanceof RawFrame) {
            ((SampledBitTree) this.screenFrameCommand).addSample(f);
        } else if (command instanceof ByteArrayPayload) {
            ((SampledBitTree) this.audioWriteStats).addSample(f);
        } else if (command instanceof IndexedBinaryPayload) {
            ((SampledBitTree) this.touchEventStats).addSample(f);
        } else if (command instanceof FlaggedBinaryPayloadB) {
            ((SampledBitTree) this.networkWriteStats).addSample(f);
        } else if (command instanceof IntPairValue) {
            ((SampledBitTree) this.sendPacketStats).addSample(f);
        } else if (command instanceof TimestampCommand) {
            ((SampledBitTree) this.timestampStats).addSample(f);
        } else if (command instanceof CodedPacket) {
            ((SampledBitTree) this.binderSendStats).addSample(f);
        } else if (command instanceof FlaggedPacket) {
            ((SampledBitTree) this.binderReceiveWriteStats).addSample(f);
        }

    }

    /**
     * Fills the report's R columns. RawFrame or SizedByteBuffer go to screenFrameStats,
     * ByteArrayPayload or EncodedFrame to audioBufferStats, FlaggedBinaryPayloadB or DefaultFrame
     * to networkReadStats, TimestampCommand to timestampReadStats, and FlaggedPacket or
     * DefaultTemplate to binderReceiveStats; any other type returns without a sample.
     */
    public final void recordGroup(BaseElement command, long i, long j) {
        float f = (float)(j - i);
        if (!(command instanceof RawFrame) && !(command instanceof SizedByteBuffer)) {
            if (!(command instanceof ByteArrayPayload) && !(command instanceof EncodedFrame)) {
                if (!(command instanceof FlaggedBinaryPayloadB) && !(command instanceof DefaultFrame)) {
                    if (command instanceof TimestampCommand) {
                        ((SampledBitTree) this.timestampReadStats).addSample(f);
                    } else if (!(command instanceof FlaggedPacket) && !(command instanceof DefaultTemplate)) {
                        return;
                    } else {
                        ((SampledBitTree) this.binderReceiveStats).addSample(f);
                    }
                } else {
                    ((SampledBitTree) this.networkReadStats).addSample(f);
                }
            } else {
                ((SampledBitTree) this.audioBufferStats).addSample(f);
            }
        } else {
            ((SampledBitTree) this.screenFrameStats).addSample(f);
        }

    }

    /**
     * Only meaningful for variant 0, where screenFrameCommand holds the root layout.
     */
    @Override
    public View getRoot() {
        return (ConstraintLayout) this.screenFrameCommand;
    }

    @Override
    public String toString() {
        // Variant 1 builds the report; variant 0 falls back to Object.toString.
        switch (this.variant) {
            case 1: {
                StringBuilder builder = new StringBuilder();
                // Each timing line gives C, a sample count, then W from the tracker fed by
                // recordCommand and R from the one fed by recordGroup, where such a pair exists.
                // For example, the audio line counts audioBufferStats, averages audioWriteStats
                // for W and averages audioBufferStats for R.
                StringBuilder frameLine = new StringBuilder("get screen frame: C:");
                SampledBitTree frameStats = (SampledBitTree) this.screenFrameStats;
                int size;
                // The frame count is read from the tracker's children list while holding that
                // tracker's monitor, instead of through sampleCount as the other lines do.
                synchronized (frameStats) {
                    size = ((ArrayList) frameStats.children).size();
                }
                frameLine.append(size).append(" W:");
                // Averages are divided by 1000 and labelled us, so an average of 250000 prints as
                // 250.0us.
                frameLine.append(((SampledBitTree) this.screenFrameCommand).average() / (float)1000);
                frameLine.append("us R:");
                frameLine.append(((SampledBitTree) this.screenFrameStats).average() / (float)1000);
                frameLine.append("us");
                builder.append(frameLine.toString()).append('\n');
                // Byte lines print the sum truncated to an int, then the sum divided by 10000
                // labelled KB/s: a sum of 50000 prints as 50000B (5.0KB/s).
                builder.append("get screen frame: " + (int)((SampledBitTree) this.screenFrameBytes).sum() + "B (" + ((SampledBitTree) this.screenFrameBytes).sum() / (float)10000 + "KB/s)").append('\n');
                builder.append("get audio buffer: C:" + ((SampledBitTree) this.audioBufferStats).sampleCount() + " W:" + ((SampledBitTree) this.audioWriteStats).average() / (float)1000 + "us R:" + ((SampledBitTree) this.audioBufferStats).average() / (float)1000 + "us").append('\n');
                builder.append("get audio buffer: " + (int)((SampledBitTree) this.audioBufferBytes).sum() + "B (" + ((SampledBitTree) this.audioBufferBytes).sum() / (float)10000 + "KB/s)").append('\n');
                builder.append("touch event: C:" + ((SampledBitTree) this.touchEventStats).sampleCount() + " W:" + ((SampledBitTree) this.touchEventStats).average() / (float)1000 + "us").append('\n');
                builder.append("get network packet: C:" + ((SampledBitTree) this.networkReadStats).sampleCount() + " W:" + ((SampledBitTree) this.networkWriteStats).average() / (float)1000 + "us R:" + ((SampledBitTree) this.networkReadStats).average() / (float)1000 + "us").append('\n');
                builder.append("get network packet: " + (int)((SampledBitTree) this.networkPacketBytes).sum() + "B (" + ((SampledBitTree) this.networkPacketBytes).sum() / (float)10000 + "KB/s)").append('\n');
                builder.append("send network packet: C:" + ((SampledBitTree) this.sendPacketStats).sampleCount() + " W:" + ((SampledBitTree) this.sendPacketStats).average() / (float)1000 + "us").append('\n');
                // The timestamp line draws W and R from trackers built with 60000L, unlike the
                // lines above.
                builder.append("get timestamp: C:" + ((SampledBitTree) this.timestampStats).sampleCount() + " W:" + ((SampledBitTree) this.timestampStats).average() / (float)1000 + "us R:" + ((SampledBitTree) this.timestampReadStats).average() / (float)1000 + "us").append('\n');
                builder.append("binder send: C:" + ((SampledBitTree) this.binderSendStats).sampleCount() + " W:" + ((SampledBitTree) this.binderSendStats).average() / (float)1000 + "us").append('\n');
                // Here C counts binderReceiveStats, the recordGroup tracker, while W averages
                // binderReceiveWriteStats from recordCommand.
                builder.append("binder receive: C:" + ((SampledBitTree) this.binderReceiveStats).sampleCount() + " W:" + ((SampledBitTree) this.binderReceiveWriteStats).average() / (float) 1000 + "us R:" + ((SampledBitTree) this.binderReceiveStats).average() / (float) 1000 + "us").append('\n');
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Sets variant 0 and stores the sixteen views in the statistics fields in parameter order,
     * from rootLayout into screenFrameCommand through dividerView into binderReceiveStats; the
     * record methods and the report are not for instances built this way.
     */
    public FrameStatsHolder(ConstraintLayout rootLayout, ConstraintLayout firstRow, ConstraintLayout secondRow,
            ConstraintLayout thirdRow, ConstraintLayout fourthRow, ConstraintLayout fifthRow, ConstraintLayout sixthRow,
            ConstraintLayout seventhRow, ImageView iconView, SwitchCompat firstSwitch, SwitchCompat secondSwitch,
            SwitchCompat thirdSwitch, SwitchCompat fourthSwitch, SwitchCompat fifthSwitch, SwitchCompat sixthSwitch,
            View dividerView) {
        this.variant = 0;
        this.screenFrameCommand = rootLayout;
        this.screenFrameStats = firstRow;
        this.screenFrameBytes = secondRow;
        this.audioWriteStats = thirdRow;
        this.audioBufferStats = fourthRow;
        this.audioBufferBytes = fifthRow;
        this.touchEventStats = sixthRow;
        this.networkWriteStats = seventhRow;
        this.networkReadStats = iconView;
        this.networkPacketBytes = firstSwitch;
        this.sendPacketStats = secondSwitch;
        this.timestampStats = thirdSwitch;
        this.timestampReadStats = fourthSwitch;
        this.binderSendStats = fifthSwitch;
        this.binderReceiveWriteStats = sixthSwitch;
        this.binderReceiveStats = dividerView;
    }
}
