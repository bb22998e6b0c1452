package app.keyguard.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Forgets a password dot's finished animator, so the next animation of that part starts fresh: kind 0
 * the dot's appear or reset, 1 the ring, 2 the scale, 3 the fill.
 */
public final class DebugArtifacts extends AnimatorListenerAdapter {
    public final PasswordDotsAnimator owner;
    public final int kind;

    public DebugArtifacts(PasswordDotsAnimator owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                // The overshooting appear runs as a set; its listener sits on the set's last part.
                Animator appear = owner.appearAnimator;
                if (appear == animation || (appear instanceof AnimatorSet && ((AnimatorSet) appear).getChildAnimations().contains(animation))) {
                    owner.appearAnimator = null;
                }
                return;
            case 1:
                if (owner.ringAnimator == animation) {
                    owner.ringAnimator = null;
                }
                return;
            case 2:
                if (owner.secondaryAnimator == animation) {
                    owner.secondaryAnimator = null;
                }
                return;
            default:
                if (owner.resetAnimator == animation) {
                    owner.resetAnimator = null;
                }
        }
    }
}
