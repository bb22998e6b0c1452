package app.theme;

import app.elvilio.GeoCtrl;
import kotlin.coroutines.Continuation;

/**
 * Merged class. The app's own member here routes a call on a GeoCtrl by its method code, as its proxy
 * sends them (1 execute, 2 getStatus).
 */
public final class ThemeAttributes {
    private ThemeAttributes() {}

    /** Whether the document at [path] exists in its folder tree. */
    public static boolean exists(android.content.ContentResolver resolver, app.elvilio.DocumentPath path) {
        try (android.database.Cursor cursor = resolver.query(path.getDocumentUri(),
                new String[]{android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Creates the folder at [path] inside its parent folder, which must exist; returns its document uri. */
    public static android.net.Uri create(android.content.ContentResolver resolver, app.elvilio.DocumentPath path)
            throws java.io.FileNotFoundException {
        android.net.Uri created = android.provider.DocumentsContract.createDocument(resolver, path.getParent().getDocumentUri(),
                android.provider.DocumentsContract.Document.MIME_TYPE_DIR, path.getName());
        if (created == null) {
            throw new java.io.FileNotFoundException("Cannot create " + path.path);
        }
        return created;
    }

    /** {@link #exists} under the name the blob folder's writes give it. */
    public static boolean documentExists(android.content.ContentResolver resolver, app.elvilio.DocumentPath path) {
        return exists(resolver, path);
    }

    /** {@link #create} under the name the backup storage gives it: makes the folder at [path], returns its uri. */
    public static android.net.Uri createDirectory(android.content.ContentResolver resolver, app.elvilio.DocumentPath path)
            throws java.io.FileNotFoundException {
        return create(resolver, path);
    }

    /**
     * The document uri of [path] in the folder tree [tree]: the tree's document id followed by the path ("/" is the
     * tree's own document).
     */
    public static android.net.Uri resolveUri(android.net.Uri tree, String path) {
        String treeId = android.provider.DocumentsContract.getTreeDocumentId(tree);
        return android.provider.DocumentsContract.buildDocumentUriUsingTree(tree, path.equals("/") ? treeId : treeId + path);
    }

    /** Copies [in] to [out] until the end of [in]; returns the number of bytes copied. Neither stream is closed. */
    public static long copyStream(java.io.InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
            copied += n;
        }
        return copied;
    }

    public static Object dispatch(GeoCtrl target, int code, Object[] args, Continuation call) {
        switch (code) {
            case 1:
                return target.execute(((Number) args[0]).intValue(), call);
            case 2:
                return target.getStatus(call);
            default:
                throw new IllegalArgumentException("Unknown method");
        }
    }
}
