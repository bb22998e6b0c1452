/*
 * Holds one call request (a 64-bit handle, an int method number and an array of arguments) in a
 * form the serialization library can encode and decode. It has a mask-checking constructor for
 * decoding and a plain one for callers.
 */
package app.elvilio;

import java.util.Arrays;

@kotlinx.serialization.Serializable
public final class BinderCallRequest {

    public static final SerializerHolder1 Companion = new SerializerHolder1();

    /**
     * Only the third entry, for param, is set: an array of possibly null elements, each written
     * and read through MultiTypeSerializer(2).
     */
    public static final kotlinx.serialization.KSerializer[] childSerializers = {
        null, null, new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Object.class), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(new MultiTypeSerializer(2)))
    };

    public final long handle;

    public final int method;

    public final Object[] param;

    // Used by the generated serializer; seenMask has one bit per decoded property.
    public BinderCallRequest(int seenMask, long handle, int method, Object[] param) {
        // Mask 7 needs bits 1, 2 and 4, one per property; with seenMask 5 (method absent) the
        // constructor never reaches the field assignments.
        if ((seenMask & 7) != 7) {
            w7.V_2.h(seenMask, 7, BinderCallRequestSerializer.descriptor);
            throw null;
        }
        this.handle = handle;
        this.method = method;
        this.param = param;
    }

    @Override
    public final boolean equals(Object other) {
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "BinderCallRequest(handle=" + this.handle + ", method=" + this.method + ", param=" + Arrays.toString(this.param) + ")";
    }

    public BinderCallRequest(long handle, int method, Object[] param) {
        P5.i_2.e(param, "param");
        this.handle = handle;
        this.method = method;
        this.param = param;
    }
}
