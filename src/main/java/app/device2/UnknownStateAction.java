package app.device2;

import app.telemetry.TelemetryLogger;

/**
 * Only logs "unknown state". The receiver is used for nothing beyond the cast in j.
 */
public final class UnknownStateAction extends G5.j implements O5.c_2 {
    public UnknownStateAction(int arity, E5.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        UnknownStateAction unknownStateAction = (UnknownStateAction) m((E5.d_2) continuation, (h7.u_2) receiver);
        z5.F_2 unit = z5.F_2.a;
        unknownStateAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object receiver) {
        // m always passes an arity of 2, matching the two arguments j takes, whatever arity this
        // instance was built with.
        return new UnknownStateAction(2, continuation);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        TelemetryLogger.logErrorWithCause(UsbDeviceViewModel.log, "unknown state", null, 6);
        return z5.F_2.a;
    }
}
