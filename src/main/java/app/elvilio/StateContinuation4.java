/*
 * Holds ClipboardServiceProxy.addClipboardCtrl's state across a suspension. On resumption it
 * stores the result, sets label's sign bit and calls the method again with null and itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation4 extends ContinuationImpl {
   public int label;
   public Object value;
   public final ClipboardServiceProxy owner;

   public StateContinuation4(ClipboardServiceProxy owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.label |= Integer.MIN_VALUE;
      return this.owner.addClipboardCtrl(null, this);
   }
}
