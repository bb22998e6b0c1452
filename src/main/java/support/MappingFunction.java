/*
 * Selects one of eleven conversions by kind, using target as that kind's context object and o as
 * its input. Several kinds run an event through a processor's function and then wrap it in a
 * report or shared state. Others hand a collection to the target's process method, invoke a
 * selector, or turn a map entry into a MetricEntry holding a snapshot.
 */
package support;

import registry.AttributeMap;

import metrics.MeterRecorder;
import metrics.MeterSharedState;

import app.meter.MeterConfig;

import app.telemetry.SelectorFunction;

import util.MessageFormatter;

import logs.LogData;

import spans.SpanData;

import aggregation.AggregatorFlow;

import reports.BatchReport;
import reports.ReportProcessor;
import reports.StreamingReport;

import clock.ClockConfig;

import timers.TimerConfig;

import summaries.StreamingSummary;
import summaries.SummaryProcessor;
import summaries.SummaryReport;

import series.SeriesTransform;

import metricdata.MetricDescriptor;
import metricdata.MetricKey;
import metricdata.MetricValue;

import entries.MetricEntry;

import snapshots.SeriesSnapshot;

import samples.MetricSample;

import events.EventRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

public final class MappingFunction implements Function {
    public final int kind;
    public final Object target;

    public MappingFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(final Object o) {
        switch (kind) {
            case 0:
                EventRecord event = (EventRecord) o;
                final AttributeMap atr = (AttributeMap) target;
                final ValueMapper vm = (ValueMapper) atr.mapper;
                // Fails with NullPointerException if the map has no mapper; the mapper itself is
                // never called.
                vm.getClass();
                Iterator iterator = ((ArrayList) atr.entries).iterator();
                // Returns null only for an empty entries list; any element makes it throw the
                // exception built from the iterator.
                if (iterator.hasNext()) {
                    throw MessageFormatter.unexpected(iterator);
                }
                return null;
            case 1:
                EventRecord event1 = (EventRecord) o;
                ReportProcessor processor = (ReportProcessor) target;
                processor.processor.apply(event1);
                // The static flag picks the report type; both types get the processor's config,
                // the event and the default clock.
                return BatchReport.USE_STREAMING ? new StreamingReport(processor.config, event1, ClockConfig.DEFAULT)
                        : new BatchReport(processor.config, event1, ClockConfig.DEFAULT);
            case 2:
                LogData ld = (LogData) target;
                return ld.process((Collection) o);
            case 3:
                AggregatorFlow op = (AggregatorFlow) target;
                return op.process((Collection) o);
            case 4:
                SpanData sd = (SpanData) target;
                return sd.process((Collection) o);
            case 5:
                SelectorFunction selector = (SelectorFunction) target;
                // The cast checks that the selector's result is span data; case 6 does the same
                // for log data.
                return (SpanData) selector.invoke(o);
            case 6:
                SelectorFunction selector1 = (SelectorFunction) target;
                return (LogData) selector1.invoke(o);
            case 7:
                Map.Entry e = (Map.Entry) o;
                // The key is cast to both MetricKey and MetricDescriptor, so it must implement
                // both or a ClassCastException follows.
                MetricKey me = (MetricKey) e.getKey();
                MetricDescriptor md = (MetricDescriptor) e.getKey();
                MetricValue mv = (MetricValue) e.getValue();
                // Each snapshot gets its own copy of the shared list.
                ArrayList ml = new ArrayList<>((ArrayList) target);
                SeriesSnapshot ss = new SeriesSnapshot(md, mv, ml);
                MetricEntry mo = new MetricEntry(me, ss);
                return mo;
            case 8:
                EventRecord event2 = (EventRecord) o;
                MeterRecorder recorder = (MeterRecorder) target;
                // Throws NullPointerException when target is null, before the processor runs.
                recorder.getClass();
                recorder.processor.apply(event2);
                // Mirrors case 1 but returns shared meter state built from the recorder's store
                // and tags with the default meter config.
                return new MeterSharedState(recorder.store, event2, recorder.tags, MeterConfig.DEFAULT);
            case 9:
                MetricSample op1 = (MetricSample) o;
                // The sample is only cast; the stored transform is returned unchanged for every
                // input.
                return (SeriesTransform) target;
            default:
                EventRecord event3 = (EventRecord) o;
                SummaryProcessor processor1 = (SummaryProcessor) target;
                processor1.processor.apply(event3);
                // Works like case 1, with summary types and the default timer config in place of
                // report types and clock.
                return SummaryReport.USE_STREAMING ? new StreamingSummary(processor1.config, event3, TimerConfig.DEFAULT)
                        : new SummaryReport(processor1.config, event3, TimerConfig.DEFAULT);
        }
    }
}
