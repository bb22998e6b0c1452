/*
 * One BiFunction class serving three configuration steps, chosen by the classId given at
 * construction. Ids 0 and 1 add a Contributor to a ConfigBuilder, and any other id adds a
 * ResourceAttributeProvider to a Registry. Each step pulls its dependency from the shared
 * ServiceHolder's lazy values and returns the first argument, so calls can chain. The second
 * argument is cast to Application but not otherwise used.
 */
package app.rum;

import app.builder.ConfigBuilder;
import app.contrib.Contributor;
import app.network.NetworkMonitor;
import app.provider.SourceProvider;
import app.registry.Registry;
import app.session.ServiceHolder;
import telemetry.ResourceAttributeProvider;

import android.app.Application;

import java.util.function.BiFunction;

public final class ContributorFunction implements BiFunction {
    public final int classId;
    public final ServiceHolder serviceHolder;

    public ContributorFunction(ServiceHolder serviceHolder, int i) {
        this.classId = i;
        this.serviceHolder = serviceHolder;
    }

    @Override  // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        switch(this.classId) {
            case 0: {
                ConfigBuilder builder = (ConfigBuilder)obj;
                Application application = (Application)obj2;
                // The lazy value is read on each apply call, not at construction, so the service
                // is resolved only when this step runs.
                NetworkMonitor networkMonitor = (NetworkMonitor)this.serviceHolder.lazyNetworkMonitor.getValue();
                builder.contributors.add(new Contributor(0, networkMonitor));
                return builder;
            }
            case 1: {
                ConfigBuilder builder = (ConfigBuilder)obj;
                Application application = (Application)obj2;
                Contributor contributor = new Contributor(2, (SourceProvider)this.serviceHolder.lazySourceProvider.getValue());
                builder.contributors.add(contributor);
                return builder;
            }
            // Any classId other than 0 and 1, negatives included, lands here and expects a
            // Registry; passing a ConfigBuilder would throw ClassCastException.
            default: {
                Registry resourceProviders = (Registry)obj;
                Application application = (Application)obj2;
                ResourceAttributeProvider contributor = new ResourceAttributeProvider((SourceProvider)this.serviceHolder.lazySourceProvider.getValue());
                resourceProviders.entries.add(contributor);
                return resourceProviders;
            }
        }
    }
}
