/*
 * Initialising the interface runs begin, because the constant booleanValue is computed by it.
 * begin builds a CloseUtils binding of Registrable with RemoteInvoker2 and passes it, with a
 * ProxyFactory, to another call.
 */
package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;

import java.util.HashMap;

@kotlinx.serialization.Serializable(with = RegistrableSerializer.class)
public interface Registrable extends RemoteCall {
    static boolean begin() {
        HashMap map = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.f("", CloseUtils.binding(Registrable.class, "", RemoteInvoker2.class), new ProxyFactory(10));
        ExportableService.Companion.getClass();
        return true;
    }

    SerializerHolder10 Companion = SerializerHolder10.INSTANCE;
    boolean booleanValue = begin();
}
