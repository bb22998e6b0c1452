/*
 * Coroutine body that sends one custom command over the device's mass-storage connection and then
 * logs a telemetry event. invoke builds a fresh instance through create and runs invokeSuspend on
 * it; the result is always Unit.
 */
package app.device2;

import kotlin.coroutines.Continuation;
import G5.SuspendLambda;
import O5.Function2;
import app.hardware.usb.UdiskSession;
import app.telemetry.TelemetryLogger;
import app.elvilio.UsbMassStorageConnection;
import kotlinx.coroutines.CoroutineScope;
import typeface.compat.FontFileLoader;
import kotlin.ResultKt;
import kotlin.Unit;

public final class LowPowerModeSetter extends SuspendLambda implements Function2 {

    public final UsbDeviceSession device;

    public LowPowerModeSetter(UsbDeviceSession device, Continuation continuation) {
        super(2, continuation);
        this.device = device;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        Continuation next = (Continuation) continuation;
        LowPowerModeSetter setter = (LowPowerModeSetter) create(scope, next);
        Unit unit = Unit.INSTANCE;
        setter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation m(Continuation continuation, Object scope) {
        // The scope argument is not stored; only the device reference is carried into the new
        // instance.
        return new LowPowerModeSetter(device, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UdiskSession obj = device.session.primarySession;
        // Fails fast when the device's primary session has not been created, before any command is
        // sent.
        if (obj == null) {
            throw new IllegalStateException("Udisk session not initialized");
        }
        UsbMassStorageConnection connection;
        UsbMassStorageConnection conn = connection = obj.connection;
        // Holding the connection's monitor keeps the send and its response check together against
        // other code that locks the same connection.
        synchronized (connection) {
            byte[] cmd = {6, 1};
            byte[] resp = conn.sendCustomCommand(cmd);
            UsbMassStorageConnection.checkLowPowerResponse(resp);
        }
        TelemetryLogger.logEvent(UdiskSession.LOG, FontFileLoader.buildName(1, "Low power compatibility mode set to "));
        return Unit.INSTANCE;
    }


}
