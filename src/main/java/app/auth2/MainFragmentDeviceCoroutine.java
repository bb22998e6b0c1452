/*
 * Coroutine body that runs once on the main fragment's USB device session. It reads the touch
 * controller from the session's OS session and finishes with Unit. It throws if the fragment's
 * device field was never set.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.coroutines.internal.SuspendLambda;
import app.device2.UsbDeviceSession;
import kotlin.Unit;
import app.elvilio.ControlStreamer;
import app.util.Intrinsics;
import app.coroutines.functions.SuspendFunction2;

public final class MainFragmentDeviceCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final MainFragment fragment;

    public MainFragmentDeviceCoroutine(MainFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        MainFragmentDeviceCoroutine coroutine = (MainFragmentDeviceCoroutine) create((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        // The incoming value is ignored; only the captured fragment carries over to the new
        // instance.
        return new MainFragmentDeviceCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure passed in on resume before touching the fragment.
        ResultKt.throwOnFailure(result);
        UsbDeviceSession device = this.fragment.device;
        if (device == null) {
            Intrinsics.throwUninitialized("device");
            throw null;
        }
        ControlStreamer touchController = device.session.getOsSession().touchController;
        return Unit.INSTANCE;
    }
}
