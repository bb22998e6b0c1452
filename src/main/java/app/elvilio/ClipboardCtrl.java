/*
 * Declares the clipboard remote interface with three suspending calls: an enable flag, clip text
 * and a sync toggle. Each call takes a Continuation and returns an Object. Loading the interface
 * initializes the static registered field, which runs registerProxy and passes the proxy name, an
 * InterfaceBindings entry and ProxyFactory(21) to b_2.f. The entry is built from this interface,
 * its remote descriptor string and ClipboardProxy.
 */
package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;
import java.util.HashMap;

/**
 * Proxy interface for {@code com.fennetix.elvilio.clipboard.IClipboardCtrl}, registered
 * statically via {@code registerProxy()}.
 */
@kotlinx.serialization.Serializable(with = RemoteInterfaceSerializer.class)
public interface ClipboardCtrl extends RemoteCall {
    public static final InterfaceCompanion Companion = InterfaceCompanion.INSTANCE;
    /**
     * Registration runs when the interface is initialized, not on a method call, and the stored
     * value is always true.
     */
    public static final boolean registered = registerProxy();

    Object setEnabled(boolean enabled, kotlin.coroutines.Continuation continuation) throws Throwable;

    Object setClipText(String text, kotlin.coroutines.Continuation continuation) throws Throwable;

    Object enableSync(boolean enabled, kotlin.coroutines.Continuation continuation) throws Throwable;

    /**
     * Registers a proxy factory for ClipboardCtrl, returning true to mark
     * successful registration.
     */
    static boolean registerProxy() {
        HashMap map = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.clipboard.IClipboardCtrl$Proxy",
                binder.InterfaceBindings.create(
                        ClipboardCtrl.class, "com.fennetix.elvilio.clipboard.IClipboardCtrl", ClipboardProxy.class), new ProxyFactory(21));
        return true;
    }
}
