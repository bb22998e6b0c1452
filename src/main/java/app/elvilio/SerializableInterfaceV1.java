/*
 * Serializable pair of a descriptor string and a long handle, with value equality over both. The
 * three-argument constructor serves decoding: its mask must have both low bits set, or
 * construction fails. The two-argument constructor builds from values and passes descriptor to
 * P5.i_2.e first.
 */
package app.elvilio;

@kotlinx.serialization.Serializable
public final class SerializableInterfaceV1 {
    public static final SerializableInterfaceV1Companion Companion = new SerializableInterfaceV1Companion();
    public final String descriptor;
    public final long handle;

    public SerializableInterfaceV1(long handle, String descriptor, int seen) {
        // Both fields must have been decoded.
        if (3 != (seen & 3)) {
            // For example, a mask of 1, with only one field read, gives 1 & 3 = 1, so h is called;
            // if it returns, throw null still stops construction.
            w7.V_2.h(seen, 3, SerializableInterfaceV1Serializer.descriptor);
            throw null;
        }
        this.descriptor = descriptor;
        this.handle = handle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SerializableInterfaceV1)) {
            return false;
        }
        SerializableInterfaceV1 serializableInterfaceV1 = (SerializableInterfaceV1) other;
        return P5.i_2.a(this.descriptor, serializableInterfaceV1.descriptor) && this.handle == serializableInterfaceV1.handle;
    }

    @Override
    public final int hashCode() {
        return (this.descriptor.hashCode() * 31) + Long.hashCode(this.handle);
    }

    @Override
    public final String toString() {
        return "SerializableInterfaceV1(descriptor=" + this.descriptor + ", handle=" + this.handle + ')';
    }

    public SerializableInterfaceV1(String descriptor, long handle) {
        P5.i_2.e(descriptor, "descriptor");
        this.descriptor = descriptor;
        this.handle = handle;
    }
}
