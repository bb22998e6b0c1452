/*
 * Clears the button's stored animator when a tint animation ends. Both state codes do the same
 * thing.
 */
package app.ui.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton;

public final class FloatingWindowButtonAnimationListener extends AnimatorListenerAdapter {
	public final FloatingWindowButton floatingWindowButton;
	public final int $state;
	
	public FloatingWindowButtonAnimationListener(final FloatingWindowButton floatingWindowButton, final int n) {
		super();
		this.$state = n;
		this.floatingWindowButton = floatingWindowButton;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {
		switch (this.$state) {
			
			case 0: {
				// Also runs when the animation is cancelled, because a cancelled running animator
				// still reports its end. The touch listener stores the replacement only after
				// cancelling, so this never clears the new one.
				this.floatingWindowButton.animator = null;
				return;
			}
			
			default: {
				this.floatingWindowButton.animator = null;
				return;
			}
		}
	}
}
