/*
 * Drives a press highlight on a FloatingWindowButton from raw touch events. A down event starts an
 * integer animation from 0 to 255. An up or cancel event starts the reverse animation from 255 to
 * 0. Each lasts a duration read from resources, and its update and end listeners are tagged 0 or 1
 * for the direction. The new animator is stored back on the button so the next event can cancel
 * it.
 */
package app.ui.floating;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton;


public final class FloatingTouchListener implements View.OnTouchListener {
	/**
	 * Only kind 0 acts on touches; any other value returns false without touching the target.
	 */
	public final int kind;
	public final Object target;

	public FloatingTouchListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Object object = this.target;
		switch (kind) {

			case 0: {
				int actionMasked = event.getActionMasked();
				FloatingWindowButton floatingWindowButton = (FloatingWindowButton) object;
				// 0 is ACTION_DOWN. The 1 and 3 below are ACTION_UP and ACTION_CANCEL, so an
				// interrupted gesture also runs the 255-to-0 animation.
				if (actionMasked == 0) {
					Animator animator = floatingWindowButton.animator;
					if (animator != null) {
						// Cancelling first keeps an unfinished animation from running alongside
						// the new one.
						animator.cancel();
					}
					ValueAnimator fadeIn = ValueAnimator.ofInt(0, 255);
					fadeIn.setDuration(floatingWindowButton.getResources().getInteger(2131361802));
					fadeIn.addUpdateListener(new FloatingWindowButtonTintListener(floatingWindowButton, 0));
					fadeIn.addListener(new FloatingWindowButtonAnimationListener(floatingWindowButton, 0));
					fadeIn.start();
					floatingWindowButton.animator = fadeIn;
				} else if (actionMasked == 1 || actionMasked == 3) {
					Animator animator = floatingWindowButton.animator;
					if (animator != null) {
						animator.cancel();
					}
					ValueAnimator fadeOut = ValueAnimator.ofInt(255, 0);
					fadeOut.setDuration(floatingWindowButton.getResources().getInteger(2131361802));
					fadeOut.addUpdateListener(new FloatingWindowButtonTintListener(floatingWindowButton, 1));
					fadeOut.addListener(new FloatingWindowButtonAnimationListener(floatingWindowButton, 1));
					fadeOut.start();
					floatingWindowButton.animator = fadeOut;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}

			default:
				return false;
		}
	}
}
