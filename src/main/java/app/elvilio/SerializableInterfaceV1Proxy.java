package app.elvilio;

import app.elvilio.RemoteHandle;

import java.util.HashMap;

@kotlinx.serialization.Serializable(with = ProxySerializer.class)
public interface SerializableInterfaceV1Proxy extends ipc.RemoteCall {
    SerializerSingletonB Companion = SerializerSingletonB.INSTANCE;

    // Registers the proxy for this interface as soon as the interface is initialized.
    boolean registered = register();

    /**
     * Runs once, when the interface is initialized; factory index 15 sets this proxy apart from
     * the 16 and 17 ones.
     */
    static boolean register() {
        HashMap registry = SerializationRegistry.registry;
        android.support.v4.media.session.b_2.f(
                "a8d41ec359a04f2818884618e1626b5294170dd1720ee66509bf3ac109f07c52$Proxy",
                emoji.CloseUtils.b(SerializableInterfaceV1Proxy.class,
                        "a8d41ec359a04f2818884618e1626b5294170dd1720ee66509bf3ac109f07c52",
                        RemoteHandle.class),
                new ProxyFactory(15));
        // Touching IElviLioService's companion initializes that type too, running its registration.
        IElviLioService.Companion.getClass();
        return true;
    }
}
