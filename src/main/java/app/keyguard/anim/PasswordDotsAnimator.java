/*
 * Animates one character's dot in a PasswordTextView through four float properties: dot scale,
 * ring scale, overall scale and fill level. animateAppear grows the dot, animateReset shrinks
 * whichever properties are still shown or growing, and fadeOutRing shrinks the ring. Each start
 * cancels that property's previous animator and records the new one, with an active flag telling
 * whether it is growing. Frame values arrive through the DotAnimatorListener fields, which write
 * the properties and invalidate the view. The DebugArtifacts fields with the same kind numbers are
 * attached as lifecycle listeners.
 */
package app.keyguard.anim;

import listeners.EndListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import app.tasks.DispatchRunnable;

import com.fennetix.elvilio.keyguard.PasswordTextView;

public final class PasswordDotsAnimator {
    public char character;

    public boolean pendingSelect;

    /**
     * Current dot size factor: 0 is hidden and 1 is full, briefly reaching 1.5 during the
     * overshooting appear.
     */
    public float dotScale;
    public float scale;
    public float ringScale;
    public float fillLevel;

    /**
     * Holds the latest dot animator, whether appear or reset; animateReset reads its presence
     * together with appearActive.
     */
    public Animator appearAnimator;

    /**
     * True while appearAnimator is growing the dot, false once animateReset has replaced it with a
     * shrink.
     */
    public boolean appearActive;

    public ValueAnimator ringAnimator;

    /**
     * Set false by fadeOutRing. While it is true and a ring animator exists, the ring counts as
     * visible and animateReset will fade it.
     */
    public boolean ringActive;

    public ValueAnimator resetAnimator;

    /**
     * Paired with resetAnimator for the fill level; animateReset sets it false when it starts a
     * fill shrink.
     */
    public boolean resetActive;

    public ValueAnimator secondaryAnimator;

    public final PasswordTextView view;

    public PasswordDotsAnimator(final PasswordTextView view) {
        this.view = view;
        // Overall scale starts at 1, while the other three properties start at 0.
        scale = 1.0f;
    }

    /**
     * The ring counts as visible if it still has size, or if its animator exists and is marked
     * growing while ringScale is still 0.
     */
    public final boolean isRingVisible() {
        return (ringScale > 0.0f || (ringAnimator != null && ringActive));
    }

    public final void animateAppear(long startDelay) {
        // Cancelling first keeps a running appear or reset from writing dotScale at the same time
        // as the new animation.
        cancelAnimator(appearAnimator);
        // simpleAppear picks a single ramp to 1 instead of the 320 ms two-stage overshoot.
        if (!view.simpleAppear) {
            // Overshoot to 1.5 and settle back to 1.
            final ValueAnimator expand = ValueAnimator.ofFloat(dotScale, 1.5f);
            expand.addUpdateListener(appearUpdate);
            expand.setInterpolator(view.appearInterpolator);
            expand.setDuration(160);
            final ValueAnimator contract = ValueAnimator.ofFloat(1.5f, 1f);
            contract.addUpdateListener(appearUpdate);
            contract.setDuration(160);
            // Only the contraction stage carries appearListener, so lifecycle events come from
            // that stage and not from the expansion.
            contract.addListener(appearListener);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(expand, contract);
            // The delay applies to the whole set, ahead of the first stage.
            animatorSet.setStartDelay(startDelay);
            animatorSet.start();
            appearAnimator = animatorSet;
        } else {
            final ValueAnimator dotAppearAnimator = ValueAnimator.ofFloat(dotScale, 1f);
            dotAppearAnimator.addUpdateListener(appearUpdate);
            // Duration shrinks with the distance left: from dotScale 0.25 it is 160 × 0.75 = 120
            // ms, and from 1 it is 0 ms.
            dotAppearAnimator.setDuration((long) (160 * (1f - dotScale)));
            dotAppearAnimator.addListener(appearListener);
            dotAppearAnimator.setStartDelay(startDelay);
            dotAppearAnimator.start();
            appearAnimator = dotAppearAnimator;
        }
        // Set after starting, so animateReset sees this dot as growing and will shrink it.
        appearActive = true;
    }

    public final void animateReset(long dotDelay, long fillDelay) {
        // Each flag asks whether a property needs shrinking: either it has a value above 0 but
        // never had an animator, or its current animator is still the growing one. A property that
        // is already shrinking is left alone, so its reset is not restarted.
        boolean needDots = (dotScale > 0f && appearAnimator == null) || (appearAnimator != null && appearActive);
        boolean needRing = (ringScale > 0f && ringAnimator == null) || (ringAnimator != null && ringActive);
        boolean needFill = (fillLevel > 0f && resetAnimator == null) || (resetAnimator != null && resetActive);

        if (needDots) {
            cancelAnimator(appearAnimator);

            final ValueAnimator dotReset = ValueAnimator.ofFloat(dotScale, 0);
            dotReset.addUpdateListener(appearUpdate);
            dotReset.addListener(appearListener);
            dotReset.setInterpolator(view.disappearInterpolator);
            // Duration is proportional to the size left, capped at 160 ms: mid-overshoot at 1.5 it
            // is 160 ms, and at 0.5 it is 80 ms.
            dotReset.setDuration((long) (160 * Math.min(dotScale, 1f)));
            dotReset.setStartDelay(dotDelay);
            dotReset.start();
            appearAnimator = dotReset;
            appearActive = false;
        }
        // The ring fades with dotDelay, in step with the dot, while the fill uses its own
        // fillDelay.
        if (needRing)
            fadeOutRing(dotDelay);
        if (needFill) {
            cancelAnimator(resetAnimator);
            final ValueAnimator fillReset = ValueAnimator.ofFloat(fillLevel, 0f);
            resetAnimator = fillReset;
            fillReset.addUpdateListener(fadeUpdate);
            fillReset.addListener(fadeListener);
            // Besides fadeListener, the fill shrink also carries endListener, which no other
            // animator in this class receives.
            fillReset.addListener(endListener);
            // Scales with the remaining fill, so a fill of 0.5 shrinks in 80 ms.
            fillReset.setDuration((long) (160f * fillLevel));
            fillReset.setStartDelay(fillDelay);
            fillReset.start();
            // False marks the fill as shrinking, so a later animateReset does not restart it.
            resetActive = false;
        }
    }

    /**
     * It always restarts from the current ringScale; for example, 0.25 fades in 40 ms.
     */
    public final void fadeOutRing(long startDelay) {
        cancelAnimator(ringAnimator);
        final ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(ringScale, 0f);
        ringAnimator = fadeOutAnimator;
        fadeOutAnimator.addUpdateListener(ringUpdate);
        fadeOutAnimator.addListener(ringListener);
        fadeOutAnimator.setInterpolator(view.disappearInterpolator);
        fadeOutAnimator.setDuration((long) (160f * ringScale));
        fadeOutAnimator.setStartDelay(startDelay);
        fadeOutAnimator.start();
        ringActive = false;
    }

    /**
     * Null-safe, so callers can cancel a property that has never been animated.
     */
    public static void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    public final EndListener endListener = new EndListener(this);

    /**
     * Lifecycle listeners, numbered by the same kinds as the update listeners below. They are
     * created once per dot animator and reused across every animation it starts.
     */
    public final DebugArtifacts appearListener = new DebugArtifacts(this, 0);
    public final DebugArtifacts ringListener = new DebugArtifacts(this, 1);
    public final DebugArtifacts scaleListener = new DebugArtifacts(this, 2);
    public final DebugArtifacts fadeListener = new DebugArtifacts(this, 3);

    /**
     * Each one writes a single property from animator frames; DotAnimatorListener maps kind to
     * field.
     */
    public final DotAnimatorListener appearUpdate = new DotAnimatorListener(this, 0);
    public final DotAnimatorListener ringUpdate = new DotAnimatorListener(this, 1);
    public final DotAnimatorListener scaleUpdate = new DotAnimatorListener(this, 2);
    public final DotAnimatorListener fadeUpdate = new DotAnimatorListener(this, 3);

    public final DispatchRunnable delayedTask = new DispatchRunnable(10, this);
}
