/*
 * Instrument builder whose long-gauge conversion returns an ObservableGauge rather than a plain
 * InstrumentBuilder.
 */
package metrics;

import api.LongGaugeBuilder;

import typeface.FontConfig;

public final class CounterInstrument extends InstrumentBuilder {
    public CounterInstrument(MeterSharedState meterSharedState, String name, int variant) {
        super(meterSharedState, name, variant);
    }

    @Override
    public final LongGaugeBuilder toLongGauge() {
        // The new builder gets this builder's meter state, name, description, unit and attributes
        // in its own InstrumentInfo. Later setters on either builder do not change the other's
        // description or unit.
        InstrumentInfo instrumentInfo = this.info;
        String description = (String) instrumentInfo.description;
        String unit = (String) instrumentInfo.unit;
        FontConfig fontConfig = (FontConfig) instrumentInfo.attributes;
        return new ObservableGauge((MeterSharedState) instrumentInfo.meterState, instrumentInfo.name, description, unit, fontConfig);
    }
}
