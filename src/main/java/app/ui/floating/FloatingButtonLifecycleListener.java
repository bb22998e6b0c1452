/*
 * Reacts to the end of a floating button animation by refreshing the button's hit rect and then
 * passing a new job built from the button to w_2.q, along with a value X_2.e takes from the
 * lifecycle owner. The state number fixed at construction picks the job: 0 selects
 * FloatingButtonSaveJob, and any other value selects FloatingButtonPersistJob.
 */
package app.ui.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.lifecycle.X_2;
import androidx.lifecycle.LifecycleOwner;

import com.fennetix.elvilio.client.app.ui.widget.FloatingButton;

import h7.w_2;

public final class FloatingButtonLifecycleListener extends AnimatorListenerAdapter {
	public final FloatingButton floatingButton;
	public final LifecycleOwner lifecycleOwner;
	public final int $state;
	
	public FloatingButtonLifecycleListener(final FloatingButton floatingButton, final LifecycleOwner lifecycleOwner, final int n) {
		super();
		this.$state = n;
		this.floatingButton = floatingButton;
		this.lifecycleOwner = lifecycleOwner;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {
		final int state = this.$state;
		final FloatingButton button = this.floatingButton;
		LifecycleOwner owner = this.lifecycleOwner;
		switch (state) {
			case 0: {
				button.updateHitRect();
				w_2.q(X_2.e(owner), null, null, new FloatingButtonSaveJob(button, null), 3);
				return;
			}
			default: {
				button.updateHitRect();
				w_2.q(X_2.e(owner), null, null, new FloatingButtonPersistJob(button, null), 3);
				return;
			}
		}
	}
}
