package view;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** The screens' helpers over AndroidX's ViewCompat. */
public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    /** Sets (or with null clears) the listener that applies window insets to [view]. */
    public static void setWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
