/*
 * Remote-call interface whose static begin$ field runs begin$() once at interface initialization.
 * That call registers the proxy class name with a binding to GnssServiceProxy and a
 * ProxyFactory(5).
 */
package app.elvilio;

import java.util.HashMap;

@kotlinx.serialization.Serializable(with = GnssServiceSerializer.class)
public interface GnssServiceInterface extends ipc.RemoteCall {
    SerializerCompanion2 Companion = SerializerCompanion2.INSTANCE;
    boolean begin$ = begin$();

    /* Registers the service proxy and loads the serializable types it uses. */
    static boolean begin$() {
        HashMap serializerCache = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.gnss.IGnssService$Proxy",
                binder.InterfaceBindings.create(GnssServiceInterface.class, "com.fennetix.elvilio.gnss.IGnssService", GnssServiceProxy.class), new ProxyFactory(5));
        // Reading each Companion field forces GeoData and GeoCtrl to be initialized.
        GeoData.Companion.getClass();
        GeoCtrl.Companion.getClass();
        return true;
    }
}
