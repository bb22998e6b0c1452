/*
 * Simple type that delegates everything to a wrapped type but reports its own TypeAttributes
 * instead of the delegate's.
 */
package app.types;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleType;
import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleTypeImpl;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;

public final class AttributedType extends DelegatingSimpleTypeImpl {
    public final TypeAttributes attributes;

    @Override
    public TypeAttributes getAttributes() {
        return this.attributes;
    }

    @Override
    public DelegatingSimpleType replaceDelegate(SimpleType newDelegate) {
        // Carries the same attributes onto the new delegate, so swapping the underlying type does
        // not lose them.
        return new AttributedType(newDelegate, this.attributes);
    }

    public AttributedType(SimpleType delegate, TypeAttributes attributes) {
        // A null attributes argument fails here, before the delegate is stored.
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        super(delegate);
        this.attributes = attributes;
    }
}
