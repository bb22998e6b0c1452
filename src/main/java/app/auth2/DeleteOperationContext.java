/*
 * Immutable value holder that bundles the shared device view model, a serial-number string and two
 * Android context objects for a delete operation, with value equality over all four fields. equals
 * compares the fields in declaration order and returns false at the first mismatch, and hashCode
 * folds the same four fields with a multiplier of 31, so equal instances hash alike.
 */
package app.auth2;

import android.app.Application;
import android.content.Context;

import app.text.StringFormat;
import kotlin.jvm.internal.Intrinsics;
import app.device2.UsbDeviceViewModel;

public final class DeleteOperationContext {

  public final UsbDeviceViewModel sharedViewModel;

  public final String sn;

  public final Application application;

  public final Context appContext;

  /**
   * Only sharedViewModel is rejected when null; sn, application and appContext are stored as
   * given.
   */
  public DeleteOperationContext(UsbDeviceViewModel sharedViewModel, String sn,
      Application application, Context appContext) {
    Intrinsics.checkNotNullParameter(sharedViewModel, "sharedViewModel");
    this.sharedViewModel = sharedViewModel;
    this.sn = sn;
    this.application = application;
    this.appContext = appContext;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof DeleteOperationContext)) {
      return false;
    }
    DeleteOperationContext thatObj = (DeleteOperationContext) other;
    if (!Intrinsics.areEqual(this.sharedViewModel, thatObj.sharedViewModel)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.sn, thatObj.sn)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.application, thatObj.application)) {
      return false;
    }
    return Intrinsics.areEqual(this.appContext, thatObj.appContext);
  }

  @Override
  public final int hashCode() {
    var result = this.sharedViewModel.hashCode();
    // The running hash is scaled by 31 and passed with sn to StringFormat.mixHash, whose result
    // becomes the next accumulator.
    result = StringFormat.mixHash(result * 31, 31, this.sn);
    // Each later field is added to the accumulator and the sum scaled by 31 before the next field,
    // the usual polynomial hash over the fields.
    result = (this.application.hashCode() + result) * 31;
    result = this.appContext.hashCode() + result;
    return result;
  }

  @Override
  public final String toString() {
    var sb = new StringBuilder();
    // All four fields are written in declaration order in data-class style, for example
    // DeleteOperationContext(sharedViewModel=..., sn=..., application=..., appContext=...).
    sb.append("DeleteOperationContext(sharedViewModel=").append(this.sharedViewModel);
    sb.append(", sn=").append(this.sn);
    sb.append(", application=").append(this.application);
    sb.append(", appContext=").append(this.appContext);
    sb.append(")");
    return sb.toString();
  }
}
