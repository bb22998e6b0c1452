/*
 * Remote-call interface serialized with ServiceFailure. Its begin$ passes the ISocket$Proxy name,
 * a CloseUtils.bind binding and a new ProxyFactory(0) to b_2.f.
 */
package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;

import java.util.HashMap;

@kotlinx.serialization.Serializable(with = ServiceFailure.class)
public interface ProxyInterface extends RemoteCall {
    ServiceFailureCompanion Companion = ServiceFailureCompanion.INSTANCE;
    /**
     * Initializing this constant runs begin$ once, when the interface is initialized.
     */
    boolean begin$ = begin$();

    // Registers the socket proxy factory when the interface is first loaded.
    static boolean begin$() {
        HashMap registry = ServiceRegistry.entries;
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.adbp.ISocket$Proxy",
                CloseUtils.bind(ProxyInterface.class, "com.fennetix.elvilio.adbp.ISocket", RemoteSocketAdapter.class), new ProxyFactory(0));
        return true;
    }
}
