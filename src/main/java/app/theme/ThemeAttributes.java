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
