/*
 * Three-argument callback whose behaviour is picked by kind, with target holding the object each
 * branch acts on. Kind 0 treats target as a DeviceHomeFragment and launches a
 * StateDispatchCoroutine on its lifecycle scope for the given control item. Kind 1 forwards the
 * Throwable to a one-argument function held in target. Every other kind releases a Semaphore held
 * in target, and every branch returns Unit.
 */
package app.auth2;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import app.device.ControlItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlinx.coroutines.sync.Semaphore;

public final class ErrorHandlerFunction implements Function3 {
   public final int kind;
   public final Object target;

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      switch(this.kind) {
      case 0:
         ControlItem item = (ControlItem)p1;
         ((Integer)p2).getClass();
         ((Boolean)p3).getClass();
         Intrinsics.checkNotNullParameter(item, "item");
         DeviceHomeFragment fragment = (DeviceHomeFragment)this.target;
         fragment.getClass();
            // The item's enabled flag is copied into a mutable BooleanRef, which is handed to the
            // launched coroutine together with the item and fragment.
            BooleanRef currentState = new BooleanRef();
            currentState.element = item.enabled;
            // Launching in the fragment's lifecycle scope ties the coroutine to that lifecycle, so
            // it is cancelled when the lifecycle is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StateDispatchCoroutine(item, fragment, currentState, null));
            return Unit.INSTANCE;
      case 1:
            Throwable throwable = (Throwable)p1;
            CoroutineContext element = (CoroutineContext)p3;
            ((Function1)this.target).invoke(throwable);
            return Unit.INSTANCE;
      default:
            throwable = (Throwable)p1;
            Unit u = (Unit)p2;
            CoroutineContext ce = (CoroutineContext)p3;
            ((Semaphore)this.target).release();
            return Unit.INSTANCE;
      }
   }

   /**
    * A kind of 0 or 1 selects the fragment or function branch and any other value selects the
    * semaphore branch; target must have the type that branch casts to, or invoke throws
    * ClassCastException.
    */
   public ErrorHandlerFunction(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
}
