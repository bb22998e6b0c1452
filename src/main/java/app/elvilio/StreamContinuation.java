/*
 * Holds BatteryEventQueue.takeNext's state across a suspension, keeping an owner, a Function1 and
 * a MutexImpl lock. On resumption it stores the result, sets label's sign bit and calls takeNext
 * again with itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StreamContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public BatteryEventQueue owner;
   public kotlin.jvm.functions.Function1 file;
   public kotlinx.coroutines.sync.MutexImpl lock;
   public final BatteryEventQueue source;

   public StreamContinuation(BatteryEventQueue source, ContinuationImpl completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.source.takeNext(null, this);
   }
}
