/*
 * Exposes a folder granted through the Storage Access Framework as file operations keyed by
 * slash-separated paths relative to that folder. The granted tree URI is read from the
 * sharedFolderRoot state flow at the start of each call, and the constructor launches a coroutine
 * named "Monitor shared folder root" in the session scope. buildDocumentUri turns a path into a
 * document URI inside the tree, and pathInTree turns a returned document id back into a path.
 * Calls that open or change documents throw FileNotFoundException when no root is set, while the
 * listing and query calls return null instead.
 */
package app.elvilio;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class FileSession implements ISharedFolderProvider {

    /**
     * These columns are requested only by queryChildCursor; listChildren and queryDocument pass a
     * null projection and so get every column the provider offers.
     */
    public static final String[] projection = {
        "mime_type", "flags", "_display_name", "document_id", "_size", "last_modified"
    };

    @Override
    public final int getCode() {
        return 2;
    }

    @Override
    public final String getName() {
        return "com.fennetix.elvilio.sharedfolder.ISharedFolderProvider";
    }

    /**
     * This field is public and not assigned in this class; every operation first checks it for
     * null and goes no further if nothing has set it.
     */
    public kotlinx.coroutines.flow.StateFlow sharedFolderRoot;
    public final Context context;

    public FileSession(Context context, kotlinx.coroutines.CoroutineScope sessionScope, app.dispatch2.DispatchAdapter dispatchAdapter) {
        P5.i_2.e(context, "context");
        this.context = context;
        // The launched coroutine receives this object, the dispatch adapter and the scope; the
        // constructor returns without waiting for it.
        kotlinx.coroutines.BuildersKt.launch(sessionScope, new kotlinx.coroutines.CoroutineName("Monitor shared folder root"), kotlinx.coroutines.CoroutineStart.DEFAULT, new StoreResultContinuation(this, dispatchAdapter, sessionScope, null));
    }

    @Override
    public final Object invoke(int method, Object[] args, ProxyContext proxyContext) {
        return b.ThemeAttributes.e(this, method, args, proxyContext);
    }

    @Override
    public Object openFile(String path, String mode, kotlin.coroutines.Continuation continuation) {
        try {
            kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
            if (stateFlow == null) {
                P5.i_2.i("sharedFolderRoot");
                throw null;
            }
            // The root is read once per call, so a root change during the call does not affect it.
            Uri uri = (Uri) stateFlow.getValue();
            if (uri == null) {
                throw new FileNotFoundException();
            }
            // mode is passed to the content resolver unchanged, for example "r" or "rw"; a null
            // descriptor is reported as a missing file.
            ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(buildDocumentUri(uri, path), mode);
            if (openFileDescriptor == null) {
                throw new FileNotFoundException();
            }
            // The descriptor is not closed here; it is handed to FuseFileHandle still open.
            return new FuseFileHandle(openFileDescriptor);
        } catch (Throwable undeclared) {
            // rethrow lets FileNotFoundException and other checked exceptions leave this method as
            // they are, neither declared nor wrapped.
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object queryChildCursor(String path, String sortOrder, SuspendContinuation7 continuation) {
        kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
        if (stateFlow == null) {
            P5.i_2.i("sharedFolderRoot");
            throw null;
        }
        Uri uri = (Uri) stateFlow.getValue();
        if (uri != null) {
            // The path is appended directly to the tree's document id: tree id "primary:Share" and
            // path "/docs" list the children of "primary:Share/docs".
            Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri) + path);
            Cursor query = context.getContentResolver().query(buildChildDocumentsUriUsingTree, projection, null, null, sortOrder);
            if (query == null) {
                // A null cursor gives an empty source rather than null, so null from this method
                // means only that no root is set.
                return new EmptyMetadataSource();
            }
            // The cursor is not closed here; it is handed to CursorListing still open.
            return new CursorListing(query);
        }
        return null;
    }

    @Override
    public Object getAvailableBytes(SuspendContinuation7 continuation) {
        kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
        if (stateFlow == null) {
            P5.i_2.i("sharedFolderRoot");
            throw null;
        }
        // This check throws rather than returning null as the listing calls do.
        if (((Uri) stateFlow.getValue()) == null) {
            throw rethrow(new FileNotFoundException());
        }
        // Free space is measured on the external storage directory, not on the granted tree; the
        // root is only checked for presence.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return new RootMetadata(statFs.getAvailableBytes());
    }

    @Override
    public Object listChildren(String path, String sortOrder, kotlin.coroutines.Continuation continuation) {
        kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
        if (stateFlow == null) {
            P5.i_2.i("sharedFolderRoot");
            throw null;
        }
        Uri uri = (Uri) stateFlow.getValue();
        if (uri != null) {
            // The list gets one entry per cursor row, in the order the provider returns them under
            // sortOrder.
            ArrayList arrayList = new ArrayList();
            Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri) + path);
            Cursor query = context.getContentResolver().query(buildChildDocumentsUriUsingTree, null, null, null, sortOrder);
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        arrayList.add(Q7.ViewDebounce.a(query));
                    }
                } catch (Throwable e) {
                    // On failure the cursor and the exception go to CloseUtils.z before the
                    // exception propagates; on success the same call gets null, so it runs once on
                    // either path.
                    try {
                        throw e;
                    } finally {
                        emoji.CloseUtils.z(query, e);
                    }
                }
                emoji.CloseUtils.z(query, null);
            }
            DocumentsMetadataCompanion documentsMetadataCompanion = DocumentsMetadata.Companion;
            return arrayList;
        }
        return null;
    }

    @Override
    public Object createDocument(String parentPath, String mimeType, String displayName, kotlin.coroutines.Continuation continuation) {
        try {
            kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
            if (stateFlow == null) {
                P5.i_2.i("sharedFolderRoot");
                throw null;
            }
            Uri uri = (Uri) stateFlow.getValue();
            if (uri == null) {
                throw new FileNotFoundException();
            }
            // The new document goes under parentPath, and its URI is turned back into a path: a
            // document id "primary:Share/docs/a.txt" in tree "primary:Share" returns
            // "/docs/a.txt".
            Uri createDocument = DocumentsContract.createDocument(context.getContentResolver(), buildDocumentUri(uri, parentPath), mimeType, displayName);
            if (createDocument == null) {
                // A null URI becomes an ErrnoException with EIO that names the failed call.
                throw new ErrnoException("createDocument", OsConstants.EIO);
            }
            String documentId = DocumentsContract.getDocumentId(createDocument);
            P5.i_2.d(documentId, "getDocumentId(...)");
            String treeDocumentId = DocumentsContract.getTreeDocumentId(createDocument);
            P5.i_2.d(treeDocumentId, "getTreeDocumentId(...)");
            return pathInTree(documentId, treeDocumentId);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object queryDocument(String path, SuspendContinuation7 continuation) {
        kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
        if (stateFlow == null) {
            P5.i_2.i("sharedFolderRoot");
            throw null;
        }
        Uri uri = (Uri) stateFlow.getValue();
        if (uri != null) {
            Uri buildDocumentUri = buildDocumentUri(uri, path);
            Cursor query = context.getContentResolver().query(buildDocumentUri, null, null, null, null);
            if (query != null) {
                DocumentMetadata documentMetadata = null;
                try {
                    // Only the first row is read; a cursor with no rows gives null, as do a null
                    // cursor and a missing root.
                    if (query.moveToNext()) {
                        documentMetadata = Q7.ViewDebounce.a(query);
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        emoji.CloseUtils.z(query, e);
                    }
                }
                emoji.CloseUtils.z(query, null);
                return documentMetadata;
            }
            return null;
        }
        return null;
    }

    @Override
    public Object renameDocument(String path, String displayName, SuspendContinuation7 continuation) {
        try {
            kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
            if (stateFlow == null) {
                P5.i_2.i("sharedFolderRoot");
                throw null;
            }
            Uri uri = (Uri) stateFlow.getValue();
            if (uri == null) {
                throw new FileNotFoundException();
            }
            Uri renameDocument = DocumentsContract.renameDocument(context.getContentResolver(), buildDocumentUri(uri, path), displayName);
            if (renameDocument != null) {
                String documentId = DocumentsContract.getDocumentId(renameDocument);
                P5.i_2.d(documentId, "getDocumentId(...)");
                String treeDocumentId = DocumentsContract.getTreeDocumentId(renameDocument);
                P5.i_2.d(treeDocumentId, "getTreeDocumentId(...)");
                return pathInTree(documentId, treeDocumentId);
            }
            // Unlike create, copy and move, a null URI from the provider comes back as null
            // instead of raising EIO.
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object copyDocument(String sourcePath, String targetParentPath, kotlin.coroutines.Continuation continuation) {
        try {
            kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
            if (stateFlow == null) {
                P5.i_2.i("sharedFolderRoot");
                throw null;
            }
            Uri uri = (Uri) stateFlow.getValue();
            if (uri == null) {
                throw new FileNotFoundException();
            }
            // The copy is placed in targetParentPath, and the path returned is that of the new
            // copy, not of the source.
            Uri copyDocument = DocumentsContract.copyDocument(context.getContentResolver(), buildDocumentUri(uri, sourcePath), buildDocumentUri(uri, targetParentPath));
            if (copyDocument == null) {
                throw new ErrnoException("copyDocument", OsConstants.EIO);
            }
            String documentId = DocumentsContract.getDocumentId(copyDocument);
            P5.i_2.d(documentId, "getDocumentId(...)");
            String treeDocumentId = DocumentsContract.getTreeDocumentId(copyDocument);
            P5.i_2.d(treeDocumentId, "getTreeDocumentId(...)");
            return pathInTree(documentId, treeDocumentId);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object moveDocument(String sourcePath, String sourceParentPath, String targetParentPath, kotlin.coroutines.Continuation continuation) {
        try {
            kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
            if (stateFlow == null) {
                P5.i_2.i("sharedFolderRoot");
                throw null;
            }
            Uri uri = (Uri) stateFlow.getValue();
            if (uri == null) {
                throw new FileNotFoundException();
            }
            // The provider's move needs the source's current parent as well as the target parent;
            // all three URIs are built from the same root.
            Uri moveDocument = DocumentsContract.moveDocument(context.getContentResolver(), buildDocumentUri(uri, sourcePath), buildDocumentUri(uri, sourceParentPath), buildDocumentUri(uri, targetParentPath));
            if (moveDocument == null) {
                throw new ErrnoException("moveDocument", OsConstants.EIO);
            }
            String documentId = DocumentsContract.getDocumentId(moveDocument);
            P5.i_2.d(documentId, "getDocumentId(...)");
            String treeDocumentId = DocumentsContract.getTreeDocumentId(moveDocument);
            P5.i_2.d(treeDocumentId, "getTreeDocumentId(...)");
            return pathInTree(documentId, treeDocumentId);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object deleteDocument(String path, SuspendContinuation7 continuation) {
        try {
            kotlinx.coroutines.flow.StateFlow stateFlow = sharedFolderRoot;
            if (stateFlow == null) {
                P5.i_2.i("sharedFolderRoot");
                throw null;
            }
            Uri uri = (Uri) stateFlow.getValue();
            if (uri == null) {
                throw new FileNotFoundException();
            }
            // A false result from the provider becomes an EIO ErrnoException.
            if (!DocumentsContract.deleteDocument(context.getContentResolver(), buildDocumentUri(uri, path))) {
                throw new ErrnoException("deleteDocument", OsConstants.EIO);
            }
            return z5.F_2.a;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Maps a path to a document URI inside the tree. "/" gives the tree's own document, and any
     * other path is appended to the tree document id, so it must begin with "/": "/docs/a.txt"
     * under tree id "primary:Share" gives "primary:Share/docs/a.txt".
     */
    public static Uri buildDocumentUri(Uri uri, String path) {
        if (path.equals("/")) {
            Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
            P5.i_2.d(buildDocumentUriUsingTree, "buildDocumentUriUsingTree(...)");
            return buildDocumentUriUsingTree;
        }
        Uri buildDocumentUriUsingTree2 = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri) + path);
        P5.i_2.d(buildDocumentUriUsingTree2, "buildDocumentUriUsingTree(...)");
        return buildDocumentUriUsingTree2;
    }

    /**
     * The inverse of buildDocumentUri: a document's path from its tree, starting with "/". With tree
     * id "primary:Share", "primary:Share/docs" gives "/docs" and "primary:Share" gives "/".
     */
    private static String pathInTree(String documentId, String treeDocumentId) {
        // removePrefix leaves a string unchanged when the prefix is absent, so an id outside the
        // tree comes back as "/" followed by the whole id.
        return "/".concat(kotlin.text.StringsKt.removePrefix(kotlin.text.StringsKt.removePrefix(documentId, treeDocumentId), "/"));
    }

    // ISharedFolderProvider's calls by the names its interface gives them (b.ThemeAttributes.e's codes 1 to 10),
    // answered by the document operations above; those that take no real continuation get null.

    @Override
    public Object getRootFolder(kotlin.coroutines.Continuation continuation) {
        // Root information here is only the free byte count from getAvailableBytes.
        return getAvailableBytes(null);
    }

    @Override
    public Object queryInfo(String path, kotlin.coroutines.Continuation continuation) {
        return queryDocument(path, null);
    }

    @Override
    public Object getFileHandle(String path, String sortOrder, kotlin.coroutines.Continuation continuation) {
        // getFileHandle returns the fully read list of children, while getFileInfo below returns
        // an open cursor listing.
        return listChildren(path, sortOrder, continuation);
    }

    @Override
    public Object openFuseFile(String path, String mode, kotlin.coroutines.Continuation continuation) {
        return openFile(path, mode, continuation);
    }

    @Override
    public Object resolveName(String parentPath, String mimeType, String displayName, kotlin.coroutines.Continuation continuation) {
        return createDocument(parentPath, mimeType, displayName, continuation);
    }

    @Override
    public Object removeFolder(String path, kotlin.coroutines.Continuation continuation) {
        return deleteDocument(path, null);
    }

    @Override
    public Object getDisplayName(String path, String displayName, kotlin.coroutines.Continuation continuation) {
        return renameDocument(path, displayName, null);
    }

    @Override
    public Object resolvePath(String sourcePath, String sourceParentPath, String targetParentPath, kotlin.coroutines.Continuation continuation) {
        return moveDocument(sourcePath, sourceParentPath, targetParentPath, continuation);
    }

    @Override
    public Object getFilePath(String sourcePath, String targetParentPath, kotlin.coroutines.Continuation continuation) {
        return copyDocument(sourcePath, targetParentPath, continuation);
    }

    @Override
    public Object getFileInfo(String path, String sortOrder, kotlin.coroutines.Continuation continuation) {
        return queryChildCursor(path, sortOrder, null);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is to an erased type parameter and checks nothing at run time, so the thrown
        // object leaves unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
