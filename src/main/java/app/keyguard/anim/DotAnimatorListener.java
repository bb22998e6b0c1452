/*
 * Pushes each frame of a float ValueAnimator into one field of a PasswordDotsAnimator, then
 * invalidates that animator's view so the next draw uses the new value. PasswordDotsAnimator
 * builds four of these, one per kind, and registers them as update listeners on the animators it
 * starts.
 */
package app.keyguard.anim;

import android.animation.ValueAnimator;

public final class DotAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Chooses the field written: 0 writes dotScale, 1 ringScale, 2 scale, and any other value
     * fillLevel.
     */
    public final int kind;
    public final PasswordDotsAnimator owner;

    public DotAnimatorListener(PasswordDotsAnimator owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        switch (kind) {
            case 0: {
                PasswordDotsAnimator dots = owner;
                // The cast assumes the animator was built with ofFloat; an animator producing
                // another value type would throw ClassCastException here.
                dots.dotScale = (Float) animator.getAnimatedValue();
                dots.view.invalidate();
                return;
            }

            case 1: {
                PasswordDotsAnimator dots = owner;
                // Visibility is sampled before and after the write because isRingVisible depends
                // on ringScale being above zero, so crossing zero in either direction can flip it.
                boolean was = dots.isRingVisible();
                float previous = dots.ringScale;
                dots.ringScale = (Float) animator.getAnimatedValue();
                // The ring's visibility changed: refresh the text with the old value first, then apply the new one.
                if (was != dots.isRingVisible()) {
                    dots.ringScale = previous;
                    dots.view.getTransformedText();
                    dots.ringScale = (Float) animator.getAnimatedValue();
                    final int listIndex = dots.view.dotAnimators.indexOf(dots);
                    if (listIndex >= 0) {
                        dots.view.getClass();
                    }
                }
                dots.view.invalidate();
                return;
            }

            case 2:
                owner.scale = (Float) animator.getAnimatedValue();
                owner.view.invalidate();
                return;

            default: {
                PasswordDotsAnimator dots = owner;
                dots.fillLevel = (Float) animator.getAnimatedValue();
                dots.view.invalidate();
                return;
            }

        }
    }
}
