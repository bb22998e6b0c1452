/*
 * Holds the suspended state of ClipboardServiceProxy.setClipboardEnabled. On resumption it stores
 * the result, sets label's sign bit and calls the method again with false and itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlagContinuation extends ContinuationImpl {
   public int label;
   public Object value;
   public final ClipboardServiceProxy owner;

   public FlagContinuation(ClipboardServiceProxy owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.label |= Integer.MIN_VALUE;
      return this.owner.setClipboardEnabled(false, this);
   }
}
