/*
 * Runnable for the device-wait fragment, with action choosing its work. Action 1 stops the
 * fragment's periodic task, fills the progress bar to 100 with animation and posts action 2 half a
 * second later. Action 2 resets ClientAppMainActivity.instanceCount, navigates to the next
 * destination and logs where it arrived, or logs the exception if navigation fails. Action 6 first
 * shows a long toast; it and actions 0, 3, 4, 5 and any other value reset instanceCount to 0 and
 * pass the activity to b_2.K.
 */
package app.auth2;

import android.os.Handler;
import android.support.v4.media.session.b_2;
import android.widget.Toast;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment;

import androidx.navigation.fragment.NavHostFragment;
import app.telemetry.TelemetryLogger;

public final class WaitForElviLioRunnable implements Runnable {
   public final int action;
   public final WaitForElviLioFragment fragment;

   @Override
   public final void run() {
      Handler handler;
      switch(action) {
      case 0:
         ClientAppMainActivity.Companion.getClass();
         ClientAppMainActivity.instanceCount = 0;
         b_2.K(this.fragment.requireActivity());
         break;
      case 1:
         handler = this.fragment.handler;
         // The pending periodic task is removed first, so it cannot run again once the bar has
         // been filled.
         handler.removeCallbacks(this.fragment.periodicTask);
         LinearProgressIndicator indicator = (LinearProgressIndicator)this.fragment.binding.progressIndicator;
         indicator.setProgressCompat(100, true);
         // The 500 ms delay lets the animated fill to 100 show before action 2 navigates away; the
         // delayed runnable shares the same fragment.
         handler.postDelayed(new WaitForElviLioRunnable(this.fragment, 2), 500L);
         break;
      case 2:
         try {
            ClientAppMainActivity.Companion.getClass();
            ClientAppMainActivity.instanceCount = 0;
            NavHostFragment.findNavController(this.fragment).navigate(2131296336, null, null);
            // The destination is read back from the nav controller after navigate returns; if
            // navigate throws, this line is skipped and control passes to the catch.
            TelemetryLogger.logErrorWithCause(this.fragment.createLogger(), "actionOsReady: " + NavHostFragment.findNavController(this.fragment).getCurrentDestination(), null, 6);
         } catch (Exception e) {
            // A navigation failure is recorded with the exception as its cause and not rethrown,
            // so the runnable ends without navigating.
            TelemetryLogger.logErrorWithCause(this.fragment.createLogger(), e.toString(), e, 4);
         }
         break;
      case 3:
         ClientAppMainActivity.Companion.getClass();
         ClientAppMainActivity.instanceCount = 0;
         b_2.K(this.fragment.requireActivity());
         break;
      case 4:
         ClientAppMainActivity.Companion.getClass();
         ClientAppMainActivity.instanceCount = 0;
         b_2.K(this.fragment.requireActivity());
         break;
      case 5:
         ClientAppMainActivity.Companion.getClass();
         ClientAppMainActivity.instanceCount = 0;
         b_2.K(this.fragment.requireActivity());
         break;
      case 6:
         // Duration 1 is Toast.LENGTH_LONG; the toast is shown before the same reset that the
         // other branches perform.
         Toast.makeText(this.fragment.requireActivity(), this.fragment.getString(2131952099), 1).show();
         ClientAppMainActivity.Companion.getClass();
         ClientAppMainActivity.instanceCount = 0;
         b_2.K(this.fragment.requireActivity());
         break;
      default:
         ClientAppMainActivity.Companion.getClass();
         ClientAppMainActivity.instanceCount = 0;
         b_2.K(this.fragment.requireActivity());
      }

   }

   /**
    * action selects the branch in run; note that the constructor takes fragment first and action
    * second.
    */
   public WaitForElviLioRunnable(WaitForElviLioFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }
}
