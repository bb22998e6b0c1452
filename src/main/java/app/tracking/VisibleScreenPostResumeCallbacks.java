package app.tracking;

import P5.Intrinsics;

import J3.VisibleScreenTracker;

import android.app.Activity;

/** Updates the currently visible screen name when an Activity has finished its post-resume or is about to pause. */
public final class VisibleScreenPostResumeCallbacks implements ScreenTrackingCallbacks {
    public final VisibleScreenTracker tracker;

    public VisibleScreenPostResumeCallbacks(VisibleScreenTracker visibleScreenTracker) {
        Intrinsics.checkNotNullParameter(visibleScreenTracker, "visibleScreenTracker");
        this.tracker = visibleScreenTracker;
    }

    /**
     * Post-resume and pre-pause callbacks exist only from API 29. On older releases this class
     * receives no updates.
     */
    @Override
    public final void onActivityPostResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Stores the simple class name, so same-named Activities in different packages are
        // indistinguishable.
        this.tracker.currentScreen.set(activity.getClass().getSimpleName());
    }

    @Override
    public final void onActivityPrePaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.tracker.onScreenPaused(activity);
    }
}
