/*
 * Records fragment simple class names in the c and d references of b_2: c gets each resumed
 * fragment's name, and d gets each paused one's. NavHostFragment is ignored. For example, with
 * Home resumed (c = Home), a dialog's resume moves Home into d, and the dialog's pause puts Home
 * back into c.
 */
package telemetry.activity;

import J3.b_2;

import androidx.navigation.fragment.NavHostFragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class VisibleScreenFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
	public final b_2 tracker;
	
	public VisibleScreenFragmentCallbacks(b_2 visibleScreenTracker) {
		this.tracker = visibleScreenTracker;
	}

	@Override
	public final void onFragmentPaused(FragmentManager fm, Fragment f) {
		b_2 tracker = this.tracker;
		if (!(f instanceof NavHostFragment)) {
			if (f instanceof DialogFragment) {
				tracker.c.set(tracker.d.get());
			} else {
				String simpleName = f.getClass().getSimpleName();
				// Clears the slot only while it still holds this fragment's name.
				while (!tracker.c.compareAndSet(simpleName, null)) {
					if (tracker.c.get() != simpleName) {
						break;
					}
				}
			}
			tracker.d.set(f.getClass().getSimpleName());
		}
	}
	
	@Override
	public final void onFragmentResumed(FragmentManager fm, Fragment f) {
		b_2 tracker = this.tracker;
		if (!(f instanceof NavHostFragment)) {
			if (f instanceof DialogFragment) {
				// Saves the screen under the dialog so that the dialog's pause can restore it into
				// c.
				tracker.d.set(tracker.c.get());
			}
			tracker.c.set(f.getClass().getSimpleName());
		}
	}
}
