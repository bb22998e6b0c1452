/*
 * Activity callback that, before each activity is created, registers one shared
 * FragmentLifecycleCallbacks on that activity's support FragmentManager. Activities that are not
 * FragmentActivity are skipped.
 */
package telemetry.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks;

public final class ActivityPreCreatedListener implements app.tracking.ScreenTrackingCallbacks {
	public final FragmentLifecycleCallbacks callbacks;
	
	public ActivityPreCreatedListener(FragmentLifecycleCallbacks fragmentLifecycleCallbacks) {
		this.callbacks = fragmentLifecycleCallbacks;
	}
	
	@Override
	public final void onActivityPreCreated(Activity activity, Bundle bundle) {
		if (activity instanceof FragmentActivity) {
			FragmentActivity host = (FragmentActivity) activity;
			FragmentLifecycleCallbacks fragmentLifecycleCallbacks = this.callbacks;
			FragmentManager dispatcher = host.getSupportFragmentManager();
			// true registers the callbacks recursively, so fragments in child managers are
			// reported too. Registering before creation lets them see the first fragments the
			// activity adds.
			dispatcher.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
		}
	}
}
