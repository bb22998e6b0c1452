/*
 * Drives a linear indeterminate progress animation with a single 333 ms animator that repeats
 * forever on this object's animation fraction property, from 0 to 1, with a
 * DelegateAnimatorListener attached. Starting or initialising marks the animator as started, sets
 * currentIndicator to 1 and fills every fill color with the spec's first color blended with the
 * drawable's alpha. startFadeOut, stopAnimation and setCallback have empty bodies, so no
 * completion callback is stored.
 */
package progress.indicator;

import android.animation.ObjectAnimator;

import java.util.Arrays;

import anim.AnimationFractionProperty;
import anim.DelegateAnimatorListener;
import callbacks.AnimationCallback;
import palette.ColorBlend;

public final class LinearIndeterminateDelegate extends BindingFragment {
    public static final AnimationFractionProperty FRACTION_PROPERTY = new AnimationFractionProperty(10, Float.class, "animationFraction");
    public final IndeterminateSpec spec;
   public int currentIndicator = 1;
    public float fraction;
    public ObjectAnimator animator;
    public boolean animatorStarted;
   public final AnimationCallback animationCallback = new AnimationCallback(1);

   public LinearIndeterminateDelegate(IndeterminateSpec spec) {
      super(3);
      this.spec = spec;
   }

   @Override
   public final void startAnimation() {
      // Built once on the first start and reused; later starts restart the same animator.
      if (this.animator == null) {
         this.animator = ObjectAnimator.ofFloat(this, FRACTION_PROPERTY, 0.0F, 1.0F);
         this.animator.setDuration(333L);
         this.animator.setInterpolator(null);
         this.animator.setRepeatCount(-1);
         this.animator.addListener(new DelegateAnimatorListener(2, this));
      }

      this.animatorStarted = true;
      this.currentIndicator = 1;
      // spec.colors must not be empty; Arrays.fill sets every slot of the fill color array,
      // whatever its length.
      int color = ColorBlend.withAlpha(this.spec.colors[0], ((IndicatorDrawable)this.indicator).alpha);
      Arrays.fill((int[])this.fillColors, color);
      this.animator.start();
   }

   @Override
   public final void startFadeOut() {
   }

   @Override
   public final void stopAnimation() {
   }

   @Override
   public final void cancelAnimation() {
      // The animator is null until the first startAnimation, so cancelling before any start does
      // nothing.
      if (this.animator != null) {
         this.animator.cancel();
      }
   }

   @Override
   public final void initializeIndicator() {
      this.animatorStarted = true;
      this.currentIndicator = 1;
      int color = ColorBlend.withAlpha(this.spec.colors[0], ((IndicatorDrawable)this.indicator).alpha);
      Arrays.fill((int[])this.fillColors, color);
   }

   @Override
   public final void setCallback(AnimationCompleteCallback callback) {
   }
}
