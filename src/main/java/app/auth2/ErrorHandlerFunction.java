package app.auth2;

import androidx.lifecycle.X_2;

import continuations.ContextElement;
import coroutines.Coroutines;
import devicelist.DeviceItem;
import functions.Action;
import functions.FunctionThree;
import jvminternal.BooleanRef;
import jvminternal.Intrinsics;
import runtime.Unit;
import sync.SuspendLock;

/**
 * kind 0 starts a state coroutine for a device item. kind 1 passes the throwable to an Action. Any
 * other value releases a SuspendLock.
 */
public final class ErrorHandlerFunction implements FunctionThree {
   public final int kind;
   public final Object target;

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      switch(this.kind) {
      case 0:
         DeviceItem item = (DeviceItem)p1;
         ((Integer)p2).getClass();
         ((Boolean)p3).getClass();
         Intrinsics.checkParameterNotNull(item, "item");
         DeviceHomeFragment fragment = (DeviceHomeFragment)this.target;
         fragment.getClass();
            // Copies item.state into a mutable box that is handed to the coroutine.
            BooleanRef currentState = new BooleanRef();
            currentState.element = item.state;
            Coroutines.launch(X_2.e(fragment), null, null, new StateDispatchCoroutine(item, fragment, currentState, null), 3);
            return Unit.INSTANCE;
      case 1:
            Throwable throwable = (Throwable)p1;
            ContextElement element = (ContextElement)p3;
            ((Action)this.target).invoke(throwable);
            return Unit.INSTANCE;
      default:
            throwable = (Throwable)p1;
            Unit u = (Unit)p2;
            ContextElement ce = (ContextElement)p3;
            ((SuspendLock)this.target).release();
            return Unit.INSTANCE;
      }
   }

   public ErrorHandlerFunction(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
}
