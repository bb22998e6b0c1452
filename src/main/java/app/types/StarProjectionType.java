/*
 * Represents a star projection. It always reports out-variance and uses the built-ins' Nothing
 * type as its type, fetched once when it is constructed.
 */
package app.types;

import app.builtins.BuiltIns;
import app.types.checker.TypeRefiner;
import kotlin.jvm.internal.Intrinsics;

public final class StarProjectionType extends ProjectionBase {
    public final AbstractSimpleType nothingType;

    @Override
    public ProjectionKind getProjectionKind() {
        return ProjectionKind.OUT_VARIANCE;
    }

    @Override
    public boolean isStarProjection() {
        return true;
    }

    @Override
    public TypeBase getType() {
        return this.nothingType;
    }

    @Override
    public ProjectionBase refine(TypeRefiner kotlinTypeRefiner) {
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return this;
    }

    /**
     * The Nothing type is read from the given built-ins at this point, so later changes to those
     * built-ins do not reach this projection.
     */
    public StarProjectionType(BuiltIns kotlinBuiltIns) {
        Intrinsics.checkNotNullParameter(kotlinBuiltIns, "kotlinBuiltIns");
        super();
        this.nothingType = kotlinBuiltIns.getNothingType();
    }
}
