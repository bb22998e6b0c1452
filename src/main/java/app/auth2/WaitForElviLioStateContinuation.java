/*
 * Continuation frame for WaitForElviLioFragment.maybeBootFromInit: its fields carry that
 * function's state across a suspension, and invokeSuspend re-enters the function with the stored
 * result.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.device2.UsbDeviceSession;

public final class WaitForElviLioStateContinuation extends ContinuationImpl {
   /**
    * Value or failure delivered on resume, read by the callee when it continues.
    */
   public Object result;
   /**
    * fragmentRef and info hold values the callee keeps across a suspension point.
    */
   public WaitForElviLioFragment fragmentRef;
   public UsbDeviceSession info;
   public final WaitForElviLioFragment owner;
   /**
    * Flag word whose sign bit invokeSuspend sets before re-entering the callee.
    */
   public int continuationFlags;

   public WaitForElviLioStateContinuation(WaitForElviLioFragment fragment, ContinuationImpl $completion) {
      super($completion);
      this.owner = fragment;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Mark as resumed so the callee continues from its saved state.
      this.continuationFlags |= Integer.MIN_VALUE;
      return WaitForElviLioFragment.maybeBootFromInit(this.owner, null, this);
   }
}
