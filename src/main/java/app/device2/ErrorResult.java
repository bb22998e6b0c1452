/*
 * Failed operation result that pairs the submitted Bundle with the exception raised; equals,
 * hashCode and toString use both fields.
 */
package app.device2;

import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult extends OperationResult {
    public final Bundle formData;

    public final Exception error;

    public ErrorResult(Bundle bundle, Exception exc) {
        this.formData = bundle;
        this.error = exc;
    }

    @Override // app.device2.OperationResult
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult)) {
            return false;
        }
        ErrorResult errorResult = (ErrorResult) obj;
        // Bundle keeps Object's identity equals, so two results built from Bundles with the same
        // contents still compare unequal.
        if (!Intrinsics.areEqual(this.formData, errorResult.formData)) {
            return false;
        }
        return Intrinsics.areEqual(this.error, errorResult.error);
    }

    @Override // app.device2.OperationResult
    public final int hashCode() {
        // Both fields are dereferenced here, so a null formData or error throws even though equals
        // tolerates nulls.
        return this.error.hashCode() + (this.formData.hashCode() * 31);
    }

    @Override // app.device2.OperationResult
    public final String toString() {
        return "Error(formData=" + this.formData + ", error=" + this.error + ")";
    }
}
