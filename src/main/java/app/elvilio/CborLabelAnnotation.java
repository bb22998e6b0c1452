package app.elvilio;

/**
 * Hand-built instance of the annotation type s7.h_2 that carries one CBOR label. Every method
 * below gives the same result for any variant value.
 */
public final class CborLabelAnnotation implements s7.h_2 {
    public final int variant;
    public final long label;

    public CborLabelAnnotation(long label, int variant) {
        this.variant = variant;
        this.label = label;
    }

    @Override
    public final Class annotationType() {
        // Every branch returns s7.h_2.class, so variant never changes the annotation type.
        switch (variant) { case 0: return s7.h_2.class; case 1: return s7.h_2.class; case 2: return s7.h_2.class; case 3: return s7.h_2.class; case 4: return s7.h_2.class; case 5: return s7.h_2.class; case 6: return s7.h_2.class; case 7: return s7.h_2.class; default: return s7.h_2.class; }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any s7.h_2 whose label() matches as a long. The other object's class and
        // variant do not matter.
        switch (variant) { case 0: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); case 1: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); case 2: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); case 3: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); case 4: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); case 5: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); case 6: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); case 7: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); default: return (obj instanceof s7.h_2) && label == ((s7.h_2) obj).label(); }
    }

    @Override
    public final int hashCode() {
        // The hash depends only on label, XORed with a fixed constant. This keeps it consistent
        // with equals, which also ignores variant.
        switch (variant) { case 0: return Long.hashCode(label) ^ 0x99ffb0c; case 1: return Long.hashCode(label) ^ 0x99ffb0c; case 2: return Long.hashCode(label) ^ 0x99ffb0c; case 3: return Long.hashCode(label) ^ 0x99ffb0c; case 4: return Long.hashCode(label) ^ 0x99ffb0c; case 5: return Long.hashCode(label) ^ 0x99ffb0c; case 6: return Long.hashCode(label) ^ 0x99ffb0c; case 7: return Long.hashCode(label) ^ 0x99ffb0c; default: return Long.hashCode(label) ^ 0x99ffb0c; }
    }

    @Override
    public final long label() {
        switch (variant) { case 0: return label; case 1: return label; case 2: return label; case 3: return label; case 4: return label; case 5: return label; case 6: return label; case 7: return label; default: return label; }
    }

    @Override
    public final String toString() {
        // Every variant produces the same text, naming the kotlinx CborLabel annotation with this
        // label.
        switch (variant) { case 0: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); case 1: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); case 2: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); case 3: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); case 4: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); case 5: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); case 6: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); case 7: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); default: return B.MessageFormatter.q(new StringBuilder("@kotlinx.serialization.cbor.CborLabel(label="), label, ')'); }
    }
}
