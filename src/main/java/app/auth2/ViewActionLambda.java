/*
 * Two view handlers tied to a TabbedFragment, picked by kind. Kind 0 hands a new
 * ManualAddDeviceTask to h7.w_2.q when the host activity is a ClientAppMainActivity, and logs
 * otherwise. Any other kind shows a confirm dialog whose positive button goes to a
 * DialogClickListener2 for the fragment. It then recolours both buttons, and any exception is
 * logged instead of escaping.
 */
package app.auth2;

import android.view.View;
import android.widget.TextView;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import app.auth.DialogClickListener2;
import app.auth.ManualAddDeviceTask;
import androidx.appcompat.app.AlertDialog;
import app.telemetry.TelemetryLogger;

public final class ViewActionLambda implements O5.b_2 {
    public final int kind;
    public final TabbedFragment owner;

    public ViewActionLambda(TabbedFragment devicePagerFragment, int i) {
        this.kind = i;
        this.owner = devicePagerFragment;
    }

    @Override
    public final Object k(Object v) {
        switch (this.kind) {
            case 0: {
                P5.i_2.e((View) v, "it");
                TabbedFragment deviceFragment = this.owner;
                androidx.fragment.app.FragmentActivity hostActivity = deviceFragment.N();
                if (hostActivity instanceof ClientAppMainActivity) {
                    ClientAppMainActivity activity = (ClientAppMainActivity) hostActivity;
                    h7.w_2.q(androidx.lifecycle.X_2.e(activity), null, null, new ManualAddDeviceTask(activity, null), 3);
                } else {
                    // Taken when N() gives null or any activity that is not a
                    // ClientAppMainActivity; nothing is launched in that case.
                    TelemetryLogger.log(deviceFragment.getLogTag(), "showNoDevicesPage: 当前 Activity 不支持添加设备流程", null, 6);
                }
                return z5.F_2.a;
            }
            default: {
                View view = (View) v;
                P5.i_2.e(view, "it");
                TabbedFragment deviceFragment = this.owner;
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(deviceFragment.requireContext(), 2132017528);
                    String n = deviceFragment.getString(2131952245);
                    builder.setTitle(n);
                    builder.setPositiveButton(deviceFragment.getString(2131951660), new DialogClickListener2(3, deviceFragment));
                    builder.setNegativeButton(deviceFragment.getString(2131951696), null);
                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    dialog.show();
                    // AlertDialog buttons are only available after show(). -1 and -2 are the
                    // positive and negative button ids, and each button is recoloured only if
                    // present.
                    TextView positiveButton = dialog.getButton(-1);
                    if (positiveButton != null) {
                        positiveButton.setTextColor(deviceFragment.requireContext().getColor(2131099685));
                    }
                    TextView negativeButton = dialog.getButton(-2);
                    if (negativeButton != null) {
                        negativeButton.setTextColor(deviceFragment.requireContext().getColor(2131099685));
                    }
                } catch (Exception e) {
                    TelemetryLogger.log(deviceFragment.getLogTag(), "open browser", e, 4);
                }
                return z5.F_2.a;
            }
        }
    }
}
