package popup;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fennetix.elvilio.client.app.ui.widget.CountdownCircleView;

/**
 * View binding of the main activity's countdown popup (the status popup of the auth flow). R8 merged it into the
 * app.net.NetworkHelper bag, which stays out of the build; this is its popup-binding constructor on its own, with
 * the bag's field names, which the activity and PopupDismissListener2 read.
 */
public final class NetworkHelperHolder implements ViewBinding {
    /** The popup's root layout. */
    public final Object owner;
    /** The countdown circle shown while no icon is. */
    public final Object target;
    /** The status icon. */
    public Object state;
    /** The status message. */
    public Object store;

    /**
     * Only the root, the countdown view, the second image view and the second text view are kept.
     * The remaining arguments are ignored.
     */
    public NetworkHelperHolder(ConstraintLayout constraintLayout, CountdownCircleView countdownCircleView, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, View view) {
        this.owner = constraintLayout;
        this.target = countdownCircleView;
        this.state = appCompatImageView2;
        this.store = appCompatTextView2;
    }

    @Override
    public View getRoot() {
        return (ConstraintLayout) this.owner;
    }
}
