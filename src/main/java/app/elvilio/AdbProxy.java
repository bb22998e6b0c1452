package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;
import java.util.HashMap;

/**
 * Local interface declaration for {@code com.fennetix.elvilio.adbp.IAdbProxy},
 * registered statically via {@code registerProxy()} with {@code ProxyFactory(12)}.
 */
@kotlinx.serialization.Serializable(with = RemoteInterfaceSerializer.class)
public interface AdbProxy extends RemoteCall {
    public static final ValueSerializerHolder Companion = ValueSerializerHolder.INSTANCE;
    /**
     * Registration happens when the interface is initialized. This field always holds true.
     */
    public static final boolean registered = registerProxy();

    /**
     * Registers a proxy factory for IAdbProxy (registry name as given), returning
     * {@code true} for the {@code registered} flag.
     */
    static boolean registerProxy() {
        HashMap map = SerializerRegistry.serializerCache;
        // The key is the interface name plus "$Proxy", paired with AdbProxyStub. Factory code is
        // 12.
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.adbp.IAdbProxy$Proxy",
                CloseUtils.b(
                        AdbProxy.class, "com.fennetix.elvilio.adbp.IAdbProxy", AdbProxyStub.class), new ProxyFactory(12));
        // Reading IBinderService.Companion initializes IBinderService together with this
        // registration.
        IBinderService.Companion.getClass();
        return true;
    }
}
