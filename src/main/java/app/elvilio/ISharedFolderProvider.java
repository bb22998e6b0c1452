/*
 * Declares the remote shared-folder provider: ten abstract operations that each take a
 * continuation, plus invoke entry points that route numbered calls. register hands b_2.f a proxy
 * name, a binding built from this interface, its name and SharedFolderStub, and ProxyFactory(17).
 * It then touches the companions of the metadata and file types so they initialize with it. Each
 * document-style default method forwards its arguments in order to one abstract operation.
 */
package app.elvilio;


import java.util.HashMap;

@kotlinx.serialization.Serializable(with = ProxySerializer.class)
public interface ISharedFolderProvider extends ipc.RemoteCall {

    DefaultCompanion Companion = DefaultCompanion.INSTANCE;

    // Registers the proxy for this interface as soon as the interface is initialized.
    boolean registered = register();

    static boolean register() {
        HashMap registry = SerializationRegistry.registry;
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.sharedfolder.ISharedFolderProvider$Proxy",
                binder.InterfaceBindings.create(ISharedFolderProvider.class,
                        "com.fennetix.elvilio.sharedfolder.ISharedFolderProvider",
                        SharedFolderStub.class),
                new ProxyFactory(17));
        // Touching each companion initializes that class and runs static blocks such as
        // DocumentMetadata's as part of this interface's initialization.
        RootMetadata.Companion.getClass();
        DocumentMetadata.Companion.getClass();
        DocumentsMetadata.Companion.getClass();
        FuseFile.Companion.getClass();
        SharedFolderIterator.Companion.getClass();
        return true;
    }

    /** Runs a call made on the provider by code (b.ThemeAttributes.e's codes). */
    default Object invoke(int code, Object[] args, ProxyContext call) {
        return b.ThemeAttributes.e(this, code, args, call);
    }

    /**
     * Wraps the continuation in a new ProxyContext so both invoke forms reach the same routing in
     * b.ThemeAttributes.e.
     */
    @Override
    default Object invoke(int code, Object[] args, kotlin.coroutines.Continuation continuation) {
        return invoke(code, args, new ProxyContext(continuation));
    }

    // The same calls by the names of the phone's implementation (FileSession's document operations). A provider
    // that implements only the names above answers them through these.

    default Object openFile(String path, String mode, kotlin.coroutines.Continuation continuation) {
        // Arguments pass positionally: path becomes folderId and mode becomes fileId.
        return openFuseFile(path, mode, continuation);
    }

    default Object queryChildCursor(String path, String sortOrder, SuspendContinuation7 continuation) {
        // sortOrder lands in getFileInfo's fileId parameter.
        return getFileInfo(path, sortOrder, continuation);
    }

    default Object getAvailableBytes(SuspendContinuation7 continuation) {
        return getRootFolder(continuation);
    }

    default Object listChildren(String path, String sortOrder, kotlin.coroutines.Continuation continuation) {
        // sortOrder reaches getFileHandle as its path parameter.
        return getFileHandle(path, sortOrder, continuation);
    }

    default Object createDocument(String parentPath, String mimeType, String displayName, kotlin.coroutines.Continuation continuation) {
        // parentPath, mimeType and displayName fill folderId, parentId and name, in that order.
        return resolveName(parentPath, mimeType, displayName, continuation);
    }

    default Object queryDocument(String path, SuspendContinuation7 continuation) {
        return queryInfo(path, continuation);
    }

    default Object renameDocument(String path, String displayName, SuspendContinuation7 continuation) {
        // displayName is passed as getDisplayName's fileId.
        return getDisplayName(path, displayName, continuation);
    }

    default Object copyDocument(String sourcePath, String targetParentPath, kotlin.coroutines.Continuation continuation) {
        // sourcePath and targetParentPath become folderId and fileId.
        return getFilePath(sourcePath, targetParentPath, continuation);
    }

    default Object moveDocument(String sourcePath, String sourceParentPath, String targetParentPath, kotlin.coroutines.Continuation continuation) {
        // sourcePath, sourceParentPath and targetParentPath arrive as folderId, path and mode.
        return resolvePath(sourcePath, sourceParentPath, targetParentPath, continuation);
    }

    default Object deleteDocument(String path, SuspendContinuation7 continuation) {
        return removeFolder(path, continuation);
    }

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
