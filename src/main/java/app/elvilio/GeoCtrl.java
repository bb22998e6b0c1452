package app.elvilio;

import java.util.HashMap;

import ipc.RemoteCall;
import kotlinx.serialization.Serializable;

@Serializable(with = GeoCtrlSerializer.class)
public interface GeoCtrl extends RemoteCall {

  GeoCtrlCompanion Companion = GeoCtrlCompanion.instance;

  /** Set once the proxy has been registered, when the interface is initialised. */
  boolean begin$ = begin$();

  static boolean begin$() {
    // Reading the registry makes sure its class is initialised first.
    HashMap proxies = ServiceRegistry.entries;
    // The first string is the second with "$Proxy" appended. Change the two together.
    android.support.v4.media.session.b_2.f("com.fennetix.elvilio.gnss.IGeoCtrl$Proxy",
        binder.InterfaceBindings.create(GeoCtrl.class, "com.fennetix.elvilio.gnss.IGeoCtrl", GeoCtrlProxy.class), new ProxyFactory(1));
    // This return value is what begin$ stores.
    return true;
  }

  Object execute(int callerId, kotlin.coroutines.Continuation aCon);

  Object getStatus(kotlin.coroutines.Continuation aCon);
}
