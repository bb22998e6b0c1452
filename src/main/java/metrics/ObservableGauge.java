/*
 * Gauge builder produced by CounterInstrument.toLongGauge; all of its state comes from
 * InstrumentBuilder's five-argument constructor.
 */
package metrics;

import typeface.FontConfig;

public final class ObservableGauge extends InstrumentBuilder {
    public ObservableGauge(MeterSharedState meterSharedState, String name, String description, String unit,
            FontConfig fontConfig) {
        super(meterSharedState, name, description, unit, fontConfig);
    }
}
