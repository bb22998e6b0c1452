/*
 * Starts the password-binding coroutine when Enter is pressed in the watched view. The coroutine
 * runs in the fragment's lifecycle scope, so it is cancelled with that lifecycle.
 */
package app.auth2;

import android.view.KeyEvent;
import android.view.View;

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;

public final class BindPasswordKeyListener implements View.OnKeyListener {
    public final BindPasswordFragment fragment;

    public BindPasswordKeyListener(BindPasswordFragment bindPasswordFragment) {
        this.fragment = bindPasswordFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // 66 is the Enter key
        if (keyCode == 66) {
            BindPasswordFragment bindPasswordFragment = this.fragment;
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(bindPasswordFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BindPasswordCoroutine2(bindPasswordFragment, null));
            // Returning true consumes the key, so the view does not also handle Enter; any other
            // key returns false and is processed normally.
            return true;
        }
        return false;
    }
}
