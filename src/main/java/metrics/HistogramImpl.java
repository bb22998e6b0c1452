/*
 * CounterImpl with no added behavior; createInstrument picks this type for callback kind 26.
 */
package metrics;

import descriptor.InstrumentDescriptor;

import storage.Recorder;

public final class HistogramImpl extends CounterImpl {
    public HistogramImpl(InstrumentDescriptor descriptor, Recorder recorder) {
        super(descriptor, recorder);
    }
}
