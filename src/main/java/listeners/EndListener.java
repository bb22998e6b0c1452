package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.keyguard.anim.PasswordDotsAnimator;

/**
 * Ends a password dot's reset: once its fill has shrunk to nothing (and the reset was not cancelled),
 * the dot leaves its view's dots and the view redraws.
 */
public final class EndListener extends AnimatorListenerAdapter {
    public final PasswordDotsAnimator owner;
    private boolean cancelled;

    public EndListener(PasswordDotsAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        owner.view.dotAnimators.remove(owner);
        owner.view.invalidate();
    }
}
