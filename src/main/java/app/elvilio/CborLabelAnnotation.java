/*
 * Implements the CborLabel annotation interface as a plain object, so serializer descriptors can
 * attach a numeric label to each element. GeoDataSerializer passes variant 3 and
 * SerializableInterfaceV1Serializer passes variant 8. Every public method switches on variant.
 * Equality, hashing and the string form are all computed from label alone, so two instances that
 * differ only in variant compare equal and hash alike.
 */
package app.elvilio;

/**
 * Hand-built instance of the annotation type kotlinx.serialization.cbor.CborLabel that carries one CBOR label. Every method
 * below gives the same result for any variant value.
 */
public final class CborLabelAnnotation implements kotlinx.serialization.cbor.CborLabel {
    /**
     * Stored as passed with no range check. Values outside 0 to 7 fall to the default branch,
     * which behaves exactly like the numbered cases.
     */
    public final int variant;
    /**
     * The number returned by label(). Descriptors pass 1 for their first element, 2 for the
     * second, and so on.
     */
    public final long label;

    /**
     * The constructor takes label first and variant second, the reverse of the field order above,
     * so callers write new CborLabelAnnotation(1L, 3) for label 1.
     */
    public CborLabelAnnotation(long label, int variant) {
        this.variant = variant;
        this.label = label;
    }

    @Override
    public final Class annotationType() {
        // Every branch returns kotlinx.serialization.cbor.CborLabel.class, so variant never changes the annotation type.
        switch (variant) { case 0: return kotlinx.serialization.cbor.CborLabel.class; case 1: return kotlinx.serialization.cbor.CborLabel.class; case 2: return kotlinx.serialization.cbor.CborLabel.class; case 3: return kotlinx.serialization.cbor.CborLabel.class; case 4: return kotlinx.serialization.cbor.CborLabel.class; case 5: return kotlinx.serialization.cbor.CborLabel.class; case 6: return kotlinx.serialization.cbor.CborLabel.class; case 7: return kotlinx.serialization.cbor.CborLabel.class; default: return kotlinx.serialization.cbor.CborLabel.class; }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any kotlinx.serialization.cbor.CborLabel whose label() matches as a long. The other object's class and
        // variant do not matter.
        switch (variant) { case 0: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); case 1: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); case 2: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); case 3: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); case 4: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); case 5: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); case 6: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); case 7: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); default: return (obj instanceof kotlinx.serialization.cbor.CborLabel) && label == ((kotlinx.serialization.cbor.CborLabel) obj).label(); }
    }

    @Override
    public final int hashCode() {
        // The label's Long hash is XORed with a fixed constant. Example: label 0 has Long.hashCode
        // 0, so the result is the constant itself; label 1 gives 1 XOR the constant. Because
        // equals also looks only at label, equal instances always share a hash.
        switch (variant) { case 0: return Long.hashCode(label) ^ 0x99ffb0c; case 1: return Long.hashCode(label) ^ 0x99ffb0c; case 2: return Long.hashCode(label) ^ 0x99ffb0c; case 3: return Long.hashCode(label) ^ 0x99ffb0c; case 4: return Long.hashCode(label) ^ 0x99ffb0c; case 5: return Long.hashCode(label) ^ 0x99ffb0c; case 6: return Long.hashCode(label) ^ 0x99ffb0c; case 7: return Long.hashCode(label) ^ 0x99ffb0c; default: return Long.hashCode(label) ^ 0x99ffb0c; }
    }

    @Override
    public final long label() {
        // Returns the stored label unchanged in every branch.
        switch (variant) { case 0: return label; case 1: return label; case 2: return label; case 3: return label; case 4: return label; case 5: return label; case 6: return label; case 7: return label; default: return label; }
    }

    @Override
    public final String toString() {
        // Example: label 7 yields "@kotlinx.serialization.cbor.CborLabel(label=7)", in the same
        // form for every variant.
        switch (variant) { case 0: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); case 1: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); case 2: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); case 3: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); case 4: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); case 5: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); case 6: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); case 7: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); default: return new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label=").append(label).append(')').toString(); }
    }
}
