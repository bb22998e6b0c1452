package Q7;

import android.database.Cursor;

import java.util.Date;

import app.elvilio.DocumentMetadata;

/** The app's shared-folder helpers gathered under this name: a document's metadata from a provider's row. */
public final class ViewDebounce {
    private ViewDebounce() {
    }

    /**
     * The metadata of the document at the cursor's current row (DocumentsContract columns): its MIME type, display
     * name, last change, flags, size and document id. A column the provider leaves out reads as empty or 0.
     */
    public static DocumentMetadata a(Cursor cursor) {
        return new DocumentMetadata(string(cursor, "mime_type"), string(cursor, "_display_name"),
                new Date(number(cursor, "last_modified")), (int) number(cursor, "flags"), number(cursor, "_size"),
                string(cursor, "document_id"));
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        String value = index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
        return value == null ? "" : value;
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }
}
