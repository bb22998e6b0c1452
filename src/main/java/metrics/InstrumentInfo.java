/*
 * Holds one metric instrument's settings and builds instruments from them; the same fields can
 * instead carry a header kind, a format version and string arrays, depending on which constructor
 * ran. In instrument mode it looks up each metric reader's views for the instrument and creates
 * one storage per enabled view. It then wraps those storages in a recorder for a CounterImpl or
 * HistogramImpl. toDescriptor reads the current field values, so changes must come before
 * building.
 */
package metrics;

import aggregator.Aggregator;
import aggregator.AggregatorDefaults;
import aggregator.AggregatorFactory;

import app.auth.ActivityCallbacks;

import checks.Intrinsics;

import descriptor.DescriptorOptions;
import descriptor.InstrumentDescriptor;
import descriptor.MetricDescriptor;

import export.MetricReader;

import header.HeaderKind;

import reader.ReaderRegistration;

import sampling.Sampler;

import source.DefaultSource;

import storage.EmptyStorage;
import storage.Recorder;
import storage.StorageRegistry;
import storage.SyncStorage;
import storage.WritableStorage;

import typeface.FontConfig;

import version.FormatVersion;

import view.DisabledAggregation;
import view.RegisteredView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class InstrumentInfo {
    // 0 for instrument info, 1 for kind and version info
    public final int variant;
    public Object attributes;
    public Object description;
    public final String name;
    public final int flags;
    public Serializable type;
    public Object unit;
    public final Object meterState;

    /**
     * Description and unit start as empty strings and attributes as a new FontConfig, so
     * toDescriptor works before any setter runs.
     */
    public InstrumentInfo(String name, InstrumentType instrumentType, int flags, MeterSharedState meterState) {
        this.variant = 0;
        this.attributes = new FontConfig();
        this.description = "";
        this.unit = "";
        this.name = name;
        this.type = instrumentType;
        this.flags = flags;
        this.meterState = meterState;
    }

    /**
     * Fields are reused under instrument names: description holds the kind, unit the version,
     * meterState the data array, type the strings array and attributes the extra array. Only kind
     * is null-checked. toDescriptor and createInstrument cast these fields, so they expect the
     * other constructor.
     */
    public InstrumentInfo(HeaderKind kind, FormatVersion version, String[] data, String[] strings, String[] extra, String name, int flags) {
        this.variant = 1;
        Intrinsics.checkNotNull(kind, "kind");
        this.description = kind;
        this.unit = version;
        this.meterState = data;
        this.type = strings;
        this.attributes = extra;
        this.name = name;
        this.flags = flags;
    }

    /**
     * Builds a descriptor, then walks each reader registration and its storage registry. For each,
     * it finds the views matching the descriptor and meter scope, skips disabled aggregations,
     * creates an aggregator with the provider's sampler, and registers a storage.
     */
    public Instrument createInstrument(ActivityCallbacks callbacks) {
        InstrumentDescriptor descriptor = toDescriptor();
        MeterSharedState meterState = (MeterSharedState) this.meterState;
        meterState.getClass();
        ArrayList arrayList = new ArrayList();
        Iterator it = meterState.readerStorages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ReaderRegistration reader = (ReaderRegistration) entry.getKey();
            StorageRegistry registry = (StorageRegistry) entry.getValue();
            for (RegisteredView registeredView : (List<RegisteredView>) reader.viewRegistry.findViews(descriptor, meterState.scope)) {
                DisabledAggregation disabled = DisabledAggregation.INSTANCE;
                View view = registeredView.view;
                Aggregation aggregation = view.aggregation;
                if (disabled == aggregation) {
                    continue;
                }
                Sampler sampler = meterState.providerState.sampler;
                MetricDescriptor metricDescriptor = MetricDescriptor.create(view, DefaultSource.INSTANCE, descriptor);
                AggregatorFactory factory = (AggregatorFactory) aggregation;
                ((MetricReader) reader.reader).getClass();
                Aggregator aggregator = factory.createAggregator(descriptor, sampler);
                // An aggregator equal to AggregatorDefaults.NONE gets the shared EmptyStorage
                // instead of a SyncStorage; the list keeps whatever register returns.
                arrayList.add((WritableStorage) registry.register(AggregatorDefaults.NONE == aggregator
                        ? EmptyStorage.INSTANCE
                        : new SyncStorage(reader, metricDescriptor, aggregator, registeredView.processor)));
            }
        }
        Recorder recorder;
        // A single storage is used directly; zero or several go through CompositeRecorder. Two
        // readers with one matching view each give a composite of two, and no matching views give
        // an empty composite that records nothing.
        if (arrayList.size() == 1) {
            recorder = (Recorder) arrayList.get(0);
        } else {
            recorder = new CompositeRecorder(arrayList);
        }
        CounterImpl counterImpl;
        // Kind 26 selects HistogramImpl, and any other kind, such as 27, selects CounterImpl.
        switch (callbacks.kind) {
            case 26:
                counterImpl = new HistogramImpl(descriptor, recorder);
                break;
            default:
                counterImpl = new CounterImpl(descriptor, recorder);
                break;
        }
        return counterImpl;
    }

    public InstrumentDescriptor toDescriptor() {
        // Builds a new descriptor on each call, so it reflects the fields' current values.
        return new InstrumentDescriptor(this.name, (String) this.description, (String) this.unit, (InstrumentType) this.type,
                this.flags, new DescriptorOptions());
    }

    public String describe(String simpleName) {
        StringBuilder builder = new StringBuilder(simpleName);
        builder.append('{');
        builder.append("descriptor=");
        builder.append(toDescriptor());
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final String toString() {
        switch (variant) {
            case 0:
                return describe(InstrumentInfo.class.getSimpleName());
            default:
                // Prints "<kind> version=<version>" from the reused fields.
                return (HeaderKind) description + " version=" + (FormatVersion) unit;
        }
    }
}
