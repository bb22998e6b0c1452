/*
 * Logs an error event with the text "shutdown" and then shows a short Toast with the app's
 * shutdown string. create ignores its receiver and wraps the same Context in a new instance. j
 * calls create and runs it, and p does both steps in that order.
 */
package app.device2;

import com.fennetix.elvilio.client.app.R;

import android.content.Context;
import android.widget.Toast;
import app.telemetry.TelemetryLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShutdownToastAction extends G5.j implements O5.c_2 {

    public final Context context;

    public ShutdownToastAction(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        ShutdownToastAction shutdownToastAction = (ShutdownToastAction) create((CoroutineScope) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        shutdownToastAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new ShutdownToastAction(context, continuation);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        // The log is written first, so it is recorded even if building or showing the Toast
        // throws.
        TelemetryLogger.logErrorWithCause(UsbDeviceViewModel.log, "shutdown", null, 6);
        Context context = this.context;
        // A duration of 0 is Toast.LENGTH_SHORT. The text comes from the Context's resources, so
        // it follows that Context's locale.
        Toast.makeText(context, context.getString(R.string.shutdown), 0).show();
        return z5.F_2.a;
    }
}
