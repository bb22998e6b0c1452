/*
 * Declares a remote service whose five operations each take a Continuation and return Object, the
 * form of suspend calls. Values of this interface are serialized through RemoteProxySerializer.
 * The initialized constant forces initializeProxy to run when the interface is first initialized.
 */
package app.elvilio;

import java.util.HashMap;

@kotlinx.serialization.Serializable(with = RemoteProxySerializer.class)
public interface IElviLioService extends ipc.RemoteCall {

    SerializerHolder7 Companion = SerializerHolder7.INSTANCE;

    /**
     * This interface field is initialized once, so initializeProxy runs when IElviLioService is
     * first initialized.
     */
    boolean initialized = initializeProxy();

    Object getFile(String path, kotlin.coroutines.Continuation continuation);

    Object getNotifications(kotlin.coroutines.Continuation continuation);

    Object getSessionInfo(kotlin.coroutines.Continuation continuation);

    Object getState(kotlin.coroutines.Continuation continuation);

    Object getStatus(kotlin.coroutines.Continuation continuation);

    static boolean initializeProxy() {
        HashMap hashMap = SerializerRegistry.serializerCache;
        // The hexadecimal key is used exactly as it stands, once bare and once with a "$Proxy"
        // suffix.
        android.support.v4.media.session.b_2.f("f37c2d00650b1c20019ddf102a50855bbb9e99856be972464fcd1c4e11a1ecc4$Proxy", emoji.CloseUtils.b(SerializableInterfaceV1Proxy.class, "f37c2d00650b1c20019ddf102a50855bbb9e99856be972464fcd1c4e11a1ecc4", RemoteBackupProxy.class), new ProxyFactory(20));
        // These getClass calls only load the classes behind each Companion, running their static
        // initializers before this method returns true.
        BackupRepoList.Companion.getClass();
        UdiskFileService.Companion.getClass();
        BackupRepoMetadata.Companion.getClass();
        return true;
    }
}
