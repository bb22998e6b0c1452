package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

/**
 * After a key check, moves on from one particular navigation destination; from any other
 * destination it does nothing.
 */
public final class RestoreEnterKeyCheckAction extends G5.j implements O5.c_2 {
    public final RestoreEnterKeyFragment fragment;

    public RestoreEnterKeyCheckAction(RestoreEnterKeyFragment restoreEnterKeyFragment, E5.d_2 continuation) {
        super(2, continuation);
        this.fragment = restoreEnterKeyFragment;
    }

    @Override
    public final Object j(Object coroutineScope, Object continuation) {
        RestoreEnterKeyCheckAction unit = (RestoreEnterKeyCheckAction) m((E5.d_2) continuation, (h7.u_2) coroutineScope);
        z5.F_2 unit2 = z5.F_2.a;
        unit.p(unit2);
        return unit2;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object owner) {
        // The scope argument is not kept; this action only needs the fragment.
        return new RestoreEnterKeyCheckAction(this.fragment, continuation);
    }

    @Override
    public final Object p(Object callback) {
        z5.a.e(callback);
        RestoreEnterKeyFragment restoreEnterKeyFragment = this.fragment;
        // Navigation is skipped when q() is false or O is null.
        if (restoreEnterKeyFragment.q()) {
            if (restoreEnterKeyFragment.O != null) {
                q0.C_2 mVar = e7.z_2.f(restoreEnterKeyFragment).f();
                if (mVar != null) {
                    q0.C_2 mVar2 = mVar;
                    // Navigating only from this destination id means a repeated run after the
                    // screen has changed does nothing.
                    if (mVar2.n == 2131297028) {
                        e7.z_2.f(restoreEnterKeyFragment).j(2131296333, null, null);
                    }
                }
            }
        }
        return z5.F_2.a;
    }
}
