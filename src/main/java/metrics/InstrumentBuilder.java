/*
 * Fluent builder over one InstrumentInfo. Setters change that info and return the same builder,
 * and build turns it into a synchronous counter through InstrumentInfo.createInstrument.
 * buildWithCallback wires a consumer to asynchronous storages for every reader and matching view.
 * Settings must be made before building, since the descriptor is read from the info only at build
 * time.
 */
package metrics;

import aggregator.Aggregator;
import aggregator.AggregatorFactory;

import api.Counter;
import api.CounterBuilder;
import api.GaugeBuilder;
import api.LongGaugeBuilder;
import api.ObservableInstrument;

import app.auth.ActivityCallbacks;

import descriptor.InstrumentDescriptor;
import descriptor.MetricDescriptor;

import export.MetricReader;

import reader.ReaderRegistration;

import sampling.Sampler;

import source.DefaultSource;

import storage.AsyncStorage;
import storage.CallbackRegistration;
import storage.ObservableMeasurement;
import storage.StorageRegistry;

import telemetry.Scope;

import typeface.FontConfig;

import view.DisabledAggregation;
import view.RegisteredView;

import wire.TaskRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;

public class InstrumentBuilder implements CounterBuilder, GaugeBuilder, LongGaugeBuilder {
    public final int variant;
    public final InstrumentInfo info;

    // variant 1 builds a counter, any other variant a gauge
    public InstrumentBuilder(MeterSharedState meterState, String name, int variant) {
        this.variant = variant;
        // The counter gets flags 1 and the gauge flags 2.
        switch (variant) {
            case 1:
                this.info = new InstrumentInfo(name, InstrumentType.COUNTER, 1, meterState);
                return;
            default:
                this.info = new InstrumentInfo(name, InstrumentType.GAUGE, 2, meterState);
                return;
        }
    }

    /**
     * Used for long-gauge conversion: always GAUGE with flags 1 and variant 2, carrying over the
     * description, unit and attributes as given.
     */
    public InstrumentBuilder(MeterSharedState meterState, String name, String description, String unit, FontConfig attributes) {
        this.variant = 2;
        InstrumentInfo instrumentInfo = new InstrumentInfo(name, InstrumentType.GAUGE, 1, meterState);
        instrumentInfo.description = description;
        instrumentInfo.unit = unit;
        instrumentInfo.attributes = attributes;
        this.info = instrumentInfo;
    }

    @Override
    public Counter build() {
        return createCounterImpl();
    }

    public CounterImpl createCounterImpl() {
        // Kind 27 is not 26, so createInstrument returns a plain CounterImpl.
        ActivityCallbacks callbacks = new ActivityCallbacks(27);
        InstrumentInfo instrumentInfo = this.info;
        return (CounterImpl) instrumentInfo.createInstrument(callbacks);
    }

    @Override
    public GaugeBuilder withUnitOne() {
        InstrumentInfo instrumentInfo = this.info;
        instrumentInfo.unit = "1";
        return this;
    }

    /**
     * The cast always succeeds because this class itself implements LongGaugeBuilder.
     */
    @Override
    public LongGaugeBuilder setUnitOne() { return (LongGaugeBuilder) this.withUnitOne(); }

    @Override
    public LongGaugeBuilder toLongGauge() {
        InstrumentInfo instrumentInfo = this.info;
        String description = (String) instrumentInfo.description;
        String unit = (String) instrumentInfo.unit;
        FontConfig attributes = (FontConfig) instrumentInfo.attributes;
        // The new builder shares the meter state and the same attributes object with this one.
        return new InstrumentBuilder((MeterSharedState) instrumentInfo.meterState, instrumentInfo.name, description, unit, attributes);
    }

    @Override
    public GaugeBuilder setDescription(String description) {
        InstrumentInfo instrumentInfo = this.info;
        instrumentInfo.description = description;
        return this;
    }

    @Override
    public LongGaugeBuilder setQueueDescription() {
        InstrumentInfo instrumentInfo = this.info;
        instrumentInfo.description = "The number of items queued";
        return this;
    }

    @Override
    public ObservableInstrument buildWithCallback(Consumer consumer) {
        InstrumentInfo instrumentInfo = this.info;
        // Changes the type on this builder's own info, so a later build from the same builder also
        // sees OBSERVABLE_GAUGE.
        instrumentInfo.type = InstrumentType.OBSERVABLE_GAUGE;
        InstrumentDescriptor instrumentDescriptor = instrumentInfo.toDescriptor();
        MeterSharedState instrument = (MeterSharedState) instrumentInfo.meterState;
        instrument.getClass();
        ArrayList arrayList = new ArrayList();
        Iterator it = instrument.readerStorages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ReaderRegistration reader = (ReaderRegistration) entry.getKey();
            StorageRegistry registry = (StorageRegistry) entry.getValue();
            Scope instrumentationScope = instrument.scope;
            // Creates one asynchronous storage per reader and per matching view whose aggregation
            // is not disabled; a reader with no matching views adds none.
            for (RegisteredView registeredView : (List<RegisteredView>) reader.viewRegistry.findViews(instrumentDescriptor, instrumentationScope)) {
                if (DisabledAggregation.INSTANCE == registeredView.view.aggregation) {
                    continue;
                }
                Logger logger = AsyncStorage.LOGGER;
                MetricDescriptor position = MetricDescriptor.create(registeredView.view, DefaultSource.INSTANCE, instrumentDescriptor);
                AggregatorFactory signal = (AggregatorFactory) registeredView.view.aggregation;
                // Uses the default sampler, whereas synchronous instruments take the sampler from
                // the provider state.
                Sampler scope = Sampler.DEFAULT;
                MetricReader stream = (MetricReader) reader.reader;
                stream.getClass();
                Aggregator temporality = signal.createAggregator(instrumentDescriptor, scope);
                AsyncStorage cntrl = new AsyncStorage(reader, position, temporality, registeredView.processor);
                // Keeps whatever the registry returns for this storage.
                arrayList.add((AsyncStorage) registry.register(cntrl));
            }
        }
        // All storages go into a single measurement, which is paired with the consumer in one
        // callback registration.
        ObservableMeasurement bundler = new ObservableMeasurement(instrumentDescriptor, arrayList);
        TaskRunnable taskRunnable = new TaskRunnable(consumer, 10, bundler);
        List<ObservableMeasurement> measurements = Collections.singletonList(bundler);
        CallbackRegistration registration = new CallbackRegistration(measurements, taskRunnable);
        MeterSharedState meterState = (MeterSharedState) this.info.meterState;
        // Adds under callbackLock, the same lock MetricCollector holds while copying
        // registrations, so a collection sees the list either before or after this add.
        synchronized (meterState.callbackLock) {
            meterState.callbackRegistrations.add(registration);
        }
        return new Registration((MeterSharedState) this.info.meterState, registration);
    }

    @Override
    public final String toString() {
        // A CounterInstrument, for example, prints as CounterInstrument{descriptor=...}, using the
        // runtime class name.
        String simpleName = getClass().getSimpleName();
        return this.info.describe(simpleName);
    }
}
