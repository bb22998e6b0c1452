/*
 * Holds ServiceClient.getRotation's state, including a byte array, across a suspension. On
 * resumption it stores the result, sets label's sign bit and calls getRotation again with itself.
 */
package app.elvilio;

import app.transport.ServiceClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public byte[] data;
   public final ServiceClient owner;

   public PageContinuation(ServiceClient owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.getRotation(null, this);
   }
}
