/*
 * Coroutine body that writes value into the owner's view model selectedIndex, but only when the
 * owner is not updating and the view model's current timestamp equals the captured timestamp. When
 * the timestamp has changed since the request was made, the body finishes without touching the
 * selection.
 */
package app.auth2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import suspendimpl.SuspendLambda;
import app.device2.UsbDeviceViewModel;
import functions.SuspendFunction2;

public final class SyncTimestampContinuation extends SuspendLambda implements SuspendFunction2 {
   public final TabbedFragment owner;
   public final Long timestamp;
   public final int value;

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      if (!this.owner.updating) {
         UsbDeviceViewModel viewModel = this.owner.viewModel;
         // areEqual treats two nulls as equal, so a missing view model together with a null
         // captured timestamp passes this check; the null check below then skips the write.
         if (Intrinsics.areEqual((viewModel != null ? viewModel.getTimestamp() : null), this.timestamp)) {
            viewModel = this.owner.viewModel;
            if (viewModel != null) {
               viewModel.selectedIndex = this.value;
            }
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation completion, Object p1) {
      return new SyncTimestampContinuation(this.owner, this.timestamp, this.value, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // p1 goes to create as the unused value and p2 as the completion; owner, timestamp and value
      // are carried over into the new instance.
      return ((SyncTimestampContinuation)this.create((Continuation)p2, p1)).invokeSuspend(Unit.INSTANCE);
   }

   public SyncTimestampContinuation(TabbedFragment owner, Long timestamp, int value, Continuation continuation) {
      super(2, continuation);
      this.owner = owner;
      this.timestamp = timestamp;
      this.value = value;
   }
}
