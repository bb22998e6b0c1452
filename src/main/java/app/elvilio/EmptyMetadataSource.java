/*
 * Implements DeviceSession with nothing behind it: start and stop do no work and return at once,
 * and loadItems returns an empty list.
 */
package app.elvilio;

import java.util.ArrayList;

public final class EmptyMetadataSource extends DeviceSession {
    @Override
    public final Object start(kotlin.coroutines.Continuation continuation) {
        return z5.F_2.a;
    }

    @Override
    public final Object stop(kotlin.coroutines.Continuation continuation) {
        return z5.F_2.a;
    }

    @Override
    public final Object loadItems(kotlin.coroutines.Continuation continuation) {
        // A new list is created on each call, so one caller's changes do not reach another's
        // result.
        ArrayList list = new ArrayList<>();
        // Reads the companion so DocumentsMetadata is initialized.
        DocumentsMetadataCompanion companion = DocumentsMetadata.Companion;
        return list;
    }
}
