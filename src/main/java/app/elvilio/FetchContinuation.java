/*
 * Holds the suspended state of BinderDispatcher.sendRequest, keeping owner, entry, store and
 * offset across the suspension. On resumption it records the result, sets label's sign bit and
 * re-enters sendRequest with itself. The null arguments are passed because the saved fields carry
 * the call's state.
 */
package app.elvilio;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public BinderDispatcher owner;
   public ResponseDecoder entry;
   public CoroutineScope store;
   public long offset;
   public final BinderDispatcher source;

   public FetchContinuation(BinderDispatcher source, ContinuationImpl completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.source.sendRequest(null, null, null, this);
   }
}
