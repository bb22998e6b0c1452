/*
 * Holds the suspended state of ManagementServiceProxy.getManagementState. On resumption it stores
 * the result, sets label's sign bit to mark a resume, and calls that method again with itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
   public int label;
   public Object value;
   public final ManagementServiceProxy owner;

   public DispatchContinuation(ManagementServiceProxy owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.label |= Integer.MIN_VALUE;
      return this.owner.getManagementState(this);
   }
}
