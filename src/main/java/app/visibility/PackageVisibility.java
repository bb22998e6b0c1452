package app.visibility;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;
import P5.i_2;

public final class PackageVisibility extends Visibility {
    /**
     * Shared instance, hidden from visibility listings because displayInList is false.
     */
    public static final PackageVisibility j = new PackageVisibility("package", false);

    public PackageVisibility(String string, boolean displayInList) {
        super(string, displayInList);
    }

    @Override
    public final Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }

    @Override
    public final String getInternalDisplayName() {
        return "public/*package*/";
    }

    @Override
    public final Integer compareTo(Visibility visibility) {
        i_2.e(visibility, "visibility");
        if (this == visibility) {
            return 0;
        }
        Visibilities visibilities = Visibilities.INSTANCE;
        // Both private kinds rank below this visibility, so the comparison yields 1.
        if (visibility == Visibilities.Private.INSTANCE || visibility == Visibilities.PrivateToThis.INSTANCE) {
            return 1;
        }
        // Any other distinct visibility, such as public or protected, ranks above this one.
        return -1;
    }

}
