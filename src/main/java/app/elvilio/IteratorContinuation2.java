/*
 * Holds PingServiceImpl.pingHost's state while it suspends: an iterator, the current device, an
 * index and an offset. On resumption it stores the result, sets label's sign bit and calls
 * pingHost again with itself. The 0 argument is passed because the saved fields hold the state.
 */
package app.elvilio;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation2 extends ContinuationImpl {
   public int index;
   public int label;
   public long offset;
   public Object result;
   public IPingService device;
   public Iterator iterator;
   public final PingServiceImpl owner;

   public IteratorContinuation2(PingServiceImpl owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.pingHost(0, this);
   }
}
