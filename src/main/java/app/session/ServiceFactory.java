/*
 * Lazily creates the process-wide ServiceHolder under a lock on this factory, wrapping the
 * application in an ObjectHolder; after the first call the application argument is ignored and the
 * same holder comes back.
 */
package app.session;

import app.transport.ObjectHolder;

import com.fennetix.elvilio.client.app.ClientApplication;

public final class ServiceFactory {
    public ServiceFactory() {
    }

    public final ServiceHolder getInstance(ClientApplication application) {
        ServiceHolder serviceHolder;
        synchronized (this) {
            if (ServiceHolder.instance == null) {
                ServiceHolder.instance = new ServiceHolder(new ObjectHolder(application));
            }
            serviceHolder = ServiceHolder.instance;
        }
        return serviceHolder;
    }
}
