package app.visibility;

import d6.g0_2;
import d6.k0_2;

public final class ProtectedStaticVisibility extends k0_2 {
    /**
     * Shared instance, displayed in lists. Comparison is not overridden here, so k0_2's version
     * applies.
     */
    public static final ProtectedStaticVisibility j = new ProtectedStaticVisibility("protected_static", true);

    public ProtectedStaticVisibility(String string, boolean displayInList) {
        super(string, displayInList);
    }

    /**
     * Maps to the same g0_2.j as PackageVisibility.
     */
    @Override
    public final k0_2 k() {
        return g0_2.j;
    }

    @Override
    public final String d() {
        return "protected/*protected static*/";
    }

}
