/*
 * Runs a follow-up on the floating button's window when an animation ends, chosen by the state
 * code passed at construction. Codes 0 and 1 hide the window with visibility 8 (View.GONE). Code 2
 * and any other code re-enable the window.
 */
package app.ui.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fennetix.elvilio.client.app.ui.FloatingWindow;
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton;

public final class FloatingButtonAnimationListener extends AnimatorListenerAdapter {
	public final FloatingButton floatingButton;
	/**
	 * Chooses the end action and never changes, so each animation that needs a different follow-up
	 * gets its own listener.
	 */
	public final int $state;
	
	public FloatingButtonAnimationListener(final FloatingButton floatingButton, final int n) {
		super();
		this.$state = n;
		this.floatingButton = floatingButton;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {
		switch (this.$state) {
			
			case 0: {
				// The holder's floatingWindow is cast on every end event, so a holder with a value
				// of another type throws ClassCastException here.
				FloatingWindow floatingWindow = (FloatingWindow) this.floatingButton.viewHolder.floatingWindow;
				floatingWindow.setVisibility(8);
				return;
			}
			
			case 1: {
				FloatingWindow floatingWindow = (FloatingWindow) this.floatingButton.viewHolder.floatingWindow;
				floatingWindow.setVisibility(8);
				return;
			}
			
			case 2: {
				FloatingWindow floatingWindow = (FloatingWindow) this.floatingButton.viewHolder.floatingWindow;
				// Re-enabling is the only effect here: the window's visibility stays as it was.
				floatingWindow.setEnabled(true);
				return;
			}
			
			default: {
				FloatingWindow floatingWindow = (FloatingWindow) this.floatingButton.viewHolder.floatingWindow;
				floatingWindow.setEnabled(true);
				return;
			}
		}
	}
}
