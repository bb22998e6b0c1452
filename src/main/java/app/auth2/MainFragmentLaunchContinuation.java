/*
 * Coroutine body that starts three child coroutines in the scope it receives: a device collector,
 * a refresher and an observer, all bound to the same MainFragment. The scope arrives as the first
 * invoke argument, create stores it in scope, and invokeSuspend reads it back, so create must run
 * before the body. The body returns as soon as the three are launched and does not wait for any of
 * them.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import suspendimpl.SuspendLambda;
import functions.SuspendFunction2;

public final class MainFragmentLaunchContinuation extends SuspendLambda implements SuspendFunction2 {
   public final MainFragment fragment;
   /**
    * Holds the CoroutineScope set by create; it is null until create has run.
    */
   public Object scope;

   public MainFragmentLaunchContinuation(MainFragment fragment, Continuation $completion) {
      super(2, $completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      CoroutineScope coroutineScope = (CoroutineScope)this.scope;
      // Launching in the received scope makes each job a child of that scope, so all three are
      // cancelled together with it.
      BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MainDeviceCollector(this.fragment, null));
      BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MainFragmentRefresher(this.fragment, null));
      BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MainFragmentObserver(this.fragment, null));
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
      // p1, the scope, is handed to create as the stored value, and p2 as the completion.
      return ((MainFragmentLaunchContinuation)this.create((Continuation)p2, p1)).invokeSuspend(Unit.INSTANCE);
   }
}
