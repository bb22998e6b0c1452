/*
 * Function1 that takes the clicked View on the restore-key screen and returns Unit. Kind 0 clears
 * focus from the key input. Any other kind starts the restore once: it disables the confirm button
 * and launches RestoreEnterKeyCoroutine3 on the IO dispatcher in the fragment's lifecycle scope,
 * passing the key text as typed.
 */
package app.auth2;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

import kotlin.Unit;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function1;
import views.ClientAppBinding;
import app.runtime.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;

public final class RestoreEnterKeyLambda implements Function1 {
    public final int kind;
    public final RestoreEnterKeyFragment fragment;

    public RestoreEnterKeyLambda(RestoreEnterKeyFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        RestoreEnterKeyFragment fragment = this.fragment;
        int kind = this.kind;
        View it = (View) arg;
        switch (kind) {
            case 0: {
                Intrinsics.e(it, "it");
                ClientAppBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.i("binding");
                    throw null;
                }
                ((AppCompatEditText) binding.keyInput).clearFocus();
                return unit;
            }
            default: {
                Intrinsics.e(it, "it");
                // Guards against starting the restore twice
                if (!fragment.restoreStarted) {
                    // The flag is set and the button disabled before the launch, and nothing here
                    // clears either one. So every later click on this fragment instance returns
                    // Unit without starting another restore.
                    fragment.restoreStarted = true;
                    ClientAppBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.i("binding");
                        throw null;
                    }
                    ((AppCompatButton) binding.confirmButton).setEnabled(false);
                    ClientAppBinding binding2 = fragment.binding;
                    if (binding2 == null) {
                        Intrinsics.i("binding");
                        throw null;
                    }
                    // The key text is read here, on the calling thread, before the launch and
                    // without trimming, so the coroutine receives it as a plain String.
                    String rawKey = String.valueOf(((AppCompatEditText) binding2.keyInput).getText());
                    androidx.lifecycle.LifecycleCoroutineScope viewScope = LifecycleOwnerKt.getLifecycleScope(fragment);
                    CoroutineDispatcher holder = Dispatchers.getDefault();
                    // The coroutine runs on the IO dispatcher and is cancelled along with the
                    // fragment's lifecycle scope.
                    BuildersKt.launch(viewScope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RestoreEnterKeyCoroutine3(fragment, rawKey, null));
                }
                return unit;
            }
        }
    }
}
