package app.camera;

import android.util.TypedValue;

/**
 * The per-thread TypedValue that resource lookups reuse (as ResourcesCompat keeps one), which the
 * drawable lookups of the floating window name.
 */
public final class CameraThreadHolder {
    public static final ThreadLocal<TypedValue> threadLocal = new ThreadLocal<>();

    private CameraThreadHolder() {
    }
}
