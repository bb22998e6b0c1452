/*
 * Uses four untyped slots whose meaning depends on kind. Kind 0 builds an event from two stored
 * strings and the input String, then sends it through the client in first. Any other kind treats
 * the input as an Activity and assembles a SpanTracer. In that case first, second and third fill
 * the builder's state reference, tracer and startup timer, and fourth supplies the reporter behind
 * the active span. The builder is filled and checked before it is passed to the SpanTracer
 * constructor.
 */
package support;

import app.transport.ButtonGroupBinding;

import android.app.Activity;

import binding.ClientAppBinding;

import attributes.Attributes;
import attributes.CommonAttributes;

import context.SessionConfig;

import events.EventRecord;

import tracing.SpanTracer;
import tracing.SpanTracerBuilder;

import annotations.TraceName;

import suppliers.SpanSupplier;

import reporting.TraceReporter;

import startup.StartupTimer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

public final class TracedActivityFunction implements Function {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public TracedActivityFunction(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object apply(final Object o) {
        final Object fourth = this.fourth;
        final Object third = this.third;
        final Object second = this.second;
        final Object first = this.first;
        switch (kind) {
            case 0:
                String s = (String) o;
                ClientAppBinding client = (ClientAppBinding) first;
                // Throws NullPointerException for a null client before the event is built.
                client.getClass();
                Attributes attrs = (Attributes) fourth;
                EventRecord eventRecord = EventRecord.build((String) second, (String) third, s,
                        attrs == null ? CommonAttributes.DEFAULT : attrs);
                return client.send(eventRecord);
            default:
                Activity activity = (Activity) o;
                SpanTracerBuilder builder = new SpanTracerBuilder(activity);

                // The annotation's value overrides the class name when present.
                Class<?> cls = activity.getClass();
                TraceName traceEvent = cls.getAnnotation(TraceName.class);
                // For example, a class named MainActivity without the annotation gets the name
                // MainActivity.
                String serviceName = traceEvent == null ? cls.getSimpleName() : traceEvent.value();
                builder.serviceName = serviceName;

                builder.stateReference = (AtomicReference) first;
                // second must be a SessionConfig even though it fills the tracer field.
                builder.tracer = (SessionConfig) second;
                builder.appStartupTimer = (StartupTimer) third;

                final TraceReporter reporter = (TraceReporter) fourth;
                // A null fourth slot fails here with NullPointerException instead of inside the
                // supplier.
                Objects.requireNonNull(reporter);
                SpanSupplier supplier = new SpanSupplier(2, reporter);
                if ((builder.activeSpan = new ButtonGroupBinding(supplier)) == SpanTracerBuilder.UNSET_ACTIVE_SPAN) {
                    throw new IllegalStateException("activeSpan must be configured.");
                }
                // The tracer and startup timer checks compare by reference, so they only reject
                // the builder's own unset constants passed in as second or third.
                if (builder.tracer == SpanTracerBuilder.UNSET_TRACER) {
                    throw new IllegalStateException("tracer must be configured.");
                }
                if (builder.appStartupTimer == SpanTracerBuilder.UNSET_STARTUP_TIMER) {
                    throw new IllegalStateException("appStartupTimer must be configured.");
                }
                return new SpanTracer(builder);
        }
    }
}
