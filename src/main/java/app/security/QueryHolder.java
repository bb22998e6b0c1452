package app.security;

import android.view.View;

/**
 * Holds one QueryCompanion, created at class initialization and shared by all callers.
 */
public abstract class QueryHolder {
    public static final QueryCompanion Companion;
    static {
        Companion = new QueryCompanion();
    }

    /** The view's left edge in its parent, translation included. */
    public static float insetLeft(View view) {
        return view.getX();
    }

    /** The view's top edge in its parent, translation included. */
    public static float insetTop(View view) {
        return view.getY();
    }
}
