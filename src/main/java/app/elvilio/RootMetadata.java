/*
 * Value object holding one long, the available byte count, with a plain constructor for direct use
 * and a second one for decoding that requires the field's bit in the seen mask.
 */
package app.elvilio;

import java.util.HashMap;

@kotlinx.serialization.Serializable
public final class RootMetadata {
    public static final SerializerHolder4 Companion = new SerializerHolder4();
    public final long availableBytes;

    static {
        // reading the map makes sure the registry's static setup has run
        HashMap cache = SerializerRegistry.serializerCache;
        // Registers the Kotlin class of RootMetadata under its serial name when the class is first
        // loaded.
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RootMetadata.class), "com.fennetix.elvilio.sharedfolder.RootMetadata");
    }

    public RootMetadata(long availableBytes) {
        this.availableBytes = availableBytes;
    }

    public RootMetadata(long availableBytes, int seenFields) {
        // seenFields 0 fails since 0 & 1 = 0, so w7.V_2.h gets the mask and the field is never
        // assigned.
        if (1 != (seenFields & 1)) {
            w7.V_2.h(seenFields, 1, RootMetadataSerializer.descriptor);
            throw null;
        }

        this.availableBytes = availableBytes;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof RootMetadata)) {
            return false;
        }
        return this.availableBytes == ((RootMetadata)other).availableBytes;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.availableBytes);
    }

    @Override
    public String toString() {
        return "RootMetadata(availableBytes=" + this.availableBytes + ")";
    }
}
