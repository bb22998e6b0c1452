/*
 * Coroutine body that shows a short toast with a string resource on the restore-key entry
 * fragment, but only while the fragment is added and has a host. create builds a fresh instance
 * for each run, and invoke runs it at once with Unit.
 */
package app.auth2;

import android.widget.Toast;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import suspendimpl.SuspendLambda;
import functions.SuspendFunction2;

public final class RestoreKeyErrorToast extends SuspendLambda implements SuspendFunction2 {
   public final RestoreEnterKeyFragment fragment;

   public RestoreKeyErrorToast(RestoreEnterKeyFragment fragment, Continuation $completion) {
      super(2, $completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // The check keeps requireContext from throwing after the fragment has been detached; when it
      // fails, nothing is shown.
      if (this.fragment.isAdded() && this.fragment.getHost() != null) {
         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(this.fragment.requireContext(), 2131951823, 0).show();
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation $completion, Object value) {
      return new RestoreKeyErrorToast(this.fragment, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((RestoreKeyErrorToast)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
