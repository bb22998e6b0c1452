/*
 * Value object for a remote interface reference: a descriptor string, a long handle and an
 * optional integer version. The decoding constructor requires the first two fields in its seen
 * mask and takes version only when its bit is set; the direct constructor sets all three as given.
 */
package app.elvilio;



@kotlinx.serialization.Serializable
public final class SerializableInterfaceV2 {
    public static final ConfigSerializerHolder Companion = new ConfigSerializerHolder();
    public final String descriptor;
    public final long handle;
    public final Integer version;

    public SerializableInterfaceV2(int seenFields, String descriptor, long handle, Integer version) {
        // Bits 1 and 2 are required: seenFields 5 gives 5 & 3 = 1, so control goes to w7.V_2.h
        // with the required mask 3.
        if((seenFields & 3) != 3) {
            w7.V_2.h(seenFields, 3, SerializableInterfaceV2Serializer.descriptor);
            throw null;
        }
        this.descriptor = descriptor;
        this.handle = handle;
        // Bit 4 is optional: with seenFields 3 the version argument is ignored and the field
        // becomes null.
        if((seenFields & 4) == 0) {
            this.version = null;
            return;
        }
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof SerializableInterfaceV2)) {
            return false;
        }
        if(!P5.i_2.a(this.descriptor, ((SerializableInterfaceV2)other).descriptor)) {
            return false;
        }
        if(this.handle != ((SerializableInterfaceV2)other).handle) {
            return false;
        }
        return P5.i_2.a(this.version, ((SerializableInterfaceV2)other).version);
    }

    @Override
    public int hashCode() {
        int hash = (this.descriptor.hashCode() * 31 + Long.hashCode(this.handle)) * 31;
        Integer version = this.version;
        // A null version adds 0 to the hash.
        return hash + (version == null ? 0 : version.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SerializableInterfaceV2(descriptor=");
        sb.append(this.descriptor);
        sb.append(", handle=");
        sb.append(this.handle);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(')');
        return sb.toString();
    }

    public SerializableInterfaceV2(String descriptor, long handle, Integer version) {
        P5.i_2.e(descriptor, "descriptor");
        this.descriptor = descriptor;
        this.handle = handle;
        this.version = version;
    }
}
