/*
 * Drives a circular indeterminate progress animation with two animators on this object's animation
 * fraction property. A looping 1800 ms animator runs it from 0 to 1, and on each repeat its
 * listener advances segmentIndex through the spec's colors. An exit animator carries it from the
 * current fraction to 1 and then calls the completion callback. Both animators are built lazily by
 * startAnimation and reused; startAnimation and initializeIndicator reset segmentIndex to 0 and
 * set both fill colors to the first spec color blended with the drawable's alpha.
 */
package progress.indicator;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import anim.AnimationFractionProperty;
import palette.ColorBlend;

public final class CircularIndeterminateDelegate extends BindingFragment {
   public static final int[] SEGMENT_START_DELAYS = new int[] {533, 567, 850, 750};
   public static final int[] SEGMENT_END_DELAYS = new int[] {1267, 1000, 333, 0};
   public static final AnimationFractionProperty ANIMATION_FRACTION_PROPERTY = new AnimationFractionProperty(11, Float.class, "animationFraction");
   public final IndeterminateSpec spec;
   /**
    * Index into spec.colors of the current segment color; reset to 0 on start and advanced modulo
    * the color count on each repeat.
    */
   public int segmentIndex = 0;
   public final Interpolator[] interpolators;
   public float fraction;
   /**
    * Set to true by the repeat listener on every cycle of the looping animator.
    */
   public boolean endReached;
   public ObjectAnimator animator;
   public ObjectAnimator exitAnimator;
   /**
    * Called with the drawable when the exit animation ends; setCallback sets it and stopAnimation
    * clears it.
    */
   public AnimationCompleteCallback completionCallback = null;

   public CircularIndeterminateDelegate(Context context, IndeterminateSpec spec) {
      super(2);
      this.spec = spec;
      // Four interpolators are loaded from animation resources through the given context.
      this.interpolators = new Interpolator[]{AnimationUtils.loadInterpolator(context, 2130771997), AnimationUtils.loadInterpolator(context, 2130771998), AnimationUtils.loadInterpolator(context, 2130771999), AnimationUtils.loadInterpolator(context, 2130772000)};
   }

   @Override
   public final void startFadeOut() {
      // Fade-out is skipped when startAnimation has not yet built the exit animator or when it is
      // already running, so repeated calls do not restart it.
      if (this.exitAnimator != null && !this.exitAnimator.isRunning()) {
         // The looping animator is cancelled first, so the two animators do not both drive the
         // fraction property.
         this.cancelAnimation();
         // When the drawable is hidden, nothing is started, so the completion callback is not
         // called on this path.
         if (((IndicatorDrawable)this.indicator).isVisible()) {
            this.exitAnimator.setFloatValues(this.fraction, 1.0F);
            // The duration scales with the remaining distance: at fraction 0.25 it is (1 - 0.25) *
            // 1800 = 1350 ms, and at fraction 1.0 it is 0.
            this.exitAnimator.setDuration((long)(1800.0F * (1.0F - this.fraction)));
            this.exitAnimator.start();
         }

      }
   }

   @Override
   public final void startAnimation() {
      if (this.animator == null) {
         this.animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION_PROPERTY, 0.0F, 1.0F);
         this.animator.setDuration(1800L);
         this.animator.setInterpolator(null);
         // A repeat count of -1 is ObjectAnimator.INFINITE, so the loop runs until it is cancelled
         // and every repeat fires the listener's onAnimationRepeat.
         this.animator.setRepeatCount(-1);
         this.animator.addListener(new CycleAnimatorListener(this, 0));
      }

      if (this.exitAnimator == null) {
         // Given only an end value, the animator starts from the property's current value;
         // startFadeOut later sets explicit start and end values.
         this.exitAnimator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION_PROPERTY, 1.0F);
         this.exitAnimator.setDuration(1800L);
         this.exitAnimator.setInterpolator(null);
         this.exitAnimator.addListener(new CycleAnimatorListener(this, 1));
      }

      this.segmentIndex = 0;
      // spec.colors must hold at least one color, or this index throws.
      int color = ColorBlend.withAlpha(this.spec.colors[this.segmentIndex], ((IndicatorDrawable)this.indicator).alpha);
      int[] fillColors = (int[])this.fillColors;
      fillColors[0] = color;
      fillColors[1] = color;
      this.animator.start();
   }

   @Override
   public final void stopAnimation() {
      // Only the callback is dropped; no animator is cancelled, so a later exit ends without
      // notifying anyone.
      this.completionCallback = null;
   }

   @Override
   public final void cancelAnimation() {
      if (this.animator != null) {
         this.animator.cancel();
      }

   }

   @Override
   public final void initializeIndicator() {
      this.segmentIndex = 0;
      // Same color reset as in startAnimation, without starting the animator.
      int color = ColorBlend.withAlpha(this.spec.colors[this.segmentIndex], ((IndicatorDrawable)this.indicator).alpha);
      int[] fillColors = (int[])this.fillColors;
      fillColors[0] = color;
      fillColors[1] = color;
   }

   @Override
   public final void setCallback(AnimationCompleteCallback callback) {
      this.completionCallback = callback;
   }
}
