/*
 * Activity-creation hook whose behaviour depends on kind. With kind 0, each created activity that
 * is an i_2 gets the target callback, wrapped together with true, added to a list reached through
 * host.l().o. Any other kind treats the target as a q3.a and runs a one-time check on the first
 * activity creation.
 */
package telemetry.activity;

import X5.G_2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import f7.d_2;

import i.i_2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class RumActivityListener implements K3.a {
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
				if (activity instanceof i_2) {
					i_2 host = (i_2) activity;
					d_2 fragmentLifecycleCallback = (d_2) this.target;
					G_2 dispatcher = host.l().o;
					((CopyOnWriteArrayList) dispatcher.i).add(new app.dispatch2.G_2(fragmentLifecycleCallback, true));
				}
				return;
			}
			default: {
				q3.a uiInitTracker = (q3.a) this.target;
				// d becomes true on the first call, so the timing check below runs at most once
				// per tracker.
				if (!uiInitTracker.d) {
					uiInitTracker.d = true;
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
