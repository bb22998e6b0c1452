/*
 * Remote-call interface whose serialization goes through RemoteServiceSerializer. Initializing the
 * interface runs register, which maps the proxy name to a binding of the interface, its service
 * name and SharedFolderServiceProxy, plus a proxy factory.
 */
package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;
import java.util.HashMap;
import kotlinx.serialization.Serializable;

@Serializable(with = RemoteServiceSerializer.class)
public interface ISharedFolderService extends RemoteCall {
  SerializerCompanion3 Companion = SerializerCompanion3.INSTANCE;

  boolean registered = register();

  static boolean register() {
    // makes sure the registry is initialized before registering
    HashMap entries = ServiceRegistry.entries;
    android.support.v4.media.session.b_2.f(
        "com.fennetix.elvilio.sharedfolder.ISharedFolderService$Proxy",
        binder.InterfaceBindings.create(
            ISharedFolderService.class,
            "com.fennetix.elvilio.sharedfolder.ISharedFolderService",
            SharedFolderServiceProxy.class),
        new ProxyFactory(19));
    // Reading the provider's Companion field forces ISharedFolderProvider to initialize as well.
    ISharedFolderProvider.Companion.getClass();
    return true;
  }
}
