/*
 * Forwards each recorded value to every recorder in a list, in list order, so one instrument can
 * feed several storages; an empty list records nothing.
 */
package metrics;

import common.Attributes;

import context.MetricsBuilder;

import storage.Recorder;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeRecorder implements Recorder {
    public final ArrayList measurements;

    /**
     * Keeps the caller's list itself, so later changes to that list change where values go.
     */
    public CompositeRecorder(ArrayList arrayList) {
        this.measurements = arrayList;
    }

    @Override
    public final void record(long value, Attributes attributes, MetricsBuilder builder) {
        Iterator it = this.measurements.iterator();
        while (it.hasNext()) {
            ((Recorder) it.next()).record(value, attributes, builder);
        }
    }
}
