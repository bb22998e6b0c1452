package app.telemetry.instrumenter;

import app.telemetry.TelemetryLogger;
import app.transport.ButtonGroupBinding;
import app.elvilio.GnssManager;
import f5.EventListener;
import o3.Instrumentation;
import u5.WorkQueueKeys;
import c5.QueueKeys;
import P5.Intrinsics;
import Q3.Attributes;
import U4.OpenTelemetryApi;
import V3.MetricsRecorder;
import X5.EventDispatcher;

import android.location.Location;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.function.Consumer;
import java.util.logging.Logger;

/**
 * One Consumer for several unrelated callbacks. Kind decides how target and the accepted value are
 * cast, and any kind not listed records the work-queue size.
 */
public final class DispatchConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public DispatchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ContextPopulator contextPopulator = (ContextPopulator) obj;
                ArrayList arrayList = ((InstrumenterBuilder) this.target).attributesExtractors;
                // A null extractor throws before the list is changed.
                Objects.requireNonNull(contextPopulator, "attributesExtractor");
                arrayList.add(contextPopulator);
                break;
            case 1:
                String str = (String) obj;
                ((Logger) this.target).fine(str);
                break;
            case 2:
                Location location = (Location) obj;
                // A null location is dropped without logging or delivery.
                if (location != null) {
                    TelemetryLogger.logEvent(GnssManager.LOG, "getCurrentLocation got: " + location);
                    ((GnssManager) this.target).deliverLocation(location, "LocationManager (Current)");
                }
                break;
            case 3:
                MetricsRecorder metricsRecorder = (MetricsRecorder) obj;
                // Records the queue's size at the moment the metric callback fires.
                metricsRecorder.record(((ArrayBlockingQueue) this.target).size(), Attributes.of(QueueKeys.NAME, QueueKeys.TYPE));
                break;
            case 4:
                OpenTelemetryApi openTelemetryApi = (OpenTelemetryApi) this.target;
                Consumer consumer = (Consumer) obj;
                // The roles are inverted here: the accepted value is a consumer, applied to the
                // stored API.
                consumer.accept(openTelemetryApi);
                break;
            case 5:
                Instrumentation instrumentation = (Instrumentation) obj;
                ButtonGroupBinding buttonGroupBinding = (ButtonGroupBinding) this.target;
                Intrinsics.checkNotNullParameter(instrumentation, "instrumentation");
                ((ArrayList) buttonGroupBinding.instrumentations).add(instrumentation);
                break;
            case 6:
                EventListener eventListener = (EventListener) obj;
                EventDispatcher eventDispatcher = (EventDispatcher) this.target;
                eventDispatcher.register(eventListener);
                break;
            default:
                ((MetricsRecorder) obj).record(((AbstractQueue) this.target).size(), Attributes.of(WorkQueueKeys.NAME, WorkQueueKeys.TYPE));
                break;
        }
    }
}
