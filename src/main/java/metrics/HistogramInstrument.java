/*
 * Instrument builder whose build and createCounterImpl both produce HistogramImpl instruments.
 */
package metrics;

import api.Counter;

import app.auth.ActivityCallbacks;

public final class HistogramInstrument extends InstrumentBuilder {
    public HistogramInstrument(MeterSharedState meterSharedState, String name, int variant) {
        super(meterSharedState, name, variant);
    }

    @Override
    public final Counter build() {
        // Kind 26 is the value createInstrument checks before building a HistogramImpl, which is
        // why this cast holds.
        ActivityCallbacks callbacks = new ActivityCallbacks(26);
        InstrumentInfo instrumentInfo = this.info;
        return (HistogramImpl) instrumentInfo.createInstrument(callbacks);
    }

    @Override
    public final CounterImpl createCounterImpl() {
        // Same as build, so callers on either path get a HistogramImpl.
        ActivityCallbacks callbacks = new ActivityCallbacks(26);
        InstrumentInfo instrumentInfo = this.info;
        return (HistogramImpl) instrumentInfo.createInstrument(callbacks);
    }
}
