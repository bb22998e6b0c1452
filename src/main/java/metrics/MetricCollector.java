/*
 * Gathers metric points for one reader across all meter states of a provider. It snapshots the
 * meter states under the provider lock and takes one timestamp for the whole pass. For each active
 * meter it runs the registered callbacks before collecting every storage, so values the callbacks
 * record land in the same collection. Empty point sets are dropped, and the reader's last collect
 * time is set at the end.
 */
package metrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import data.MetricPoints;

import provider.ClientAppBinding;

import reader.ReaderRegistration;

import storage.CallbackRegistration;
import storage.MetricStorage;
import storage.ProviderState;
import storage.StorageRegistry;

import telemetry.TelemetryKeys;

public final class MetricCollector {
    public final ClientAppBinding meterProvider;
    public final ProviderState resource;
    public final ReaderRegistration instrumentKey;

    public MetricCollector(ClientAppBinding meterProvider, ProviderState resource, ReaderRegistration instrumentKey) {
        this.meterProvider = meterProvider;
        this.resource = resource;
        this.instrumentKey = instrumentKey;
    }

    public final Collection collectMetrics() {
        Collection collection;
        ClientAppBinding meterProvider = this.meterProvider;
        synchronized (meterProvider.lock) {
            // The copy is taken under the lock, so meters added during this collection are not
            // seen.
            collection = Collections.unmodifiableCollection(new ArrayList((Set) meterProvider.meterStates));
        }

        ArrayList arrayList = new ArrayList();

        this.resource.getClass();
        // One timestamp is shared by every meter and storage in this pass.
        long timestamp = TelemetryKeys.CLOCK.now(true);

        Iterator it = collection.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MeterSharedState meterState = (MeterSharedState) it.next();
            ReaderRegistration reader = this.instrumentKey;
            List metricCollectors;
            Collection unmodifiable;
            // An inactive meter contributes nothing, and its callbacks are not run.
            if (!meterState.active) {
                metricCollectors = Collections.emptyList();
            } else {
                // The lock is held only while copying, so a slow callback does not block new
                // registrations.
                synchronized (meterState.callbackLock) {
                    unmodifiable = new ArrayList(meterState.callbackRegistrations);
                }
                // Keeps callback runs and storage collection for this meter from interleaving
                // between concurrent collections.
                synchronized (meterState.collectLock) {
                    Iterator it7 = unmodifiable.iterator();
                    while (it7.hasNext()) {
                        ((CallbackRegistration) it7.next()).invoke(reader, meterState.providerState.startEpoch, timestamp);
                    }

                    StorageRegistry registry = (StorageRegistry) meterState.readerStorages.get(reader);
                    // Throws NullPointerException if the reader has no registry in this meter.
                    Objects.requireNonNull(registry);

                    synchronized (registry.lock) {
                        unmodifiable = Collections.unmodifiableCollection(new ArrayList(registry.storages.values()));
                    }

                    ArrayList arrayList2 = new ArrayList(unmodifiable.size());
                    Iterator it8 = unmodifiable.iterator();
                    while (it8.hasNext()) {
                        MetricStorage storage = (MetricStorage) it8.next();

                        ProviderState providerState = meterState.providerState;
                        // The provider's start epoch and this pass's timestamp are passed as the
                        // time arguments.
                        MetricPoints points = storage.collect(providerState.resource,
                                meterState.scope, providerState.startEpoch, timestamp);
                        if (!points.isEmpty()) {
                            arrayList2.add(points);
                        }
                    }

                    metricCollectors = Collections.unmodifiableList(arrayList2);
                }
            }
            arrayList.addAll(metricCollectors);
        }
        // Set even when nothing was collected.
        this.instrumentKey.lastCollectTime = timestamp;
        return Collections.unmodifiableCollection(arrayList);
    }

}
