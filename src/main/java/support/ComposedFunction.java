/*
 * Adapts two stored steps into one java.util.function.Function, with kind choosing how they
 * combine. Kind 0 turns a name string into an event sent through a client. Any other kind chains
 * an exporter through the first function and then through a MappingFunction, returning the final
 * exporter.
 */
package support;

import java.util.function.Function;

import binding.ClientAppBinding;

import io.opentelemetry.api.common.Attributes;

import events.EventRecord;

import io.opentelemetry.sdk.trace.export.SpanExporter;

import io.opentelemetry.sdk.logs.export.LogRecordExporter;

public final class ComposedFunction implements Function {
    public final int kind;
    public final Object firstStep;
    public final Object secondStep;

    public ComposedFunction(Object firstStep, int kind, Object secondStep) {
        this.kind = kind;
        this.firstStep = firstStep;
        this.secondStep = secondStep;
    }

    @Override
    public final Object apply(final Object o) {
        final Object secondStep = this.secondStep;
        final Object firstStep = this.firstStep;
        switch (kind) {
            case 0:
                String s = (String) o;
                ClientAppBinding client = (ClientAppBinding) firstStep;
                // getClass here only forces a NullPointerException when the client is null.
                client.getClass();
                Attributes attrs = (Attributes) secondStep;
                // The input string becomes the event's first argument and the other two are null;
                // a null secondStep becomes empty attributes.
                EventRecord ev = EventRecord.build(s, null, null, attrs == null ? Attributes.empty() : attrs);
                return client.send(ev);

            case 1:
                SpanExporter sp = (SpanExporter) o;
                // Order matters: the MappingFunction receives the first step's result, not the
                // original exporter. Each cast throws ClassCastException if a step returns another
                // type.
                SpanExporter sd = (SpanExporter) ((Function) firstStep).apply(sp);
                sd = (SpanExporter) ((MappingFunction) secondStep).apply(sd);
                return sd;

            default:
                LogRecordExporter ld = (LogRecordExporter) o;
                ld = (LogRecordExporter) ((Function) firstStep).apply(ld);
                ld = (LogRecordExporter) ((MappingFunction) secondStep).apply(ld);
                return ld;
        }
    }
}
