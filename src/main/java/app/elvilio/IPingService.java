package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;
import java.util.HashMap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.serialization.Serializable;

/**
 * Remote interface with six ping calls. Each takes a continuation for its suspending result.
 */
@Serializable(with = RemoteServiceSerializer.class)
public interface IPingService extends RemoteCall {
  PingServiceCompanion Companion = PingServiceCompanion.INSTANCE;

  /**
   * Initializing this constant runs register(), so the proxy is registered when the interface is
   * first initialized.
   */
  boolean registered = register();

  static boolean register() {
    // makes sure the registry is initialized before registering
    HashMap entries = ServiceRegistry.entries;
    // The key is the remote interface name with a $Proxy suffix. The descriptor ties this
    // interface to PingServiceProxy.
    android.support.v4.media.session.b_2.f(
        "com.fennetix.elvilio.vbinder.IPingService$Proxy",
        CloseUtils.createProxyDescriptor(
            IPingService.class,
            "com.fennetix.elvilio.vbinder.IPingService",
            PingServiceProxy.class),
        new ProxyFactory(18));
    return true;
  }

  Object connectPing(ContinuationImpl continuation);

  Object getPingStatus(int value, ContinuationImpl continuation);

  Object pingHost(int value, ContinuationImpl continuation);

  Object pingPayload(byte[] data, ContinuationImpl continuation);

  Object sendPingBurst(int first, int second, ContinuationImpl continuation);

  Object setPingMode(int first, int second, ContinuationImpl continuation);
}
