/*
 * Coroutine body that opens the operating-system session for a USB device. It first checks that
 * permission was granted, then takes a lock on the manager's scope. Under the lock it rejects a
 * closed manager, leaves an existing session in place, or closes any old auth, primary and current
 * sessions and creates a new ElviLioSession from the given context and config. j starts a fresh
 * copy through create, which carries the manager, context and config over and records the scope.
 */
package app.elvilio;

import android.content.Context;

public final class OpenSessionContinuation extends G5.j implements O5.c_2 {

    public final app.transport.ObjectHolder config;
    public final Context context;
    public final app.hardware.usb.UsbSession manager;
    public Object scope;

    public OpenSessionContinuation(app.hardware.usb.UsbSession usbSession, Context context, app.transport.ObjectHolder objectHolder, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.manager = usbSession;
        this.context = context;
        this.config = objectHolder;
    }

    @Override
    public final Object j(Object scopeArg, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        // Each run uses a new instance from create, so the fields of this object are not changed
        // by it.
        return ((OpenSessionContinuation) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scopeArg, kotlin.coroutines.Continuation continuation) {
        OpenSessionContinuation openSessionContinuation = new OpenSessionContinuation(this.manager, this.context, this.config, continuation);
        openSessionContinuation.scope = scopeArg;
        return openSessionContinuation;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        // The permission check happens before the lock is taken.
        if (!(this.manager.hasPermission2(this.context))) {
            throw new IllegalStateException("Need permission on device");
        }
        app.hardware.usb.UsbSession manager = this.manager;
        Context context = this.context;
        app.transport.ObjectHolder config = this.config;
        // The check and the creation run under the lock on the manager's scope, so two runs for the
        // same manager cannot both create a session.
        synchronized (manager.scope) {
            // A closed manager fails, and an existing session is kept untouched, with nothing
            // closed or created.
            if ((boolean)manager.closedFlow.getValue()) {
                throw new IllegalStateException("Already closed");
            } else if (manager.udiskSession != null) {

            } else {
                // Old sessions are closed in the order auth, primary, then current, and each field
                // is cleared right after its session is closed.
                app.telemetry.TelemetryLogger.logMessage(app.hardware.usb.UsbSession.LOG, "Close old sessions");
                app.hardware.usb.AuthFlow authFlow = manager.authFlow;
                if (authFlow != null) {
                    authFlow.session.close();
                }
                manager.authFlow = null;
                app.hardware.usb.UdiskSession primarySession = manager.primarySession;
                if (primarySession != null) {
                    primarySession.close();
                }
                manager.primarySession = null;
                app.hardware.usb.ElviLioSession udiskSession = manager.udiskSession;
                if (udiskSession != null) {
                    udiskSession.close();
                }
                manager.udiskSession = null;
                app.telemetry.TelemetryLogger.logMessage(app.hardware.usb.UsbSession.LOG, "Session closed");
                // The new session is stored before closing is reset to false.
                manager.udiskSession = new app.hardware.usb.ElviLioSession(context, manager.usbDevice, config);
                manager.closing = false;
                app.telemetry.TelemetryLogger.logMessage(app.hardware.usb.UsbSession.LOG, "OS session created");
            }
        }
        return z5.F_2.a;
    }
}
