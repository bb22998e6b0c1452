package app.elvilio;

import android.os.Build;
import java.util.HashMap;

/** What the phone tells the device before a flash transfer: its model and the free bytes on its storage. */
@kotlinx.serialization.Serializable
public final class HostMetadata {
    public static final NetworkSettingsCompanion Companion = new NetworkSettingsCompanion();
    public final String model;
    public final long totalAvailableSpace;

    static {
        HashMap cache = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(HostMetadata.class), "com.fennetix.elvilio.flashtransfer.HostMetadata");
    }

    /** This phone's model with [totalAvailableSpace] free bytes. */
    public HostMetadata(long totalAvailableSpace) {
        this(Build.MODEL, totalAvailableSpace);
    }

    public HostMetadata(String model, long totalAvailableSpace) {
        this.model = model;
        this.totalAvailableSpace = totalAvailableSpace;
    }

    /** The decoding constructor: bit 1 of seenFields marks model as read, bit 2 totalAvailableSpace. */
    public HostMetadata(long totalAvailableSpace, String model, int seenFields) {
        if ((seenFields & 3) != 3) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 3, HostMetadataSerializer.descriptor);
            throw null;
        }
        this.model = model;
        this.totalAvailableSpace = totalAvailableSpace;
    }
}
