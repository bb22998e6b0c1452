package app.telemetry.instrumenter;

import L4.CustomizerEntry;
import W3.ContextHolder;
import W3.SpanKind;
import Z3.MetricsBuilder;

import java.util.EnumMap;
import java.util.Set;

/**
 * Mode 0 delegates to one customizer, and mode 1 puts the span under each entry's key. Any other
 * mode uses the INTERNAL entry of an EnumMap. The customizers object must have the type its mode
 * expects.
 */
public final class SpanCustomizerChain implements SpanCustomizer {

    public final int mode;
    public final Object customizers;

    public SpanCustomizerChain(int mode, Object customizers) {
        this.mode = mode;
        this.customizers = customizers;
    }

    public SpanCustomizerChain(Set set) {
        this(1, set.toArray(new CustomizerEntry[0]));
    }

    @Override
    public final MetricsBuilder customize(MetricsBuilder context, ContextHolder span) {
        switch (this.mode) {
            case 0:
                return ((SpanCustomizer) this.customizers).customize(context, span);
            case 1:
                CustomizerEntry[] customizerEntryArr = (CustomizerEntry[]) this.customizers;
                int length = customizerEntryArr.length;
                for (int i = 0; i < length; i++) {
                    // Each put builds on the previous result. An empty array returns the context
                    // unchanged.
                    context = context.put(customizerEntryArr[i].key, span);
                }
                return context;
            default:
                SpanCustomizer spanCustomizer = (SpanCustomizer) ((EnumMap) this.customizers).get(SpanKind.INTERNAL);
                // Without an INTERNAL entry the context is returned unchanged.
                return spanCustomizer != null ? spanCustomizer.customize(context, span) : context;
        }
    }
}
