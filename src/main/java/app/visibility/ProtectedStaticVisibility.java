/*
 * Kotlin descriptor visibility named "protected_static". It normalizes to plain Protected and
 * shows its static nature only in its internal display name; comparison is inherited from
 * Visibility.
 */
package app.visibility;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public final class ProtectedStaticVisibility extends Visibility {
    public static final ProtectedStaticVisibility j = new ProtectedStaticVisibility("protected_static", true);

    public ProtectedStaticVisibility(String string, boolean displayInList) {
        super(string, displayInList);
    }

    @Override
    public final Visibility normalize() {
        // Maps onto Visibilities.Protected, the same target PackageVisibility normalizes to.
        return Visibilities.Protected.INSTANCE;
    }

    @Override
    public final String getInternalDisplayName() {
        return "protected/*protected static*/";
    }

}
