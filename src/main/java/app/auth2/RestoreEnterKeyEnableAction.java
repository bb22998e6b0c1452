/*
 * Coroutine body that clears the RestoreEnterKeyFragment's restoreStarted flag and, when the
 * fragment still has a host, re-enables its button. j creates a new instance through create and
 * runs it once.
 */
package app.auth2;

import androidx.appcompat.widget.AppCompatButton;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

import views.ClientAppBinding;

public final class RestoreEnterKeyEnableAction extends G5.j implements O5.c_2 {
    public final RestoreEnterKeyFragment fragment;

    public RestoreEnterKeyEnableAction(RestoreEnterKeyFragment restoreEnterKeyFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = restoreEnterKeyFragment;
    }

    @Override
    public final Object j(Object coroutineScope, Object continuation) {
        RestoreEnterKeyEnableAction unit = (RestoreEnterKeyEnableAction) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        unit.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object owner, kotlin.coroutines.Continuation continuation) {
        return new RestoreEnterKeyEnableAction(this.fragment, continuation);
    }

    @Override
    public final Object p(Object callback) {
        z5.a.e(callback);
        RestoreEnterKeyFragment restoreEnterKeyFragment = this.fragment;
        // Cleared even when the fragment has no host, so the flag is reset whether or not the
        // button can be touched.
        restoreEnterKeyFragment.restoreStarted = false;
        if (restoreEnterKeyFragment.getHost() != null) {
            ClientAppBinding binding = restoreEnterKeyFragment.binding;
            // If there is a host but no binding, the path ends in throw null rather than skipping
            // the button.
            if (binding != null) {
                ((AppCompatButton) binding.button).setEnabled(true);
            } else {
                P5.i_2.i("binding");
                throw null;
            }
        }
        return z5.F_2.a;
    }
}
