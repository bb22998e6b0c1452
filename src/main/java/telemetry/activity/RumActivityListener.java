/*
 * Activity-created callback with two behaviours chosen by kind. Kind 0 registers the target's
 * fragment callbacks recursively on a FragmentActivity's support fragment manager. Any other kind
 * runs a one-time check on the q3.a target.
 */
package telemetry.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks;

public final class RumActivityListener implements app.tracking.ScreenTrackingCallbacks {
	public final int kind;
	public final Object target;

	public RumActivityListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		switch (kind) {

			case 0: {
				if (activity instanceof FragmentActivity) {
					FragmentActivity host = (FragmentActivity) activity;
					FragmentLifecycleCallbacks fragmentLifecycleCallback = (FragmentLifecycleCallbacks) this.target;
					FragmentManager dispatcher = host.getSupportFragmentManager();
					dispatcher.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, true);
				}
				return;
			}
			default: {
				q3.a uiInitTracker = (q3.a) this.target;
				// d makes the check run for the first created activity only; later activities skip
				// it.
				if (!uiInitTracker.d) {
					uiInitTracker.d = true;
					// For example, with b = 1000 and f = 500, an a.a() of 1600 passes (1500 <
					// 1600), logs, sets e and clears c; 1400 leaves everything unchanged.
					if (uiInitTracker.b + q3.a.f < uiInitTracker.a.a()) {
						Log.d("OpenTelemetryRum", "Max time to UI init exceeded");
						uiInitTracker.e = true;
						uiInitTracker.c = null;
					}
				}
				return;
			}
		}
	}
}
