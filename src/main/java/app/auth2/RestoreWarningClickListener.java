/*
 * Click handler for the restore warning screen, with action choosing the behaviour. Action 0
 * finishes the host activity. Any other action navigates onward only when the fragment's device id
 * is non-blank and equals the serial number of the view model's current device, and otherwise
 * shows a short toast; exceptions on this path are logged and swallowed.
 */
package app.auth2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreWarningFragment;

import kotlin.text.StringsKt;
import androidx.navigation.fragment.NavHostFragment;
import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;

public final class RestoreWarningClickListener implements View.OnClickListener {
   public final int action;
   public final RestoreWarningFragment fragment;

   @Override
   public final void onClick(View v) {
      switch(action) {
      case 0:
         this.fragment.requireActivity().finish();
         break;
      default:
         try {
            String deviceId = this.fragment.getDeviceId();
            UsbDeviceViewModel viewModel = this.fragment.viewModel;
            UsbDeviceSession deviceInfo = viewModel != null ? viewModel.currentDevice : null;
            // The conditions short-circuit, so a null id, a blank id or a missing device goes
            // straight to the toast without getSerialNumber being called.
            if (deviceId != null && !StringsKt.isBlank(deviceId) && deviceInfo != null && deviceId.equals(deviceInfo.getSerialNumber())) {
               NavHostFragment.findNavController(fragment).navigate(2131296332, null, null);
            } else {
               Toast.makeText(fragment.requireActivity(), fragment.getString(2131952052), 0).show();
            }
         } catch (Exception e) {
            // Any exception, a navigation failure included, is only logged, so in that case the
            // click has no visible effect.
            Log.e(this.fragment.getLogTag(), "onCreateView: ", e);
         }
      }

   }

   public RestoreWarningClickListener(RestoreWarningFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }
}
