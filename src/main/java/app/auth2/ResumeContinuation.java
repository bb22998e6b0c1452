/*
 * Continuation that holds a result, flag bits and a TabbedFragment and list slot for
 * DeviceListUpdater.updateDevices across a suspension. On resume it stores the result, sets the
 * top flag bit and calls updateDevices again with null and itself.
 */
package app.auth2;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
   public Object result;
   public int continuationFlags;
   public TabbedFragment retryOwner;
   public List items;
   public final DeviceListUpdater handler;

   public ResumeContinuation(DeviceListUpdater handler, Continuation $completion) {
      super($completion);
      this.handler = handler;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Mark as resumed so the callee continues from its saved state.
      this.continuationFlags |= Integer.MIN_VALUE;
      // The value returned by updateDevices, whether a result or a suspension marker, is passed
      // straight back to the caller.
      return this.handler.updateDevices(null, this);
   }
}
