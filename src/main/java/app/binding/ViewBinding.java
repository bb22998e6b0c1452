/*
 * Contract for objects that expose the top-level view they bind.
 */
package app.binding;

import android.view.View;

public interface ViewBinding {
    public abstract View getRoot();
}
