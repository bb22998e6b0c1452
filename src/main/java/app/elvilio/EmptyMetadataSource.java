package app.elvilio;

import java.util.ArrayList;

public final class EmptyMetadataSource extends DeviceSession {
    @Override
    public final Object start(E5.d_2 continuation) {
        return z5.F_2.a;
    }

    @Override
    public final Object stop(E5.d_2 continuation) {
        return z5.F_2.a;
    }

    @Override
    public final Object loadItems(E5.d_2 continuation) {
        ArrayList list = new ArrayList<>();
        // Reads the companion so DocumentsMetadata is initialized.
        DocumentsMetadataCompanion companion = DocumentsMetadata.Companion;
        return list;
    }
}
