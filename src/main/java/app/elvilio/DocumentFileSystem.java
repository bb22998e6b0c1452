package app.elvilio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.Os;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.theme.ThemeAttributes;
import emoji.CloseUtils;
import udiskfile.UdiskFileServiceStub;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DocumentFileSystem implements UdiskFileService {
    public final Context context;
    public final ConnectionPool descriptorCache;
    public final UsbBufferedStream createdPaths;
    public final DocumentPath root;

    /**
     * The root keeps the tree URI rebuilt from the authority and tree id, plus a path derived from
     * the document id and tree id. A URI without a tree id makes getTreeDocumentId throw here.
     */
    public DocumentFileSystem(Context context, Uri root) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        Uri buildTreeDocumentUri = DocumentsContract.buildTreeDocumentUri(root.getAuthority(), DocumentsContract.getTreeDocumentId(root));
        Intrinsics.checkNotNullExpressionValue(buildTreeDocumentUri, "buildTreeDocumentUri(...)");
        String documentId = DocumentsContract.getDocumentId(root);
        Intrinsics.checkNotNullExpressionValue(documentId, "getDocumentId(...)");
        String treeDocumentId = DocumentsContract.getTreeDocumentId(root);
        Intrinsics.checkNotNullExpressionValue(treeDocumentId, "getTreeDocumentId(...)");
        this.root = new DocumentPath(buildTreeDocumentUri, StringsKt.removePrefix(documentId, treeDocumentId));
        this.descriptorCache = new ConnectionPool(context);
        this.createdPaths = new UsbBufferedStream(context);
    }

    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final String getName() {
        return "aae1684c99baddd9aee61d298f9cd16c00234a6a6a7574ed4818c245f8ede5f9";
    }

    @Override
    public final Object list(String path, Continuation continuation) {
        return new DocumentListing(this.context, this.root, path);
    }

    /**
     * Writes always go to the dot-prefixed temporary document. It is created on first use and
     * remembered, so later writes skip the existence query and createDocument.
     */
    @Override
    public final Object writeFile(String str, long j, byte[] bytes, ProxyContext extra) throws ErrnoException, IOException {
        ParcelFileDescriptor parcelFileDescriptor;
        DocumentPath resolvePath = resolvePath(str, true);
        UsbBufferedStream usbBufferedStream = this.createdPaths;
        usbBufferedStream.getClass();
        // The existence check and the creation share one lock, so two writers cannot both create
        // the same document.
        synchronized ((LinkedHashSet) usbBufferedStream.channel) {
            LinkedHashSet linkedHashSet = (LinkedHashSet) usbBufferedStream.channel;
            String uri = resolvePath.getDocumentUri().toString();
            if (!linkedHashSet.contains(uri)) {
                ContentResolver contentResolver = ((Context) usbBufferedStream.device).getContentResolver();
                Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                if (ThemeAttributes.documentExists(contentResolver, resolvePath)) {
                    linkedHashSet.add(uri);
                } else {
                    usbBufferedStream.open(resolvePath.getParent());
                    ContentResolver contentResolver2 = ((Context) usbBufferedStream.device).getContentResolver();
                    Uri documentUri = resolvePath.getParent().getDocumentUri();
                    // createDocument returns null when creation fails; checkNotNull throws before
                    // the URI is recorded as created.
                    Intrinsics.checkNotNull(DocumentsContract.createDocument(contentResolver2, documentUri, "application/octet-stream", resolvePath.getName()));
                    linkedHashSet.add(uri);
                }
            }
        }
        ConnectionPool connectionPool = this.descriptorCache;
        Uri documentUri2 = resolvePath.getDocumentUri();
        connectionPool.getClass();
        // Descriptors are cached per URI together with their mode. A cached one in any mode other
        // than "rw" is closed and reopened as "rw", so pwrite always gets a writable descriptor.
        // It stays open in the cache for later writes.
        synchronized ((LinkedHashMap) connectionPool.pending) {
            Pair pair = (Pair) ((LinkedHashMap) connectionPool.pending).get(documentUri2);
            if (pair != null) {
                if (Intrinsics.areEqual(pair.getFirst(), "rw")) {
                    parcelFileDescriptor = (ParcelFileDescriptor) pair.getSecond();
                } else {
                    ((ParcelFileDescriptor) pair.getSecond()).close();
                    ((LinkedHashMap) connectionPool.pending).remove(documentUri2);
                    ParcelFileDescriptor openFileDescriptor = ((Context) connectionPool.context).getContentResolver().openFileDescriptor(documentUri2, "rw");
                    if (openFileDescriptor == null) {
                        parcelFileDescriptor = null;
                    } else {
                        ((LinkedHashMap) connectionPool.pending).put(documentUri2, new Pair("rw", openFileDescriptor));
                        parcelFileDescriptor = openFileDescriptor;
                    }
                }
            } else {
                ParcelFileDescriptor openFileDescriptor2 = ((Context) connectionPool.context).getContentResolver().openFileDescriptor(documentUri2, "rw");
                if (openFileDescriptor2 == null) {
                    parcelFileDescriptor = null;
                } else {
                    ((LinkedHashMap) connectionPool.pending).put(documentUri2, new Pair("rw", openFileDescriptor2));
                    parcelFileDescriptor = openFileDescriptor2;
                }
            }
        }
        Intrinsics.checkNotNull(parcelFileDescriptor);
        // pwrite writes at absolute offset j and does not move a shared file position, so writes
        // at different offsets can reuse one cached descriptor.
        Os.pwrite(parcelFileDescriptor.getFileDescriptor(), bytes, 0, bytes.length, j);
        return Unit.INSTANCE;
    }

    @Override
    public final Object readFile(String str, ProxyContext proxyContext) throws IOException {
        DocumentPath resolvePath = resolvePath(str, false);
        UsbBufferedStream usbBufferedStream = this.createdPaths;
        usbBufferedStream.forget(resolvePath);
        Uri documentUri = resolvePath.getDocumentUri();
        this.descriptorCache.releaseUri(documentUri);
        ContentResolver contentResolver = this.context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        resolvePath.deleteDocument(contentResolver);
        DocumentPath resolvePath2 = resolvePath(str, true);
        usbBufferedStream.forget(resolvePath2);
        Uri documentUri2 = resolvePath2.getDocumentUri();
        this.descriptorCache.releaseUri(documentUri2);
        ContentResolver contentResolver2 = this.context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver2, "getContentResolver(...)");
        resolvePath2.deleteDocument(contentResolver2);
        return Unit.INSTANCE;
    }

    @Override
    public final Object openFile(String str, Continuation continuation) throws FileNotFoundException {
        DocumentPath resolvePath = resolvePath(str, false);
        Cursor query = this.context.getContentResolver().query(resolvePath.getDocumentUri(), new String[]{"_size", "last_modified"}, null, null, null);
        // query returns null when the provider cannot answer; checkNotNull turns that into an
        // exception.
        Intrinsics.checkNotNull(query);
        try {
            if (query.getCount() == 0) {
                throw new FileNotFoundException();
            }
            query.moveToFirst();
            BlobMetadata blobMetadata = new BlobMetadata(query.getLong(query.getColumnIndexOrThrow("_size")), str, new Date(query.getLong(query.getColumnIndexOrThrow("last_modified"))));
            // On success the cursor is closed here. On failure the catch closes it with the
            // original exception and rethrows.
            CloseUtils.closeFinally(query, null);
            return blobMetadata;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseUtils.closeFinally(query, e);
            }
        }
    }

    // Splits the blob name into nested directories; the dot prefix marks the temporary file.
    public final DocumentPath resolvePath(String str, boolean z) {
        // Examples: "x" becomes x.blob, "abc" becomes a/bc.blob, "abcd" becomes a/bc/d.blob and
        // "abcdefg" becomes a/bc/de/fg.blob. With z set, the last segment gains a dot prefix, for
        // example a/bc/de/.fg.blob.
        DocumentPath appendSegments;
        String str2 = z ? "." : "";
        int length = str.length();
        DocumentPath documentPath = this.root;
        if (length == 1) {
            appendSegments = documentPath.appendSegments(str2 + str + ".blob");
        } else if (str.length() <= 3) {
            String[] strArr = new String[2];
            String substring = str.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            strArr[0] = substring;
            String substring2 = str.substring(1);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            strArr[1] = str2 + substring2 + ".blob";
            appendSegments = documentPath.appendSegments(strArr);
        } else if (str.length() <= 5) {
            String[] strArr2 = new String[3];
            String substring3 = str.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(substring3, "substring(...)");
            strArr2[0] = substring3;
            String substring4 = str.substring(1, 3);
            Intrinsics.checkNotNullExpressionValue(substring4, "substring(...)");
            strArr2[1] = substring4;
            String substring5 = str.substring(3);
            Intrinsics.checkNotNullExpressionValue(substring5, "substring(...)");
            strArr2[2] = str2 + substring5 + ".blob";
            appendSegments = documentPath.appendSegments(strArr2);
        } else {
            String[] strArr3 = new String[4];
            String substring6 = str.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(substring6, "substring(...)");
            strArr3[0] = substring6;
            String substring7 = str.substring(1, 3);
            Intrinsics.checkNotNullExpressionValue(substring7, "substring(...)");
            strArr3[1] = substring7;
            String substring8 = str.substring(3, 5);
            Intrinsics.checkNotNullExpressionValue(substring8, "substring(...)");
            strArr3[2] = substring8;
            String substring9 = str.substring(5);
            Intrinsics.checkNotNullExpressionValue(substring9, "substring(...)");
            strArr3[3] = str2 + substring9 + ".blob";
            appendSegments = documentPath.appendSegments(strArr3);
        }
        return appendSegments;
    }

    @Override
    public final Object getStatus(ProxyContext proxyContext) throws IOException {
        ConnectionPool connectionPool = this.descriptorCache;
        synchronized ((LinkedHashMap) connectionPool.pending) {
            for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) connectionPool.pending).entrySet()) {
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ((Pair) entry.getValue()).getSecond();
                parcelFileDescriptor.close();
            }
            ((LinkedHashMap) connectionPool.pending).clear();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object readAt(String path, long j, int i, Continuation continuation) throws IOException {
        DocumentPath resolvePath = resolvePath(path, false);
        ContentResolver contentResolver = this.context.getContentResolver();
        Uri documentUri = resolvePath.getDocumentUri();
        InputStream openInputStream = contentResolver.openInputStream(documentUri);
        Intrinsics.checkNotNull(openInputStream);
        try {
            long j2 = j;
            // skip may return less than asked, or 0 without being at the end. On a zero skip, one
            // byte is read so that end of stream can be told apart from a stall. Example: j = 10
            // and skip returns 4, leaving 6. Reaching the end before offset j throws EOFException;
            // a negative or over-long skip throws IOException.
            while (j2 > 0) {
                long skip = openInputStream.skip(j2);
                if (skip > 0 && skip <= j2) {
                    j2 -= skip;
                } else if (skip == 0) {
                    if (openInputStream.read() == -1) {
                        throw new EOFException();
                    }
                    j2--;
                } else {
                    throw new IOException("Unable to skip exactly");
                }
            }
            byte[] g = android.support.v4.media.session.b_2.g(openInputStream, i);
            CloseUtils.closeFinally(openInputStream, null);
            return g;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseUtils.closeFinally(openInputStream, e);
            }
        }
    }

    @Override
    public final Object invoke(int i, Object[] objArr, ProxyContext proxyContext) throws ErrnoException, IOException {
        return UdiskFileServiceStub.INSTANCE.onTransact(this, i, objArr, proxyContext);
    }

    @Override
    public final Object deleteFile(String str, Continuation continuation) throws IOException {
        DocumentPath resolvePath = resolvePath(str, true);
        DocumentPath resolvePath2 = resolvePath(str, false);
        Uri documentUri = resolvePath.getDocumentUri();
        ConnectionPool connectionPool = this.descriptorCache;
        connectionPool.releaseUri(documentUri);
        connectionPool.releaseUri(resolvePath2.getDocumentUri());
        UsbBufferedStream usbBufferedStream = this.createdPaths;
        usbBufferedStream.forget(resolvePath2);
        ContentResolver contentResolver = this.context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        // The old final document is removed first so the temporary document can take its name.
        resolvePath2.deleteDocument(contentResolver);
        usbBufferedStream.forget(resolvePath);
        DocumentsContract.renameDocument(this.context.getContentResolver(), resolvePath.getDocumentUri(), resolvePath2.getName());
        Cursor query = this.context.getContentResolver().query(resolvePath2.getDocumentUri(), new String[]{"_size", "last_modified"}, null, null, null);
        Intrinsics.checkNotNull(query);
        try {
            if (query.getCount() == 0) {
                throw new FileNotFoundException();
            }
            query.moveToFirst();
            BlobMetadata blobMetadata = new BlobMetadata(query.getLong(query.getColumnIndexOrThrow("_size")), str, new Date(query.getLong(query.getColumnIndexOrThrow("last_modified"))));
            CloseUtils.closeFinally(query, null);
            return blobMetadata;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseUtils.closeFinally(query, e);
            }
        }
    }

    // The blob file service's calls by the names and call forms UdiskFileService gives them (its proxy's), answered
    // by the operations above.

    @Override
    public final Object exists(String path, Continuation continuation) {
        // The listing travels to the device as a remote object.
        return StreamServiceKt.asRemote((StreamService) list(path, continuation));
    }

    @Override
    public final Object writeFile(String path, long offset, byte[] data, Continuation continuation) throws ErrnoException, IOException {
        return writeFile(path, offset, data, new ProxyContext(continuation));
    }

    @Override
    public final Object readFile(String path, Continuation continuation) throws IOException {
        return readFile(path, new ProxyContext(continuation));
    }

    @Override
    public final Object getStatus(Continuation continuation) throws IOException {
        return getStatus(new ProxyContext(continuation));
    }

    @Override
    public final Object invoke(int code, Object[] args, Continuation continuation) throws ErrnoException, IOException {
        return invoke(code, args, new ProxyContext(continuation));
    }
}
