package telemetry.activity;

import X5.G_2;

import android.app.Activity;
import android.os.Bundle;

import f7.d_2;

import i.i_2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityPreCreatedListener implements K3.a {
	public final d_2 callbacks;
	
	public ActivityPreCreatedListener(d_2 fragmentLifecycleCallbacks) {
		this.callbacks = fragmentLifecycleCallbacks;
	}
	
	@Override
	public final void onActivityPreCreated(Activity activity, Bundle bundle) {
		// Other activity types are ignored. Each pre-create adds a new registration, and adding to
		// the copy-on-write list does not disturb a running iteration.
		if (activity instanceof i_2) {
			i_2 host = (i_2) activity;
			d_2 fragmentLifecycleCallbacks = this.callbacks;
			G_2 dispatcher = host.l().o;
			((CopyOnWriteArrayList) dispatcher.i).add(new app.dispatch2.G_2(fragmentLifecycleCallbacks, true));
		}
	}
}
