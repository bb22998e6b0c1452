/*
 * Describes a polymorphic structure with exactly two elements: type at index 0 and value at index
 * 1. Kind 0 is named ParamPolymorphic, with a string type and a contextual ParamValuePolymorphic
 * value. Any other kind is named EnumeratedPolymorphic, with an int type and a contextual
 * ValuePolymorphic value. Both variants report the OPEN polymorphic kind, no annotations and no
 * optional elements, so only getSerialName and getElementDescriptor tell them apart.
 */
package app.elvilio;

import java.util.List;

// Descriptor of a two-element (type, value) polymorphic structure; kind selects the serial names.
public final class PolymorphicDescriptor implements kotlinx.serialization.descriptors.SerialDescriptor {
    /**
     * 0 selects the parameter variant; every other value selects the enumerated one, which
     * PolymorphicSerializer creates with 1.
     */
    public final int kind;

    public PolymorphicDescriptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getElementIndex(String name) {
        switch (this.kind) {
            case 0:
                P5.i_2.e(name, "name");
                // An unknown name returns -3, the value kotlinx.serialization decoders treat as an
                // unknown element name.
                return name.equals("type") ? 0 : name.equals("value") ? 1 : -3;
            default:
                P5.i_2.e(name, "name");
                return name.equals("type") ? 0 : name.equals("value") ? 1 : -3;
        }
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialKind getKind() {
        switch (this.kind) {
            case 0:
                return kotlinx.serialization.descriptors.PolymorphicKind.OPEN.INSTANCE;
            default:
                return kotlinx.serialization.descriptors.PolymorphicKind.OPEN.INSTANCE;
        }
    }

    @Override
    public final String getSerialName() {
        switch (this.kind) {
            case 0:
                return "ParamPolymorphic";
            default:
                return "EnumeratedPolymorphic";
        }
    }

    @Override
    public final int getElementsCount() {
        switch (this.kind) {
            case 0:
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public final String getElementName(int index) {
        switch (this.kind) {
            case 0:
                if (index == 0) {
                    return "type";
                }
                if (index == 1) {
                    return "value";
                }
                // Any index other than 0 or 1 throws, matching the element count of 2.
                throw new ArrayIndexOutOfBoundsException();
            default:
                if (index == 0) {
                    return "type";
                }
                if (index == 1) {
                    return "value";
                }
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    @Override
    public final List getElementAnnotations(int index) {
        switch (this.kind) {
            case 0:
                return kotlin.collections.CollectionsKt.emptyList();
            default:
                return kotlin.collections.CollectionsKt.emptyList();
        }
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getElementDescriptor(int index) {
        switch (this.kind) {
            case 0:
                if (index == 0) {
                    return kotlinx.serialization.internal.StringSerializer.INSTANCE.getDescriptor();
                }
                if (index == 1) {
                    // Each call builds a new contextual descriptor with no elements, so the
                    // value's actual layout comes from the serializer picked for the type, not
                    // from this descriptor.
                    return kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor("ParamValuePolymorphic", kotlinx.serialization.descriptors.SerialKind.CONTEXTUAL.INSTANCE, new kotlinx.serialization.descriptors.SerialDescriptor[0], builder -> kotlin.Unit.INSTANCE);
                }
                throw new ArrayIndexOutOfBoundsException();
            default:
                if (index == 0) {
                    // The enumerated variant's type is an int, which PolymorphicSerializer writes
                    // with encodeIntElement and reads with decodeIntElement.
                    return kotlinx.serialization.internal.IntSerializer.INSTANCE.getDescriptor();
                }
                if (index == 1) {
                    return kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor("ValuePolymorphic", kotlinx.serialization.descriptors.SerialKind.CONTEXTUAL.INSTANCE, new kotlinx.serialization.descriptors.SerialDescriptor[0], builder -> kotlin.Unit.INSTANCE);
                }
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    @Override
    public final boolean isElementOptional(int index) {
        switch (this.kind) {
            case 0:
                // Neither element is optional in either variant.
                return false;
            default:
                return false;
        }
    }
}
