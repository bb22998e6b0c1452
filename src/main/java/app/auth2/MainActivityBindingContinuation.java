/*
 * Coroutine body that installs a MainFragmentHandler, built from the fragment with the code 3, as
 * the key handler of the fragment's host activity. Each invocation creates a fresh instance
 * through create and runs its body at once.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import suspendimpl.SuspendLambda;
import functions.SuspendFunction2;

public final class MainActivityBindingContinuation extends SuspendLambda implements SuspendFunction2 {
   public final MainFragment fragment;

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      ((ClientAppMainActivity)this.fragment.requireActivity()).setKeyHandler(new MainFragmentHandler(this.fragment, 3));
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation $completion, Object value) {
      return new MainActivityBindingContinuation(this.fragment, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((MainActivityBindingContinuation)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   public MainActivityBindingContinuation(MainFragment fragment, Continuation $completion) {
      super(2, $completion);
      this.fragment = fragment;
   }
}
