package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import continuations.Continuation;
import coroutines.CoroutineScope;
import coroutines.Coroutines;
import functions.SuspendFunction2;
import runtime.ResultKt;
import runtime.Unit;
import suspendimpl.SuspendLambda;

/**
 * Starts three coroutines in the receiving scope and returns at once without waiting for them.
 */
public final class MainFragmentLaunchContinuation extends SuspendLambda implements SuspendFunction2 {
   public final MainFragment fragment;
   public Object scope;

   public MainFragmentLaunchContinuation(MainFragment fragment, Continuation $completion) {
      super(2, $completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // scope is the object passed to create. It is cast here, so the first invoke argument must
      // be a CoroutineScope.
      CoroutineScope coroutineScope = (CoroutineScope)this.scope;
      Coroutines.launch(coroutineScope, null, null, new MainDeviceCollector(this.fragment, null), 3);
      Coroutines.launch(coroutineScope, null, null, new MainFragmentRefresher(this.fragment, null), 3);
      Coroutines.launch(coroutineScope, null, null, new MainFragmentObserver(this.fragment, null), 3);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation $completion, Object value) {
      MainFragmentLaunchContinuation continuation = new MainFragmentLaunchContinuation(this.fragment, $completion);
      continuation.scope = value;
      return continuation;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((MainFragmentLaunchContinuation)this.create((Continuation)p2, p1)).invokeSuspend(Unit.INSTANCE);
   }
}
