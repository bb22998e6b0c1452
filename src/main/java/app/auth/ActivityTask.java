/*
 * Runs one of three activity tasks, picked by caseIndex. Index 0 resets the navigation host to a
 * fixed destination, index 1 turns the pager's swipe input on or off, and any other index calls
 * launchMain and jumps to page 1. Each branch reads the activity's binding and stops with a throw
 * if it has not been set.
 */
package app.auth;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import app.telemetry.TelemetryLogger;
import app.ui.binding.RumActivityBinding;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ClientAppMainActivity.Companion;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class ActivityTask implements Runnable {

    public ActivityTask(ClientAppMainActivity value, int index) {
        this.caseIndex = index;
        this.activity = value;
    }

    public final int caseIndex;

    public final ClientAppMainActivity activity;

    @Override
    public final void run() {
        byte inputLocked = 0;
        ClientAppMainActivity activity = this.activity;
        switch (caseIndex) {
            case 0: {
                RumActivityBinding rumActivityBinding = activity.binding;
                if (rumActivityBinding == null) {
                    P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                NavController navController = androidx.navigation.Navigation.findNavController((FragmentContainerView) rumActivityBinding.navHostContainer);
                StringBuilder sb = new StringBuilder("initUOS: ");
                NavDestination currentDestination = navController.getCurrentDestination();
                // A null current destination is appended as the text null, which gives the message
                // "initUOS: null".
                String message = sb.append(currentDestination != null ? currentDestination.toString() : null).toString();

                TelemetryLogger.logMessage(ClientAppMainActivity.logger, message);
                // clear the back stack down to the start destination before navigating
                navController.popBackStack(navController.getGraph().getStartDestinationId(), true);

                // popBackStack was called with inclusive true, so the start destination itself is
                // also removed before this navigate call, which passes no arguments and no extra
                // navigation options.
                navController.navigate(2131296633, null, null);
                return;
            }
            case 1: {
                RumActivityBinding rumActivityBinding2 = activity.binding;
                if (rumActivityBinding2 == null) {
                    P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                ViewPager2 viewPager2 = (ViewPager2) rumActivityBinding2.pager;

                // swiping stays off on the first page unless explicitly enabled
                if (viewPager2.getCurrentItem() == 0 && !activity.pagerInputEnabled) {
                    inputLocked = 1;
                }
                // Input ends up disabled only on page 0 with pagerInputEnabled false. On page 0
                // with the flag true, or on any other page, input is enabled.
                viewPager2.setUserInputEnabled(inputLocked == 0);
                return;
            }
            default: {
                Companion companion = ClientAppMainActivity.Companion;
                // launchMain runs before the binding check below, so with a null binding it has
                // already run when the throw happens. Passing false makes the move to page 1
                // immediate instead of a smooth scroll.
                activity.launchMain();
                RumActivityBinding rumActivityBinding3 = activity.binding;
                if (rumActivityBinding3 != null) {
                    ((ViewPager2) rumActivityBinding3.pager).setCurrentItem(1, false);
                    return;
                } else {
                    P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
