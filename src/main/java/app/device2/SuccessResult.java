/*
 * Successful operation result that wraps a Bundle, compared and hashed by that Bundle.
 */
package app.device2;

import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult extends OperationResult {
    public final Bundle result;

    public SuccessResult(Bundle bundle) {
        this.result = bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Bundle keeps Object's identity equals, so two results are equal only when they share the
        // same Bundle instance.
        if (!(obj instanceof SuccessResult) || !Intrinsics.areEqual(this.result, ((SuccessResult) obj).result)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A null result throws NullPointerException here.
        return this.result.hashCode();
    }

    public final String toString() {
        return "Success(result=" + this.result + ")";
    }
}
