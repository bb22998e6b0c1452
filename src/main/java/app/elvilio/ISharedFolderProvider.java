package app.elvilio;


import java.util.HashMap;

@kotlinx.serialization.Serializable(with = ProxySerializer.class)
public interface ISharedFolderProvider extends ipc.RemoteCall {

    DefaultCompanion Companion = DefaultCompanion.INSTANCE;

    // Registers the proxy for this interface as soon as the interface is initialized.
    boolean registered = register();

    /**
     * Runs once at interface initialization; factory index 17 selects this proxy.
     */
    static boolean register() {
        HashMap registry = SerializationRegistry.registry;
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.sharedfolder.ISharedFolderProvider$Proxy",
                binder.InterfaceBindings.create(ISharedFolderProvider.class,
                        "com.fennetix.elvilio.sharedfolder.ISharedFolderProvider",
                        SharedFolderStub.class),
                new ProxyFactory(17));
        // Initializes each metadata and handle type this interface exchanges, so their static
        // registrations run along with this one.
        RootMetadata.Companion.getClass();
        DocumentMetadata.Companion.getClass();
        DocumentsMetadata.Companion.getClass();
        FuseFile.Companion.getClass();
        SharedFolderIterator.Companion.getClass();
        return true;
    }

    /**
     * Each method takes its continuation last and returns Object; a caller must check for
     * F5.a.COROUTINE_SUSPENDED before casting, as CoroutineState7 does.
     */
    Object getDisplayName(String folderId, String fileId, kotlin.coroutines.Continuation continuation);

    Object getFileHandle(String folderId, String path, kotlin.coroutines.Continuation continuation);

    Object getFileInfo(String folderId, String fileId, kotlin.coroutines.Continuation continuation);

    Object getFilePath(String folderId, String fileId, kotlin.coroutines.Continuation continuation);

    Object getRootFolder(kotlin.coroutines.Continuation continuation);

    Object openFuseFile(String folderId, String fileId, kotlin.coroutines.Continuation continuation);

    Object queryInfo(String folderId, kotlin.coroutines.Continuation continuation);

    Object removeFolder(String folderId, kotlin.coroutines.Continuation continuation);

    Object resolveName(String folderId, String parentId, String name, kotlin.coroutines.Continuation continuation);

    Object resolvePath(String folderId, String path, String mode, kotlin.coroutines.Continuation continuation);
}
