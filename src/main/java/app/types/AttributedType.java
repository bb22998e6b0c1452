/*
 * Wraps a delegate simple type and reports its own attributes in place of the delegate's.
 * Replacing the delegate carries the same attributes over to the new wrapper.
 */
package app.types;

import kotlin.jvm.internal.Intrinsics;

public final class AttributedType extends BindingFragment {
    public final LocationService attributes;

    @Override
    public LocationService getAttributes() {
        return this.attributes;
    }

    @Override
    public StorageSpace replaceDelegate(AbstractSimpleType newDelegate) {
        return new AttributedType(newDelegate, this.attributes);
    }

    public AttributedType(AbstractSimpleType delegate, LocationService attributes) {
        // A null attributes argument throws here, before the delegate is stored.
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        super(delegate);
        this.attributes = attributes;
    }
}
