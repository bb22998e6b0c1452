/*
 * Forwards a view click to a DispatchFunction. kind selects a branch, and every branch, the
 * default included, calls target.invoke with the clicked view.
 */
package app.auth2;

import android.view.View;

import app.auth.DispatchFunction;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final DispatchFunction target;

    /**
     * The arguments come in the order target, then kind, which is the reverse of the field order.
     * A kind outside 0 to 4 falls to the default branch, which does the same call.
     */
    public ClickListener(DispatchFunction provider, int i) {
        this.kind = i;
        this.target = provider;
    }

    @Override
    public final void onClick(View view) {
        DispatchFunction provider = this.target;
        switch (this.kind) {
            case 0: {
                provider.invoke(view);
                return;
            }
            case 1: {
                provider.invoke(view);
                return;
            }
            case 2: {
                provider.invoke(view);
                return;
            }
            case 3: {
                provider.invoke(view);
                return;
            }
            case 4: {
                provider.invoke(view);
                return;
            }
            default: {
                provider.invoke(view);
                return;
            }
        }
    }
}
