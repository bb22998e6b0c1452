package app.device2;

import app.telemetry.TelemetryLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Only logs "unknown state". The receiver is used for nothing beyond the cast in j.
 */
public final class UnknownStateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public UnknownStateAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        UnknownStateAction unknownStateAction = (UnknownStateAction) create((CoroutineScope) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        unknownStateAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // m always passes an arity of 2, matching the two arguments j takes, whatever arity this
        // instance was built with.
        return new UnknownStateAction(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        TelemetryLogger.logErrorWithCause(UsbDeviceViewModel.log, "unknown state", null, 6);
        return Unit.INSTANCE;
    }
}
