/*
 * Maps one input to one output by kind, casting the input first so that a wrong type fails with
 * ClassCastException. Some kinds ignore the input and create a fresh object. Some return the input
 * itself or one of its fields, and others parse request settings or build bucket and list
 * aggregators from an Integer.
 */
package support;

import events.EventRecord;

import entries.MetricEntry;

import series.SummaryAggregator;
import series.SeriesData;

import metricdata.MetricFamily;

import logs.LogData;

import spans.SpanData;

import process.ProcessInfo;

import requests.RequestConfig;
import requests.RequestOptions;

import parsing.ConfigUtils;

import buckets.BucketBuilder;

import aggregators.ListAggregator;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class ValueMapper implements Function {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(final Object o) {
        switch (kind) {
            case 0:
                // Kinds 0 to 2 return a new empty map on every call; the String is only
                // type-checked.
                String s = (String) o;
                return new ConcurrentHashMap<>();
            case 1:
                String s1 = (String) o;
                return new ConcurrentHashMap<>();
            case 2:
                String s2 = (String) o;
                return new ConcurrentHashMap<>();
            case 3:
                EventRecord eventRecord = (EventRecord) o;
                // Returns null for every event.
                return null;
            case 4:
                MetricEntry op = (MetricEntry) o;
                return new SummaryAggregator();
            case 5:
                MetricEntry mo1 = (MetricEntry) o;
                return mo1.series;
            case 6:
                // Kinds 6 to 9 return their input unchanged once the cast succeeds.
                SpanData sd = (SpanData) o;
                return sd;
            case 7:
                MetricFamily mf = (MetricFamily) o;
                return mf;
            case 8:
                LogData ld = (LogData) o;
                return ld;
            case 9:
                ProcessInfo pi = (ProcessInfo) o;
                return pi;
            case 10:
                RequestConfig rc = (RequestConfig) o;
                return rc.backoff;
            case 11:
                RequestConfig rc1 = (RequestConfig) o;
                return ConfigUtils.parse(rc1.headers);
            case 12:
                RequestOptions ro1 = (RequestOptions) o;
                return ConfigUtils.parse(ro1);
            case 13:
                Integer i = (Integer) o;
                return new BucketBuilder(i);
            case 14:
                Integer n = (Integer) o;
                // Each aggregator gets the shared immutable empty list from Collections.
                return new ListAggregator(n, Collections.emptyList());
            case 15:
                SeriesData so = (SeriesData) o;
                return so.points;
            case 16:
                SeriesData so1 = (SeriesData) o;
                // Returns a new stream over values on each call, so each stream can be consumed
                // only once.
                return so1.values.stream();
            default:
                Integer i1 = (Integer) o;
                // A null Integer throws NullPointerException here; for example, 42 becomes "42".
                return i1.toString();
        }
    }
}
