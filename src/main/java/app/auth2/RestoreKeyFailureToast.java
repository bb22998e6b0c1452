/*
 * Coroutine body that shows a short toast with a resolved string on the restore-key entry
 * fragment's activity, as long as the fragment is added. Each run first obtains a fresh instance
 * through create, then executes invokeSuspend.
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

public final class RestoreKeyFailureToast extends SuspendLambda implements SuspendFunction2 {
   public final RestoreEnterKeyFragment fragment;

   public RestoreKeyFailureToast(RestoreEnterKeyFragment fragment, Continuation $completion) {
      super(2, $completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // Only isAdded is tested; requireActivity and getString both throw when the fragment is not
      // attached, so this check has to stay ahead of them.
      if (this.fragment.isAdded()) {
         // The message is resolved to a String before the toast is built and is shown with
         // duration 0, Toast.LENGTH_SHORT.
         Toast.makeText(this.fragment.requireActivity(), this.fragment.getString(2131952052), 0).show();
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation $completion, Object value) {
      return new RestoreKeyFailureToast(this.fragment, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((RestoreKeyFailureToast)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
