package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of onElviLioReady across a suspension. fragmentRef keeps the fragment.
 */
public final class WaitForElviLioContinuation extends ContinuationImpl {
   public Object result;
   public WaitForElviLioFragment fragmentRef;
   public final WaitForElviLioFragment owner;
   public int continuationFlags;

   public WaitForElviLioContinuation(WaitForElviLioFragment fragment, ContinuationImpl $completion) {
      super($completion);
      this.owner = fragment;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Mark as resumed so the callee continues from its saved state.
      this.continuationFlags |= Integer.MIN_VALUE;
      // Re-enters onElviLioReady with this object, passing null as the first argument.
      return WaitForElviLioFragment.onElviLioReady(this.owner, null, this);
   }
}
