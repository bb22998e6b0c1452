package app.tracking;

import P5.Intrinsics;

import J3.VisibleScreenTracker;

import android.app.Activity;

/** Updates the currently visible screen name when an Activity is resumed or paused. */
public final class VisibleScreenResumeCallbacks implements ScreenTrackingCallbacks {
    public final VisibleScreenTracker tracker;

    public VisibleScreenResumeCallbacks(VisibleScreenTracker visibleScreenTracker) {
        Intrinsics.checkNotNullParameter(visibleScreenTracker, "visibleScreenTracker");
        this.tracker = visibleScreenTracker;
    }

    /**
     * Pausing is handed to the tracker with the Activity itself, not just its name.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.tracker.onScreenPaused(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only the simple class name is stored, so same-named Activities in different packages
        // look alike.
        this.tracker.currentScreen.set(activity.getClass().getSimpleName());
    }
}
