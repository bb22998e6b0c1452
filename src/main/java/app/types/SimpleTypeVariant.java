/*
 * Wraps a simple type and overrides its nullability with an integer flag: variant 0 is
 * non-nullable and any other value is nullable.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleType;
import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleTypeImpl;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class SimpleTypeVariant extends DelegatingSimpleTypeImpl {
    public final int variant;

    @Override
    public boolean isMarkedNullable() {
        switch (this.variant) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public DelegatingSimpleType replaceDelegate(SimpleType type) {
        // Any nonzero variant becomes 1 on the new wrapper, so variant 5 turns into 1. Nullability
        // stays the same, because only zero versus nonzero matters.
        switch (this.variant) {
            case 0:
                return new SimpleTypeVariant(type, 0);
            default:
                return new SimpleTypeVariant(type, 1);
        }
    }

    public SimpleTypeVariant(SimpleType delegate, int variant) {
        this.variant = variant;
        super(delegate);
    }
}
