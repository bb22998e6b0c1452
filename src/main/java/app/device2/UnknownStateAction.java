/*
 * Logs an error event with the text "unknown state" and does nothing else. The class holds no
 * fields, so every instance behaves the same.
 */
package app.device2;

import app.telemetry.TelemetryLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UnknownStateAction extends G5.j implements O5.c_2 {
    public UnknownStateAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        // j builds a new instance through create, runs it with Unit, ignores what invokeSuspend
        // returns and always returns Unit.
        UnknownStateAction unknownStateAction = (UnknownStateAction) create((CoroutineScope) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        unknownStateAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // create always passes 2 as the arity, whatever value the constructor got for this
        // instance, and ignores the receiver.
        return new UnknownStateAction(2, continuation);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        TelemetryLogger.logErrorWithCause(UsbDeviceViewModel.log, "unknown state", null, 6);
        return z5.F_2.a;
    }
}
