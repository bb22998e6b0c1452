/*
 * Animator listener shared by the circular delegate's two animators, with animationType 0 for the
 * looping animator and 1 for the exit animator. On each repeat of type 0 it moves to the next
 * color segment and sets endReached. When a type 1 animator ends, it cancels the looping animator
 * and reports completion to the registered callback, if there is one.
 */
package progress.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CycleAnimatorListener extends AnimatorListenerAdapter {
   public final CircularIndeterminateDelegate delegate;
   public final int animationType;

   @Override
   public void onAnimationRepeat(Animator animation) {
      switch(animationType) {
      case 0:
         super.onAnimationRepeat(animation);
         // The index wraps around: with three colors it runs 0, 1, 2, 0.
         this.delegate.segmentIndex = (this.delegate.segmentIndex + 1) % this.delegate.spec.colors.length;
         this.delegate.endReached = true;
         return;
      default:
            super.onAnimationRepeat(animation);
            return;
      }
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      switch(animationType) {
      case 1:
            super.onAnimationEnd(animation);
            // The looping animator is cancelled before the callback runs, so it is not running
            // when completion is reported.
            this.delegate.cancelAnimation();
            // A null callback, for example after stopAnimation, ends the exit without notifying
            // anyone.
            if (this.delegate.completionCallback != null) {
               this.delegate.completionCallback.onAnimationComplete((IndicatorDrawable)this.delegate.indicator);
            }

            return;
      default:
            super.onAnimationEnd(animation);
            return;
      }
   }

   public CycleAnimatorListener(CircularIndeterminateDelegate delegate, int animationType) {
      this.animationType = animationType;
      this.delegate = delegate;
   }
}
