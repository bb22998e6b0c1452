/*
 * Declares a remote ping service with six suspend-style methods and registers it for proxying when
 * the interface is initialized. The registered constant makes register() run. register() links the
 * proxy class name, an interface binding to PingServiceProxy and a ProxyFactory of kind 18.
 * Incoming calls reach invoke by method code and are passed on with the continuation wrapped in a
 * ProxyContext.
 */
package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;
import java.util.HashMap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.serialization.Serializable;

@Serializable(with = RemoteServiceSerializer.class)
public interface IPingService extends RemoteCall {
  PingServiceCompanion Companion = PingServiceCompanion.INSTANCE;

  /**
   * Interface constants are set when the interface is initialized, so register() runs once for
   * each time the class is loaded.
   */
  boolean registered = register();

  static boolean register() {
    // makes sure the registry is initialized before registering
    HashMap entries = ServiceRegistry.entries;
    android.support.v4.media.session.b_2.f(
        "com.fennetix.elvilio.vbinder.IPingService$Proxy",
        binder.InterfaceBindings.create(
            IPingService.class,
            "com.fennetix.elvilio.vbinder.IPingService",
            PingServiceProxy.class),
        new ProxyFactory(18));
    return true;
  }

  /** A call for this service by method code, routed to its method through b_2.d. */
  default Object dispatchCall(int code, Object[] args, ProxyContext call) {
    return android.support.v4.media.session.b_2.d(this, code, args, call);
  }

  @Override
  default Object invoke(int code, Object[] args, kotlin.coroutines.Continuation continuation) {
    // Wraps the continuation so that dispatchCall receives a ProxyContext.
    return dispatchCall(code, args, new ProxyContext(continuation));
  }

  Object connectPing(kotlin.coroutines.Continuation continuation);

  Object getPingStatus(int value, kotlin.coroutines.Continuation continuation);

  Object pingHost(int value, kotlin.coroutines.Continuation continuation);

  Object pingPayload(byte[] data, kotlin.coroutines.Continuation continuation);

  Object sendPingBurst(int first, int second, kotlin.coroutines.Continuation continuation);

  Object setPingMode(int first, int second, kotlin.coroutines.Continuation continuation);
}
