/*
 * Dispatches on kind: kind 0 turns a String into an event built with the stored attributes and
 * sends it through the stored client. Kind 1 pipes span data, and every other kind pipes log data,
 * through firstStep and then secondStep, casting each result back to the input type.
 */
package support;

import java.util.function.Function;

import binding.ClientAppBinding;

import attributes.Attributes;
import attributes.CommonAttributes;

import events.EventRecord;

import spans.SpanData;

import logs.LogData;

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
                // Throws NullPointerException when firstStep is null, before any event is built.
                client.getClass();
                Attributes attrs = (Attributes) secondStep;
                EventRecord ev = EventRecord.build(s, null, null, attrs == null ? CommonAttributes.DEFAULT : attrs);
                return client.send(ev);

            case 1:
                SpanData sp = (SpanData) o;
                SpanData sd = (SpanData) ((Function) firstStep).apply(sp);
                // secondStep must be a MappingFunction, and its result must be of the input type
                // or the cast fails.
                sd = (SpanData) ((MappingFunction) secondStep).apply(sd);
                return sd;

            default:
                LogData ld = (LogData) o;
                ld = (LogData) ((Function) firstStep).apply(ld);
                ld = (LogData) ((MappingFunction) secondStep).apply(ld);
                return ld;
        }
    }
}
