/*
 * Wraps a delegate simple type and marks it nullable or not by an int variant. Variant 0 is not
 * nullable, and any other value is nullable.
 */
package app.types;

public final class SimpleTypeVariant extends BindingFragment {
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
    public StorageSpace replaceDelegate(AbstractSimpleType type) {
        // Replacement keeps nullability but collapses any non-zero variant to 1. For example, a
        // wrapper with variant 5 yields a new one with variant 1.
        switch (this.variant) {
            case 0:
                return new SimpleTypeVariant(type, 0);
            default:
                return new SimpleTypeVariant(type, 1);
        }
    }

    public SimpleTypeVariant(AbstractSimpleType delegate, int variant) {
        this.variant = variant;
        super(delegate);
    }
}
