/*
 * Writes attributes for a metrics builder into an AttributesWriter, and each constructor decides
 * which attributes those are. Every constructor sets a fixed kind together with the matching
 * source object. contribute switches on kind and casts source back to that type. Kind 0 copies the
 * global common attributes, kind 1 writes a screen name, and kind 2 writes the current session id.
 */
package telemetry;

import attributes.Attributes;

import attributes.CommonAttributes;

import config.AttributesSupplier;

import functions.DispatchingConsumer;

import keys.ServiceKeys;

import metrics.MetricsBuilder;

import runtime.Intrinsics;

import screens.VisibleScreenTracker;

import sdk.AttributeContributor;
import sdk.AttributesWriter;

import sdkkeys.SdkAttributeKeys;

import session.SessionProvider;

public final class ResourceAttributeProvider
implements AttributeContributor {
    // Selects which attributes this provider writes: 0 common, 1 screen name, 2 session id.
    public final int kind;
    /**
     * Holds the constructor argument. Its runtime type must match kind because contribute casts it
     * without a check, which is why both fields are set only in the constructors.
     */
    public final Object source;

    public ResourceAttributeProvider(AttributesSupplier attributesSupplier) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(attributesSupplier, "attributesSupplier");
        this.source = attributesSupplier;
    }

    @Override
    public final void contribute(MetricsBuilder metricsBuilder, AttributesWriter attributesWriter) {
        // The default branch handles kind 2, the session provider.
        switch (this.kind) {
            case 0: {
                ((AttributesSupplier)this.source).getClass();
                Attributes globalAttributes = CommonAttributes.global;
                // When no global attributes are set, or they are empty, nothing is written.
                if (globalAttributes == null || globalAttributes.isEmpty()) break;
                // Each global entry is passed to a DispatchingConsumer bound to the writer, which
                // forwards it there.
                globalAttributes.forEach(new DispatchingConsumer(7, attributesWriter));
                break;
            }
            case 1: {
                VisibleScreenTracker tracker = (VisibleScreenTracker)this.source;
                String screenName = (String)tracker.primaryName.get();
                // Falls back from the primary name to the fallback name and then to "unknown", so
                // SCREEN_NAME is always written with a non-null value.
                if (screenName == null) {
                    screenName = (String)tracker.fallbackName.get();
                    if (screenName == null) {
                        screenName = "unknown";
                    }
                }
                attributesWriter.put(SdkAttributeKeys.SCREEN_NAME, screenName);
                break;
            }
            default: {
                // Reads the session id again on every call rather than caching it, so each
                // contribution reflects the current session.
                attributesWriter.put(ServiceKeys.SESSION_ID, ((SessionProvider)this.source).getSessionId());
            }
        }
    }

    public ResourceAttributeProvider(VisibleScreenTracker visibleScreenTracker) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(visibleScreenTracker, "visibleScreenTracker");
        this.source = visibleScreenTracker;
    }

    public ResourceAttributeProvider(SessionProvider sessionProvider) {
        this.kind = 2;
        Intrinsics.checkNotNullParameter(sessionProvider, "sessionProvider");
        this.source = sessionProvider;
    }
}
