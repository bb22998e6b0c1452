/*
 * Coroutine body that shows the key-verification error state on a restore-key entry fragment: it
 * makes the error text view visible, fills it with a string resource and swaps the password
 * input's background drawable. Nothing is touched when the fragment is not added or has no host,
 * so a run after detachment leaves the views as they are. create builds a fresh instance for each
 * run, and invoke runs its body at once.
 */
package app.auth2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import suspendimpl.SuspendLambda;
import functions.SuspendFunction2;

public final class KeyVerificationErrorDisplay extends SuspendLambda implements SuspendFunction2 {
   public final RestoreEnterKeyFragment fragment;

   public KeyVerificationErrorDisplay(RestoreEnterKeyFragment fragment, Continuation $completion) {
      super(2, $completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // Both checks must pass before the binding is touched or getString is called, because
      // getString throws once the fragment is no longer attached to a context.
      if (this.fragment.isAdded() && this.fragment.getHost() != null) {
         TextView errorView = (TextView)this.fragment.binding.tvPasswordErrorKeyVerificationFailed;
         Intrinsics.checkNotNullExpressionValue(errorView, "tvPasswordErrorKeyVerificationFailed");
         // Visibility 0 is View.VISIBLE.
         errorView.setVisibility(0);
         errorView = (TextView)this.fragment.binding.tvPasswordErrorKeyVerificationFailed;
         String message = this.fragment.getString(2131952065);
         errorView.setText(message);
         ((AppCompatEditText)this.fragment.binding.passwordInput).setBackgroundResource(2131230903);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation $completion, Object value) {
      return new KeyVerificationErrorDisplay(this.fragment, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // A new instance is created for each call and its body runs immediately with Unit as the
      // result value.
      return ((KeyVerificationErrorDisplay)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
