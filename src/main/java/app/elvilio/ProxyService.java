/*
 * Remote interface of five calls, each taking a continuation: start a transfer in an archive
 * format, list files by type, stop a session with a writer, and query status and capabilities. Its
 * static field runs initialize when the interface is first set up, which registers its binding.
 */
package app.elvilio;

import binder.InterfaceBindings;
import ipc.RemoteCall;
import java.util.HashMap;

@kotlinx.serialization.Serializable(with = BinderInterfaceSerializer.class)
public interface ProxyService extends RemoteCall {
    boolean initialized = initialize();

    SerializerHolderA Companion = SerializerHolderA.INSTANCE;

    Object startTransfer(ArchiveFormat format, kotlin.coroutines.Continuation continuation);

    Object listFiles(MimeType mimeType, kotlin.coroutines.Continuation continuation);

    Object stopSession(ByteWriterProxy writer, kotlin.coroutines.Continuation continuation);

    Object getStatus(kotlin.coroutines.Continuation present);

    Object getCapabilities(kotlin.coroutines.Continuation continuation);

    static boolean initialize() {
        // reading the map makes sure the registry's static setup has run
        HashMap cache = SerializerRegistry.serializerCache;
        // The binding ties this interface and FlashTransferProxy to the descriptor string, and it
        // is stored under that string plus $Proxy together with a ProxyFactory of kind 14.
        android.support.v4.media.session.b_2.f("923e7d105f84c6ba029d7518c3e64209fb57a3190d82c4e15f63b097248da51c$Proxy", InterfaceBindings.create(ProxyService.class, "923e7d105f84c6ba029d7518c3e64209fb57a3190d82c4e15f63b097248da51c", FlashTransferProxy.class), new ProxyFactory(14));
        ArchiveFormat.Companion.getClass();
        MimeType.Companion.getClass();
        ByteWriterProxy.Companion.getClass();
        return true;
    }
}
