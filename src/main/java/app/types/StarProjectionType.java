/*
 * Type projection that always reports itself as a star projection with out variance. Its type is
 * the built-in Nothing type, fetched once when the projection is constructed.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.jvm.internal.Intrinsics;

public final class StarProjectionType extends TypeProjectionBase {
    public final SimpleType nothingType;

    @Override
    public Variance getProjectionKind() {
        return Variance.OUT_VARIANCE;
    }

    @Override
    public boolean isStarProjection() {
        return true;
    }

    @Override
    public KotlinType getType() {
        return this.nothingType;
    }

    @Override
    public TypeProjection refine(KotlinTypeRefiner kotlinTypeRefiner) {
        // Returns the same instance. The refiner is only checked for null and is otherwise unused.
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return this;
    }

    public StarProjectionType(KotlinBuiltIns kotlinBuiltIns) {
        Intrinsics.checkNotNullParameter(kotlinBuiltIns, "kotlinBuiltIns");
        super();
        // Fetched once here, so getType returns this same instance on every call.
        this.nothingType = kotlinBuiltIns.getNothingType();
    }
}
