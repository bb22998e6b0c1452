package app.ui.floating;

import android.view.MotionEvent;
import android.view.View;

import popup.PopupView;

/**
 * Material's exposed-dropdown touch handling (DropdownMenuEndIconDelegate: a release that follows the
 * last one within 300 ms counts as a quick repeat), which R8 merged into FloatingTouchListener as its
 * default kind, moved out of it as it stood. No app code makes a FloatingTouchListener of another kind
 * than 0 (the floating window button's), and the delegate is package-private in Material, so this stays
 * out of the build (build/not-compiling.txt).
 */
final class FloatingTouchListenerDropdown {
	public final int kind;
	public final Object target;

	FloatingTouchListenerDropdown(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		Object object = this.target;
		switch (kind) {
			default: {
				PopupView popupView = (PopupView) object;
				switch (event.getAction()) {
					case 0:
					case 2:
						break;
					case 1: {
						long elapsed = System.currentTimeMillis() - popupView.lastTouchUpTime;
						// Outside 0..300 ms the touch does not count as a quick repeat.
						if (elapsed < 0L || elapsed > 300L) {
							popupView.quickRepeat = false;
						}
						popupView.onTouchUp();
						popupView.quickRepeat = true;
						// The release time is taken after onTouchUp, so its run time is excluded
						// from the next gap.
						popupView.lastTouchUpTime = System.currentTimeMillis();
						break;
					}
				}
				return false;
			}
		}
	}
}
