/*
 * Holds Session.clearItems's state across a suspension. On resumption it stores the result, sets
 * label's sign bit and calls clearItems again with itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation3 extends ContinuationImpl {
   public int label;
   public Object value;
   public final Session owner;

   public ResultContinuation3(Session owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.label |= Integer.MIN_VALUE;
      return this.owner.clearItems(this);
   }
}
