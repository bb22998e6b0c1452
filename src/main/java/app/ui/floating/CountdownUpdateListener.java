/*
 * Drives a countdown circle from a ValueAnimator: each frame copies the animated fraction into the
 * view's progress, works out the whole seconds left from the fixed duration, and asks the view to
 * redraw.
 */
package app.ui.floating;

import android.animation.ValueAnimator;

import com.fennetix.elvilio.client.app.ui.widget.CountdownCircleView;

public final class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	public final CountdownCircleView view;
	
	public final long durationMs;
	
	public CountdownUpdateListener(CountdownCircleView view, long durationMs) {
		this.view = view;
		this.durationMs = durationMs;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		float fraction = valueAnimator.getAnimatedFraction();
		
		CountdownCircleView view = this.view;
		view.mProgress = fraction;
		
		// Seconds left, rounded up and never shown below one.
		int remainingSeconds = (int) Math.ceil((1.0f - fraction) * this.durationMs / 1000.0f);
		
		// For example, 5000 ms at fraction 0.5 gives ceil(2.5) = 3, and at fraction 1.0 the result
		// 0 is raised to 1.
		view.mRemainingSeconds = remainingSeconds < 1 ? 1 : remainingSeconds;
		view.invalidate();
	}
}
