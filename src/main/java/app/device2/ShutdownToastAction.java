package app.device2;

import android.content.Context;
import android.widget.Toast;
import app.telemetry.TelemetryLogger;

/**
 * Logs "shutdown" and then shows a short toast. m ignores the receiver, so it only has to pass the
 * cast in j.
 */
public final class ShutdownToastAction extends G5.j implements O5.c_2 {

    public final Context context;

    public ShutdownToastAction(Context context, E5.d_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        ShutdownToastAction shutdownToastAction = (ShutdownToastAction) m((E5.d_2) continuation, (h7.u_2) receiver);
        z5.F_2 unit = z5.F_2.a;
        shutdownToastAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object receiver) {
        return new ShutdownToastAction(context, continuation);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        TelemetryLogger.logErrorWithCause(UsbDeviceViewModel.log, "shutdown", null, 6);
        Context context = this.context;
        // A duration of 0 is Toast.LENGTH_SHORT. makeText must run on a thread that has a Looper.
        Toast.makeText(context, context.getString(R.string.shutdown), 0).show();
        return z5.F_2.a;
    }
}
