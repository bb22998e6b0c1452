/*
 * One of two predicates, chosen by the constructor used. Kind 0 tests a pair against a threshold
 * lowered by a SampledBitTree's bits. Kind 1 tests a record file against a RecordStore's maximum
 * read age.
 */
package app.elvilio;

import app.telemetry.RecordSink;
import app.telemetry.RecordStore;
import java.io.File;

public final class ExpiredFilePredicate implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final long threshold;
    public final Object source;

    public ExpiredFilePredicate(long threshold, SampledBitTree tree) {
        this.kind = 0;
        this.threshold = threshold;
        this.source = tree;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                kotlin.Pair pair = (kotlin.Pair) obj;
                P5.i_2.e(pair, "it");
                // True when the pair's first number is below threshold minus bits; with threshold
                // 100 and bits 10, 89 passes but 90 does not.
                return Boolean.valueOf(((Number) pair.getFirst()).longValue() < this.threshold - ((SampledBitTree) this.source).bits);
            default:
                // File names are timestamps; the sink's current file never matches.
                File file = (File) obj;
                String name = file.getName();
                P5.i_2.d(name, "getName(...)");
                long timestamp = Long.parseLong(name);
                RecordStore store = (RecordStore) this.source;
                RecordSink sink = store.sink;
                // Long.parseLong throws NumberFormatException on a non-numeric name. Otherwise the
                // file passes when threshold <= timestamp + maxFileAgeForReadMillis; for example,
                // timestamp 1000 with a maximum age of 500 passes for any threshold up to 1500.
                return Boolean.valueOf(!file.equals(sink != null ? sink.getFile() : null) && this.threshold <= store.config.maxFileAgeForReadMillis + timestamp);
        }
    }

    public ExpiredFilePredicate(RecordStore store, long threshold) {
        this.kind = 1;
        this.source = store;
        this.threshold = threshold;
    }
}
