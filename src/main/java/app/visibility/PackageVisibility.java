package app.visibility;

import P5.i_2;

import d6.e0_2;
import d6.f0_2;
import d6.g0_2;
import d6.j0_2;
import d6.k0_2;

public final class PackageVisibility extends k0_2 {
    /**
     * Shared instance. It is not displayed in lists, unlike ProtectedStaticVisibility.
     */
    public static final PackageVisibility j = new PackageVisibility("package", false);

    public PackageVisibility(String string, boolean displayInList) {
        super(string, displayInList);
    }

    @Override
    public final k0_2 k() {
        return g0_2.j;
    }

    @Override
    public final String d() {
        return "public/*package*/";
    }

    /**
     * Returns 0 for itself, 1 for e0_2.j or f0_2.j, and -1 for every other visibility. It never
     * returns null.
     */
    @Override
    public final Integer a(k0_2 visibility) {
        i_2.e(visibility, "visibility");
        if (this == visibility) {
            return 0;
        }
        B5.i_2 visibilities = j0_2.a;
        if (visibility == e0_2.j || visibility == f0_2.j) {
            return 1;
        }
        return -1;
    }

}
