/*
 * Logs a telemetry event that names the device id, then closes that device's session. create
 * ignores its receiver and builds a new instance around the same device. j calls create and runs
 * the result, and p does the work.
 */
package app.device2;

import app.telemetry.TelemetryLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CloseDeviceAction extends G5.j implements O5.c_2 {

    public final UsbDeviceSession device;

    public CloseDeviceAction(UsbDeviceSession device, Continuation continuation) {
        super(2, continuation);
        this.device = device;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        CloseDeviceAction closeDeviceAction = (CloseDeviceAction) create((CoroutineScope) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        closeDeviceAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // The receiver scope is not kept; only the device carries over to the new instance.
        return new CloseDeviceAction(device, continuation);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        UsbDeviceSession device = this.device;
        // Example: for device id 3 the message reads "refreshDeviceList async close deviceId=3".
        String message = "refreshDeviceList async close deviceId=" + device.getDeviceId();
        // Logging comes before close, so the event is recorded even if close throws.
        TelemetryLogger.logEventWithCause(UsbDeviceViewModel.log, message, null, 6);
        device.session.close();
        return z5.F_2.a;
    }
}
