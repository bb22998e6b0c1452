/*
 * Coroutine body that navigates, through the fragment's NavController, from one fixed destination
 * to another, but only when the RestoreEnterKeyFragment's q() returns true and the fragment still
 * has a host. j builds a fresh instance through create and runs its body once. create copies only
 * the fragment reference, so each run gets its own instance.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

public final class RestoreEnterKeyCheckAction extends G5.j implements O5.c_2 {
    public final RestoreEnterKeyFragment fragment;

    public RestoreEnterKeyCheckAction(RestoreEnterKeyFragment restoreEnterKeyFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = restoreEnterKeyFragment;
    }

    @Override
    public final Object j(Object coroutineScope, Object continuation) {
        RestoreEnterKeyCheckAction unit = (RestoreEnterKeyCheckAction) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        unit.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object owner, kotlin.coroutines.Continuation continuation) {
        return new RestoreEnterKeyCheckAction(this.fragment, continuation);
    }

    @Override
    public final Object p(Object callback) {
        z5.a.e(callback);
        RestoreEnterKeyFragment restoreEnterKeyFragment = this.fragment;
        if (restoreEnterKeyFragment.q()) {
            // getHost returns null when the fragment is not attached, and navigation is skipped in
            // that case.
            if (restoreEnterKeyFragment.getHost() != null) {
                androidx.navigation.NavDestination mVar = androidx.navigation.fragment.NavHostFragment.findNavController(restoreEnterKeyFragment).getCurrentDestination();
                if (mVar != null) {
                    androidx.navigation.NavDestination mVar2 = mVar;
                    // Navigation only happens while the current destination is the expected one,
                    // so a repeated run after navigating does nothing.
                    if (mVar2.getId() == 2131297028) {
                        androidx.navigation.fragment.NavHostFragment.findNavController(restoreEnterKeyFragment).navigate(2131296333, null, null);
                    }
                }
            }
        }
        return z5.F_2.a;
    }
}
