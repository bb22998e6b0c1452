/*
 * Stores backup repositories as subfolders of a ".backup" folder inside a document tree reached
 * through the Storage Access Framework, each holding a CBOR-encoded ".metadata" file. The tree
 * root comes from a StateFlow, and every folder operation reads it first, failing with "Backup
 * folder not selected" while it holds null. getNotifications creates a repository folder named by
 * a random UUID and writes its metadata; getSessionInfo lists those folders and decodes each
 * metadata file; getFile checks one repository's metadata and opens its folder as a
 * DocumentFileSystem. getState reports free space on external storage, and dispatch hands numbered
 * calls to CallDispatcher.
 */
package app.elvilio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import kotlinx.serialization.cbor.Cbor;
import kotlinx.serialization.cbor.CborKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import app.dispatch.CallDispatcher;
import kotlinx.coroutines.flow.Flow;
import app.auth2.DescriptorLambda;
import kotlinx.serialization.KSerializer;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;
import app.telemetry.TelemetryLogger;
import app.text.ranges.StringUtils;
import app.theme.ThemeAttributes;
import app.transport.Connection;
import emoji.CloseUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

// Keeps backup repositories in the ".backup" folder of the user-selected document tree.
public final class BackupStorageProvider implements BackupStorage {
    /**
     * Shared by all instances; getSessionInfo logs each repository it cannot load and the count it
     * returns.
     */
    public static final TelemetryLogger logger = new TelemetryLogger("BackupStorageProvider");
    /**
     * One CBOR format serves both the write in getNotifications and the reads in getSessionInfo,
     * so both sides of a .metadata file use the same configuration.
     */
    public static final Cbor json = CborKt.Cbor(Cbor.Default, new DescriptorLambda(8));
    public final Context context;
    /**
     * Holds the selected tree root, or null when none is selected; until the field itself is
     * assigned, each folder method raises UninitializedPropertyAccessException.
     */
    public StateFlow backupFolderRootState;

    public BackupStorageProvider(Context context, CoroutineScope sessionScope, Flow backupFolderRoot) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(backupFolderRoot, "backupFolderRoot");
        this.context = context;
        // The coroutine receives this provider, the root flow and the scope, and as a child of
        // sessionScope it is cancelled along with that scope.
        BuildersKt.launch(sessionScope, new CoroutineName("Monitor backup folder root"), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackupRootMonitorLambda(this, backupFolderRoot, sessionScope, null));
    }

    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final Object getState(Continuation continuation) {
        // Free bytes are block size times available blocks, e.g. 4096-byte blocks with 250,000
        // free give 1,024,000,000.
        long availableBytes;
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            availableBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } catch (Exception unused) {
            // Any failure is reported as -1 instead of being thrown, so callers must read a
            // negative value as unknown.
            availableBytes = -1;
        }
        return new Long(availableBytes);
    }

    @Override
    public final Object getFile(String id, Continuation continuation) {
        try {
            Context context = this.context;
            StateFlow stateFlow = this.backupFolderRootState;
            if (stateFlow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backupFolderRoot");
                throw null;
            }
            Uri folderRoot = (Uri) stateFlow.getValue();
            if (folderRoot == null) {
                throw new IllegalStateException("Backup folder not selected");
            }
            // Rejects ids that would name the .backup folder itself or reach outside one entry of
            // it: empty, ".", "..", or anything containing '/' or '\'; "repo1" passes, "../x"
            // fails.
            if (id != null && (id.isEmpty() || id.equals(".") || id.equals("..") || id.indexOf('/') >= 0 || id.indexOf('\\') >= 0)) {
                throw new IllegalArgumentException("Invalid repository id");
            }
            // Resolves <root>/.backup/<id>/.metadata; the cursor asks only for last_modified and
            // is closed at once, and any exception from the query becomes the IOException below.
            Uri metadataUri = ThemeAttributes.resolveUri(folderRoot, "/.backup/" + id + "/.metadata");
            try {
                CloseUtils.closeFinally(context.getContentResolver().query(metadataUri, new String[]{"last_modified"}, null, null, null), null);
            } catch (Exception unused) {
                throw new IOException("Repository not exists or corrupted");
            }
            // The returned file system is rooted at the repository folder, not at its metadata
            // file.
            return new DocumentFileSystem(context, ThemeAttributes.resolveUri(folderRoot, "/.backup/".concat(id)));
        } catch (Throwable t) {
            // Rethrows the original exception unchanged, checked ones included.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object getStatus(Continuation continuation) {
        try {
            StateFlow stateFlow = this.backupFolderRootState;
            if (stateFlow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backupFolderRoot");
                throw null;
            }
            Uri folderRoot = (Uri) stateFlow.getValue();
            if (folderRoot == null) {
                throw new IllegalStateException("Backup folder not selected");
            }
            // The tree Uri path is cut to the text after ':' and prefixed with '/'; a missing path
            // or no result from the helper gives just "/".
            String path = folderRoot.getPath();
            String substringAfter = path != null ? StringUtils.substringAfter(path, ":") : null;
            if (substringAfter == null) {
                substringAfter = "";
            }
            return "/".concat(substringAfter);
        } catch (Throwable t) {
            // Any failure here, including no folder being selected, makes the method return an
            // empty string.
            ResultKt.createFailure(t);
            return "";
        }
    }

    @Override
    public final Object getSessionInfo(Continuation continuation) {
        try {
            StateFlow stateFlow = this.backupFolderRootState;
            if (stateFlow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backupFolderRoot");
                throw null;
            }
            Uri value = (Uri) stateFlow.getValue();
            if (value == null) {
                throw new IllegalStateException("Backup folder not selected");
            }
            // Child-listing Uri for the .backup folder, built from the tree's document id plus
            // "/.backup".
            Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(value, DocumentsContract.getTreeDocumentId(value) + "/.backup");
            ArrayList arrayList = new ArrayList();
            try {
                // Only display names are read; each one is taken as a repository id.
                Cursor query = this.context.getContentResolver().query(buildChildDocumentsUriUsingTree, new String[]{"_display_name"}, null, null, null);
                if (query != null) {
                    try {
                        while (query.moveToNext()) {
                            String string = query.getString(query.getColumnIndexOrThrow("_display_name"));
                            try {
                                // Each repository's metadata lives at /.backup/<name>/.metadata
                                // under the tree.
                                String path = "/.backup/" + string + "/.metadata";
                                Uri metadataUri;
                                if (path.equals("/")) {
                                    metadataUri = DocumentsContract.buildDocumentUriUsingTree(value, DocumentsContract.getTreeDocumentId(value));
                                } else {
                                    metadataUri = DocumentsContract.buildDocumentUriUsingTree(value, DocumentsContract.getTreeDocumentId(value) + path);
                                }
                                InputStream openInputStream = this.context.getContentResolver().openInputStream(metadataUri);
                                Intrinsics.checkNotNull(openInputStream);
                                BackupRepoMetadata metadata;
                                try {
                                    Cbor json2 = json;
                                    KSerializer serializer = BackupRepoMetadata.Companion.serializer();
                                    // The buffer starts at the larger of 8 KB and the stream's
                                    // available() estimate and grows as the copy needs.
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, openInputStream.available()));
                                    ThemeAttributes.copyStream(openInputStream, byteArrayOutputStream);
                                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                                    Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                                    // Decodes with the same format and serializer that
                                    // getNotifications writes with.
                                    metadata = (BackupRepoMetadata) json2.decodeFromByteArray(serializer, byteArray);
                                } catch (Throwable th) {
                                    // Closes the stream with the failure attached before
                                    // rethrowing, so the decode error is kept.
                                    CloseUtils.closeFinally(openInputStream, th);
                                    throw th;
                                }
                                CloseUtils.closeFinally(openInputStream, null);
                                arrayList.add(metadata);
                            } catch (Exception e) {
                                // A missing file, a null stream or undecodable bytes only skip
                                // this repository after logging; the remaining ones still load.
                                TelemetryLogger.logEventWithCause(logger, "Load repo " + string + " failed", e, 4);
                            }
                        }
                    } catch (Throwable th) {
                        // The cursor is closed on failure as well as on the normal path below.
                        CloseUtils.closeFinally(query, th);
                        throw th;
                    }
                    CloseUtils.closeFinally(query, null);
                }
            } catch (Exception ignored) {
                // an unreadable backup folder yields the repositories found so far
            }
            // The count covers only repositories whose metadata decoded.
            TelemetryLogger.logMessage(logger, "Return " + arrayList.size() + " repos");
            BackupRepoListCompanion companion = BackupRepoList.Companion;
            return arrayList;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object getNotifications(Continuation continuation) {
        try {
            // The same UUID names the repository folder and is stored as the id inside its
            // metadata.
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
            StateFlow stateFlow = this.backupFolderRootState;
            if (stateFlow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backupFolderRoot");
                throw null;
            }
            Uri value = (Uri) stateFlow.getValue();
            if (value == null) {
                throw new IllegalStateException("Backup folder not selected");
            }
            Context context = this.context;
            ContentResolver contentResolver = context.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            // Creates .backup on first use so the repository folder can be made inside it.
            if (!ThemeAttributes.exists(contentResolver, new DocumentPath(value, "/.backup"))) {
                ContentResolver contentResolver2 = context.getContentResolver();
                Intrinsics.checkNotNullExpressionValue(contentResolver2, "getContentResolver(...)");
                ThemeAttributes.createDirectory(contentResolver2, new DocumentPath(value, "/.backup"));
            }
            ContentResolver contentResolver3 = context.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver3, "getContentResolver(...)");
            // Creates <root>/.backup/<uuid>, then an empty .metadata document in it; a null result
            // from createDocument fails the checkNotNull that follows.
            Uri uri = ThemeAttributes.createDirectory(contentResolver3, new DocumentPath(value, "/.backup/".concat(uuid)));
            Uri createDocument = DocumentsContract.createDocument(context.getContentResolver(), uri, "application/octet-stream", ".metadata");
            Intrinsics.checkNotNull(createDocument);
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // Records the bytes free on external storage now, the new id and the creation time.
            BackupRepoMetadata backupRepoMetadata = new BackupRepoMetadata(statFs.getAvailableBytes(), uuid, new Date());
            OutputStream openOutputStream = context.getContentResolver().openOutputStream(createDocument);
            Intrinsics.checkNotNull(openOutputStream);
            try {
                // Writes the whole CBOR encoding in one call.
                openOutputStream.write(json.encodeToByteArray(BackupRepoMetadata.Companion.serializer(), backupRepoMetadata));
            } catch (Throwable th) {
                // On a write failure the stream is closed with the error attached and the error is
                // rethrown.
                CloseUtils.closeFinally(openOutputStream, th);
                throw th;
            }
            CloseUtils.closeFinally(openOutputStream, null);
            // Returns the metadata object just written, without reading the file back.
            return backupRepoMetadata;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final String getHash() {
        return "f37c2d00650b1c20019ddf102a50855bbb9e99856be972464fcd1c4e11a1ecc4";
    }

    @Override
    public final Object dispatch(int code, Object[] args, Continuation callContext) {
        // Passes the call code, arguments and continuation to CallDispatcher together with this
        // provider.
        return CallDispatcher.dispatch(this, code, args, callContext);
    }

    // Rethrows checked exceptions that the interface methods do not declare.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable propagates as is and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
