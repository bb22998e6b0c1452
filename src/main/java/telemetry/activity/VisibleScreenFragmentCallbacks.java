/*
 * Keeps two name slots of a b_2 tracker, c and d, in step with fragment callbacks, and ignores
 * NavHostFragment. j0 stores the fragment's simple class name in c, first copying c into d when
 * the fragment is an r_2. g0 records the name in d. Before that, it restores c from the old d for
 * an r_2, or otherwise clears c if c still holds this fragment's name.
 */
package telemetry.activity;

import J3.b_2;

import androidx.navigation.fragment.NavHostFragment;

import f7.d_2;

import app.dispatch2.U_2;
import app.dispatch2.r_2;
import app.dispatch2.z_2;

public final class VisibleScreenFragmentCallbacks extends d_2 {
	public final b_2 tracker;
	
	public VisibleScreenFragmentCallbacks(b_2 visibleScreenTracker) {
		this.tracker = visibleScreenTracker;
	}

	@Override
	public final void g0(U_2 fm, z_2 f) {
		b_2 tracker = this.tracker;
		if (!(f instanceof NavHostFragment)) {
			if (f instanceof r_2) {
				tracker.c.set(tracker.d.get());
			} else {
				String simpleName = f.getClass().getSimpleName();
				// Clears the slot only while it still holds this fragment's name.
				while (!tracker.c.compareAndSet(simpleName, null)) {
					// The retry stops once c holds a different reference, so a name that another
					// fragment set in the meantime is left in place.
					if (tracker.c.get() != simpleName) {
						break;
					}
				}
			}
			tracker.d.set(f.getClass().getSimpleName());
		}
	}
	
	@Override
	public final void j0(U_2 fm, z_2 f) {
		b_2 tracker = this.tracker;
		if (!(f instanceof NavHostFragment)) {
			if (f instanceof r_2) {
				tracker.d.set(tracker.c.get());
			}
			tracker.c.set(f.getClass().getSimpleName());
		}
	}
}
